// Stand-in for the hosting modelling server: the metadata of one problem an action reports.
package de.vw.exam.server.shared.common.problem;

import de.vw.exam.shared.ws1.basetypes.Severity;

public interface IProblemMetadata {
    short getMessageID();

    IActionMetadata getActionMetadata();

    Severity getSeverity();

    /** A java.text.MessageFormat pattern over the message arguments. */
    String getMessageTemplate();
}
