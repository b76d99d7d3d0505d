// Stand-in for the hosting modelling server: a generator task was cancelled.
package de.vw.exam.server.generator.base.api;

public class AbortException extends Exception {
    public AbortException(String message) {
        super(message);
    }
}
