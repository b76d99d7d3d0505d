// Stand-in for the hosting modelling server: ids of persistent objects.
package de.vw.exam.server.data.design.po;

import de.vw.exam.server.data.design.po.structure.IWithElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

public final class IdUtilPO {
    private IdUtilPO() {
    }

    public static Long asPO(IdObjBranchVersion id) {
        return id.getElementId();
    }

    public static long asVAL(IdObjBranchVersion id) {
        return IdUtil.asVAL(id.getElementId());
    }

    public static long asVAL(IWithElementPO po) {
        return asVAL(po.getId());
    }

    public static String asXML(IWithElementPO po) {
        return IdUtil.asXML(po.getId().getElementId());
    }

    public static Long fromAsPO(XmElementRelationPO relation) {
        return relation.getFromId();
    }
}
