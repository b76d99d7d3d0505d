package de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/** Description and message IDs for the 'evaluation problem' of the 'classification violation' action.
 */
public class EvaluationProblem extends AbstractProblemMetadata {
  	/**
  	 * {2} is placed on its own line between the two sentences.
  	 */
  	private static final String MSG_TEMPLATE = "Exception occurred when checking entity {0} against classification constraint {1}.\n {2}\n This is usually a problem with the classification constraint.";
	
	/** Constructor.
	 * 
	 * @param actionMetadata the owner of this problem metadata implementation.
	 */
	public EvaluationProblem(final IActionMetadata actionMetadata) {
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 3);
	}

	/**
	 * Kept distinct from ConstraintViolationProblem's 2, since both are looked up by ID under the
	 * same action.
	 */
	public static final short ID = 3;
}
