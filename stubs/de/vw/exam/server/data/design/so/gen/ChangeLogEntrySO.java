// Stand-in for the hosting modelling server: the properties of a change log entry.
package de.vw.exam.server.data.design.so.gen;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.List;

public class ChangeLogEntrySO {
    private final Long versionPickerId;
    private final ElementKind elementKind;
    private final List<RelationSO> createdRelations;
    private final List<RelationSO> deletedRelations;

    public ChangeLogEntrySO(Long versionPickerId, ElementKind elementKind, List<RelationSO> createdRelations,
            List<RelationSO> deletedRelations) {
        this.versionPickerId = versionPickerId;
        this.elementKind = elementKind;
        this.createdRelations = createdRelations;
        this.deletedRelations = deletedRelations;
    }

    public Long getVersionPickerId() {
        return versionPickerId;
    }

    public ElementKind getElementKind() {
        return elementKind;
    }

    public List<RelationSO> getCreatedRelations() {
        return createdRelations;
    }

    public List<RelationSO> getDeletedRelations() {
        return deletedRelations;
    }
}
