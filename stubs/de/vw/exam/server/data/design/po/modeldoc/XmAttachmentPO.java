// Stand-in for the hosting modelling server: the detail of an attachment version, holding its text (empty before any text is set).
package de.vw.exam.server.data.design.po.modeldoc;

import de.vw.exam.server.data.design.po.structure.IWithElementPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;

public class XmAttachmentPO implements IWithElementPO {
    private final XmElementVersionPO elementVersion;
    private String text = "";

    public XmAttachmentPO(XmElementVersionPO elementVersion) {
        this.elementVersion = elementVersion;
    }

    @Override
    public IdObjBranchVersion getId() {
        return elementVersion.getId();
    }

    public XmElementVersionPO getElementVersion() {
        return elementVersion;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
