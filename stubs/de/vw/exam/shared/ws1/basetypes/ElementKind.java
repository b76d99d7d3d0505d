// Stand-in for the hosting modelling server: the kinds of model elements.
package de.vw.exam.shared.ws1.basetypes;

import java.util.Set;

public enum ElementKind {
    /** An ordinary model element, the kind that gets tagged. */
    ENTITY("entity"),
    CLASSIFICATION_DIMENSION("classification dimension"),
    CLASSIFICATION_VALUE("classification value"),
    SELECTION_STATEMENT("selection statement"),
    CLASSIFICATION_CONSTRAINT("classification constraint");

    private final String name;

    ElementKind(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Set<ElementKind> getSingleton() {
        return Set.of(this);
    }
}
