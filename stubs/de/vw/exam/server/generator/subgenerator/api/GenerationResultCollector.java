// Stand-in for the hosting modelling server: keeps the inconsistencies found until they are stored in the server.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.bo.modelling.modelapi.api.IGeneratorSubject;
import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.host.ModelInconsistency;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

import java.util.ArrayList;
import java.util.List;

public class GenerationResultCollector implements IGenerationResultCollector {
    private final GeneratorModelAPILocal generatorModelAPI;
    private final List<ModelInconsistency> collected = new ArrayList<>();

    public GenerationResultCollector(GeneratorModelAPILocal generatorModelAPI) {
        this.generatorModelAPI = generatorModelAPI;
    }

    @Override
    public void addModelInconsistency(IProblemMetadata problemMetadata, IGeneratorSubject subject, String cause,
            String causingUser, ModelInconsistencySO properties) {
        collected.add(new ModelInconsistency(problemMetadata, subject, cause, causingUser, properties,
                CallerContext.getCurrentConfigurationId()));
    }

    public void storeModelInconsistencies(String sessionId) {
        generatorModelAPI.storeModelInconsistencies(sessionId, collected);
    }

    public void cleanupModelInconsistency() {
        collected.clear();
    }
}
