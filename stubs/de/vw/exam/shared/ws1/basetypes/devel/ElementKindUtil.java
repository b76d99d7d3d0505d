// Stand-in for the hosting modelling server: sets of element kinds.
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

public final class ElementKindUtil {
    /** The attachments that hold tagger expressions. */
    public static final Set<ElementKind> TAGGER_ATTACHMENTS = Set.of(ElementKind.SELECTION_STATEMENT,
            ElementKind.CLASSIFICATION_CONSTRAINT);

    /** All attachment kinds; the stand-in server knows no others than the tagger attachments. */
    public static final Set<ElementKind> ATTACHMENT_KINDS = TAGGER_ATTACHMENTS;

    private ElementKindUtil() {
    }
}
