// Stand-in for the hosting modelling server: what the server calls on a sub-generator.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

public interface ISubGenerator {
    short getId();

    String getName();

    String getGlobalJNDIName();

    void processChangeLogEntry(XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector);

    void processMission(XmMissionPO mission, IGenerationResultCollector generationResultCollector)
            throws AbortActionException;

    IGeneratorActionMetadata[] getAllActionMetadata();

    IProblemMetadata[] getAllProblemMetadata();

    void rebuildAll(IdSubGenerator rebuildAllTask) throws AbortException;
}
