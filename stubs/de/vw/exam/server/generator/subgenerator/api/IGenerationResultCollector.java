// Stand-in for the hosting modelling server: takes the model inconsistencies a check finds.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.bo.modelling.modelapi.api.IGeneratorSubject;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

public interface IGenerationResultCollector {
    void addModelInconsistency(IProblemMetadata problemMetadata, IGeneratorSubject subject, String cause,
            String causingUser, ModelInconsistencySO properties);
}
