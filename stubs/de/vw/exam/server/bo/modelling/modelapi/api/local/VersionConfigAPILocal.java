// Stand-in for the hosting modelling server: the version configuration API.
package de.vw.exam.server.bo.modelling.modelapi.api.local;

import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collection;
import java.util.Set;

public interface VersionConfigAPILocal {
    /** The picker ids of the configuration, null for an unknown one. */
    Set<Long> getPickerIds(Long configurationId);

    Collection<Long> getVersionConfigContainingPickerId(String sessionId, long pickerId);

    IElement findElementByIdVersion(String sessionId, IdObjBranchVersion id, Set<ElementKind> kinds,
            boolean withDetail);
}
