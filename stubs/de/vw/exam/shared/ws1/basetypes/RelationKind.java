// Stand-in for the hosting modelling server: the kinds of relations between model elements.
package de.vw.exam.shared.ws1.basetypes;

import java.util.Set;

public enum RelationKind {
    REFERS_CLASSIFICATION_VALUE, CLASSIFICATION_VALUE_OF_DIMENSION, CLASSIFICATION_VALUE_INHERITANCE, ATTACHMENT_REFERS;

    public Set<RelationKind> getSingleton() {
        return Set.of(this);
    }
}
