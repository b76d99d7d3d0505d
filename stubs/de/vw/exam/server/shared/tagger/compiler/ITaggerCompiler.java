// Stand-in for the hosting modelling server: a compiled tagger expression.
package de.vw.exam.server.shared.tagger.compiler;

import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.shared.common.tagger.EvaluationException;

public interface ITaggerCompiler {
    /** Whether the expression holds for the element's tags. */
    boolean select(XmElementVersionPO elementVersion) throws EvaluationException;
}
