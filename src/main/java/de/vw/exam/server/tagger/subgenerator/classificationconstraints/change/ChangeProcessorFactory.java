/*
 * Chooses the change-log processor by the entry's change kind, building a new processor for each
 * entry, so no processor state is shared between entries.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.change;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;

public class ChangeProcessorFactory
{
    private ChangeProcessorFactory()
    {}

    public static AbstractClassConstraintCLEProcessor getChangeProcessor(String sessionId,
            XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector, ModelAPILocal modelAPI,
            VersionConfigAPILocal versionConfigAPI)
    {
        // Any kind outside CREATE, DELETE and MODIFY yields null, and the caller then skips the
        // entry.
        switch (changeLogEntry.getChangeKind())
        {
        case CREATE:
            return new CreateProcessor(sessionId, changeLogEntry, missionCollector, modelAPI, versionConfigAPI);
        case DELETE:
            return new DeleteProcessor(sessionId, changeLogEntry, missionCollector, modelAPI, versionConfigAPI);
        case MODIFY:
            return new ModifyProcessor(sessionId, changeLogEntry, missionCollector, modelAPI, versionConfigAPI);
        default:
            return null;
        }
    }
}
