// Stand-in for the hosting modelling server: the base class of sub-generators.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;

public abstract class AbstractSubGenerator implements ISubGenerator {
    /** A rebuild run of the server's own kind, which the stand-in server never starts. */
    protected static class RebuildAllAction {
    }

    protected abstract void rebuildAll(RebuildAllAction rebuildAllAction) throws AbortException;

    protected abstract ModelAPILocal getModelAPI();

    protected abstract GeneratorModelAPILocal getGeneratorModelAPI();

    protected abstract VersionConfigAPILocal getVersionConfigAPI();

    /** False for a null action or an owner without a version. */
    protected boolean isMissionValid(XmMissionPO mission, IGeneratorActionMetadata actionMetadata, IElement owner) {
        return actionMetadata != null && owner.hasVersion();
    }

    /** Makes the configuration current; false for an unknown one. */
    protected boolean initCallerContextExtended(ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI,
            IGeneratorActionMetadata actionMetadata, Long configOrPickerId) {
        return CallerContextExtended.setCurrentModelConfigurationByID(configOrPickerId, versionConfigAPI, modelAPI);
    }

    protected void checkAborted(IdSubGenerator task, GeneratorModelAPILocal generatorModelAPI) throws AbortException {
        if (generatorModelAPI.isCancelled(task)) throw new AbortException("The task was cancelled.");
    }
}
