// Stand-in for the hosting modelling server: a tagger expression could not be evaluated.
package de.vw.exam.shared.common.tagger;

public class EvaluationException extends Exception {
    public EvaluationException(String message) {
        super(message);
    }
}
