package de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata;

import de.vw.exam.server.shared.common.problem.AbstractProblemMetadata;
import de.vw.exam.server.shared.common.problem.IActionMetadata;
import de.vw.exam.shared.ws1.basetypes.Severity;

/** Description and message IDs for the 'classification violation' action.
 */
public class ConstraintViolationProblem extends AbstractProblemMetadata {
   	/**
   	 * {0} takes the entity and {1} the violated constraint.
   	 */
   	private static final String MSG_TEMPLATE = "Entity {0} violates classification constraint {1}.";
	
	/** Constructor.
	 * 
	 * @param actionMetadata the owner of this problem metadata implementation.
	 */
	public ConstraintViolationProblem(final IActionMetadata actionMetadata) {
		super(actionMetadata, ID, Severity.ERROR, MSG_TEMPLATE, 2);
	}

	/**
	 * Passed to the superclass as this problem's ID. It is kept distinct from EvaluationProblem's
	 * 3 because both belong to CONSTRAINT_MET.
	 */
	public static final short ID = 2;
}
