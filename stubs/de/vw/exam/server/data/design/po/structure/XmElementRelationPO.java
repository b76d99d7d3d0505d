// Stand-in for the hosting modelling server: a relation from one element to another.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.shared.ws1.basetypes.RelationKind;

public class XmElementRelationPO {
    private final Long fromId;
    private final Long toId;
    private final RelationKind relationKind;

    public XmElementRelationPO(Long fromId, Long toId, RelationKind relationKind) {
        this.fromId = fromId;
        this.toId = toId;
        this.relationKind = relationKind;
    }

    public Long getFromId() {
        return fromId;
    }

    public Long getToId() {
        return toId;
    }

    public RelationKind getRelationKind() {
        return relationKind;
    }
}
