// Stand-in for the hosting modelling server: the live version of an element, with its kind, generic flag and detail.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class XmElementVersionPO implements IElementVersionPO {
    private final IdObjBranchVersion id;
    private final ElementKind elementKind;
    private final boolean generic;
    private Object detail;

    public XmElementVersionPO(IdObjBranchVersion id, ElementKind elementKind, boolean generic) {
        this.id = id;
        this.elementKind = elementKind;
        this.generic = generic;
    }

    @Override
    public IdObjBranchVersion getId() {
        return id;
    }

    public ElementKind getElementKind() {
        return elementKind;
    }

    public boolean isGeneric() {
        return generic;
    }

    public Object getDetail() {
        return detail;
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }
}
