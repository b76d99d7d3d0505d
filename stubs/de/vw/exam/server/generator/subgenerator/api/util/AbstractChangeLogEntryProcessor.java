// Stand-in for the hosting modelling server: the base class of change log entry processors.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public abstract class AbstractChangeLogEntryProcessor {
    protected final ModelAPILocal modelAPI;
    protected final VersionConfigAPILocal versionConfigAPI;
    protected final XmChangeLogEntryPO changeLogEntry;
    protected final ChangeLogEntrySO changeLogEntrySO;
    protected final IMissionCollector missionCollector;

    /** generatorModelAPI: not needed by the stand-in's missions and may be null. */
    protected AbstractChangeLogEntryProcessor(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
            GeneratorModelAPILocal generatorModelAPI, XmChangeLogEntryPO changeLogEntry,
            IMissionCollector missionCollector) {
        this.modelAPI = modelAPI;
        this.versionConfigAPI = versionConfigAPI;
        this.changeLogEntry = changeLogEntry;
        this.changeLogEntrySO = SOGetterSetter.getChangeLogEntryPropertiesSO(changeLogEntry);
        this.missionCollector = missionCollector;
    }

    public abstract void processChangeLogEntry();

    protected ModelAPILocal getModelAPI() {
        return modelAPI;
    }

    protected XmChangeLogEntryPO getChangeLogEntry() {
        return changeLogEntry;
    }

    /** Enqueues the mission in the configuration current now, caused by the entry's user. */
    protected void enqueueMissionForElement(IGeneratorActionMetadata actionMetadata, Long elementId,
            ElementKind elementKind, String cause) {
        missionCollector.addMission(new XmMissionPO(actionMetadata.getActionId(), elementId, cause,
                changeLogEntry.getUser(), CallerContext.getCurrentConfigurationId()));
    }
}
