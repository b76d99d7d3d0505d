// Stand-in for the hosting modelling server: a mission or check could not be carried out.
package de.vw.exam.server.generator.subgenerator.api;

public class AbortActionException extends Exception {
    public AbortActionException(String message) {
        super(message);
    }
}
