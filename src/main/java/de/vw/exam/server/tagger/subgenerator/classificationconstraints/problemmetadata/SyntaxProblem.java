package de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/** Description and message IDs for the 'syntax problem' action.
 */
public class SyntaxProblem extends AbstractProblemMetadata {
  	/**
  	 * {2} starts on a new line after the two leading placeholders.
  	 */
  	private static final String MSG_TEMPLATE = "Syntax error(s) in {0} {1}.\n {2}";
		
	/** Constructor.
	 * 
	 * @param actionMetadata the owner of this problem metadata implementation.
	 */
	public SyntaxProblem(final IActionMetadata actionMetadata) {
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

	/**
	 * Lookup by ID happens per action, and SYNTAX_CORRECT holds only this problem.
	 */
	public static final short ID = 0;
}
