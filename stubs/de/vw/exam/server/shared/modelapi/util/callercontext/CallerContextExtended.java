// Stand-in for the hosting modelling server: switches the current version configuration.
package de.vw.exam.server.shared.modelapi.util.callercontext;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.shared.common.callercontext.CallerContext;

public final class CallerContextExtended {
    private CallerContextExtended() {
    }

    /** Makes a known configuration current and returns true; leaves the context as it is for an unknown one. */
    public static boolean setCurrentModelConfigurationByID(Long configurationId, VersionConfigAPILocal versionConfigAPI,
            ModelAPILocal modelAPI) {
        if (versionConfigAPI.getPickerIds(configurationId) == null) return false;
        CallerContext.setCurrentConfigurationId(configurationId);
        return true;
    }
}
