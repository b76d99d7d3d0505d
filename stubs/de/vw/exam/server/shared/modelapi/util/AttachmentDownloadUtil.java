// Stand-in for the hosting modelling server: reads an attachment's content.
package de.vw.exam.server.shared.modelapi.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.modeldoc.XmAttachmentPO;

public class AttachmentDownloadUtil {
    public AttachmentDownloadUtil(ModelAPILocal modelAPI) {
    }

    /** The attachment's text, empty when none was ever set. */
    public String downloadAsString(XmAttachmentPO attachment) {
        return attachment.getText();
    }
}
