// Stand-in for the hosting modelling server: plain problem metadata.
package de.vw.exam.server.shared.common.problem;

import de.vw.exam.shared.ws1.basetypes.Severity;

public abstract class AbstractProblemMetadata implements IProblemMetadata {
    private final IActionMetadata actionMetadata;
    private final short messageID;
    private final Severity severity;
    private final String messageTemplate;

    /** numberOfArguments: the count of the template's arguments; nothing here reads it. */
    protected AbstractProblemMetadata(IActionMetadata actionMetadata, short messageID, Severity severity,
            String messageTemplate, int numberOfArguments) {
        this.actionMetadata = actionMetadata;
        this.messageID = messageID;
        this.severity = severity;
        this.messageTemplate = messageTemplate;
    }

    @Override
    public short getMessageID() {
        return messageID;
    }

    @Override
    public IActionMetadata getActionMetadata() {
        return actionMetadata;
    }

    @Override
    public Severity getSeverity() {
        return severity;
    }

    @Override
    public String getMessageTemplate() {
        return messageTemplate;
    }
}
