// Stand-in for the hosting modelling server: a tagger expression has syntax errors, one child status each.
package de.vw.exam.shared.common.tagger;

import org.eclipse.core.runtime.IStatus;

public class InvalidSyntaxException extends Exception {
    private final IStatus status;

    public InvalidSyntaxException(IStatus status) {
        super(status.getMessage());
        this.status = status;
    }

    public IStatus getStatus() {
        return status;
    }
}
