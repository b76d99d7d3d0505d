// Stand-in for the hosting modelling server: compiles tagger expressions.
package de.vw.exam.server.shared.tagger.compiler;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.shared.common.tagger.InvalidSyntaxException;

public final class CompilerFactory {
    private CompilerFactory() {
    }

    public static ITaggerCompiler createCompiler(ModelAPILocal modelAPI, String expression)
            throws InvalidSyntaxException {
        return new TaggerCompiler(modelAPI, expression);
    }
}
