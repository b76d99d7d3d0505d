// Stand-in for the hosting modelling server: a relation created or deleted by a change.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.shared.ws1.basetypes.RelationKind;

public class RelationSO {
    private final Long toElementId;
    private final RelationKind relationKind;

    public RelationSO(Long toElementId, RelationKind relationKind) {
        this.toElementId = toElementId;
        this.relationKind = relationKind;
    }

    public Long getToElementId() {
        return toElementId;
    }

    public RelationKind getRelationKind() {
        return relationKind;
    }
}
