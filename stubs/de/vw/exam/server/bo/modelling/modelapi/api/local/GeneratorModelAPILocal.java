// Stand-in for the hosting modelling server: the generator API: stored model inconsistencies and rebuild tasks.
package de.vw.exam.server.bo.modelling.modelapi.api.local;

import de.vw.exam.server.bo.modelling.modelapi.api.IUntypedGeneratorSubject;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.host.ModelInconsistency;

import java.util.List;

public interface GeneratorModelAPILocal {
    void storeModelInconsistencies(String sessionId, List<ModelInconsistency> inconsistencies);

    /**
     * Removes the inconsistencies of the action stored in the configuration that the subject's
     * task names, of the given cause only unless it is null.
     */
    void deleteModelInconsistenciesImmediate(String sessionId, IGeneratorActionMetadata actionMetadata,
            IUntypedGeneratorSubject subject, String cause);

    boolean isCancelled(IdSubGenerator task);
}
