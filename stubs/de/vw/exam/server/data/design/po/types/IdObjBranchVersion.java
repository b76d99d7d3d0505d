// Stand-in for the hosting modelling server: the id of an element version, an element id on a picker (branch).
package de.vw.exam.server.data.design.po.types;

public class IdObjBranchVersion {
    private final Long elementId;
    private final Long pickerId;

    public IdObjBranchVersion(Long elementId, Long pickerId) {
        this.elementId = elementId;
        this.pickerId = pickerId;
    }

    public Long getElementId() {
        return elementId;
    }

    public Long getPickerId() {
        return pickerId;
    }
}
