/*
 * Wraps the download of an attachment's content as a string into one static helper, so expression
 * text can be fetched from the model API.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.modeldoc.XmAttachmentPO;
import de.vw.exam.server.shared.modelapi.util.AttachmentDownloadUtil;

public final class ClassificationConstraintCheckerUtil {

    private ClassificationConstraintCheckerUtil() {

    }

    /**
     * Creates a new AttachmentDownloadUtil on each call and returns the attachment's downloaded
     * content as a string.
     */
    public static String getExpression(ModelAPILocal modelAPI, XmAttachmentPO attachmentPO) {
        return new AttachmentDownloadUtil(modelAPI).downloadAsString(attachmentPO);
    }
}
