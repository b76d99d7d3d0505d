// Stand-in for the hosting modelling server: ids of elements.
package de.vw.exam.server.bo.modelling.modelapi.api.model;

public final class IdUtilElement {
    private IdUtilElement() {
    }

    public static Long asPO(IElement element) {
        return element.getId();
    }
}
