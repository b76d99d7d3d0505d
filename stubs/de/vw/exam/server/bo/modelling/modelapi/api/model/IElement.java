// Stand-in for the hosting modelling server: an element as the model API hands it out.
package de.vw.exam.server.bo.modelling.modelapi.api.model;

import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public interface IElement {
    Long getId();

    ElementKind getElementKind();

    /** 0 when the element is outside any domain. */
    Long getDomainId();

    /** True when the element has a live version on a picker of the current configuration. */
    boolean hasVersion();

    /** The live version, whatever the configuration; null once the element is deleted. */
    XmElementVersionPO getVersion();

    /** The detail of the live version. */
    Object getDetail();
}
