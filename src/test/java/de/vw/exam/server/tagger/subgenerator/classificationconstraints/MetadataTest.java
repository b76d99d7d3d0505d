/*
 * Checks the deployed bean's static description: its id, name and JNDI name, its two actions and
 * three problem types, and the lookups by action id and message id. It also checks the log-code
 * numbering. Together these pin the metadata that missions and stored inconsistencies refer to.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.vw.exam.server.generator.base.api.StandardSubGeneratorId;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ConstraintViolationProblem;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.EvaluationProblem;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.SyntaxProblem;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;

class MetadataTest extends HostedModelTest {
    MetadataTest() throws Exception {
    }

    @Test
    void deployedBeanReportsItsIdentityAndMetadata() {
        // The id is the short value of the standard sub-generator id, and the JNDI name is the
        // name set in the class's own @EJB annotation.
        assertEquals(StandardSubGeneratorId.CLASSIFICATION_CONSTRAINT_CHECKER.getShortValue(), bean.getId());
        assertEquals("ClassificationConstraintChecker", bean.getName());
        assertEquals(ClassificationConstraintChecker.class.getAnnotation(EJB.class).name(), bean.getGlobalJNDIName());

        // The action metadata array is exactly the enum's values, in declaration order.
        assertArrayEquals(ClassificationConstraintActionMetadata.values(), bean.getAllActionMetadata());
        IProblemMetadata[] problems = bean.getAllProblemMetadata();
        // Problems come in the order violation, evaluation, syntax. Only the evaluation and syntax
        // problems have their action asserted here.
        assertEquals(3, problems.length);
        assertEquals(ConstraintViolationProblem.class, problems[0].getClass());
        assertEquals(EvaluationProblem.class, problems[1].getClass());
        assertEquals(SyntaxProblem.class, problems[2].getClass());
        assertSame(ClassificationConstraintActionMetadata.CONSTRAINT_MET, problems[1].getActionMetadata());
        assertSame(ClassificationConstraintActionMetadata.SYNTAX_CORRECT, problems[2].getActionMetadata());
    }

    @Test
    void actionsAreFoundByIdAndProblemsByMessageId() {
        assertSame(ClassificationConstraintActionMetadata.CONSTRAINT_MET,
                ClassificationConstraintActionMetadata.getActionMetadataByID(0));
        assertSame(ClassificationConstraintActionMetadata.SYNTAX_CORRECT,
                ClassificationConstraintActionMetadata.getActionMetadataByID(1));
        // An unknown action id, high or negative, gives null rather than an exception.
        assertNull(ClassificationConstraintActionMetadata.getActionMetadataByID(2));
        assertNull(ClassificationConstraintActionMetadata.getActionMetadataByID(-1));

        // Message ids are scoped to their action: 2 and 3 belong to CONSTRAINT_MET and 0 to
        // SYNTAX_CORRECT.
        assertEquals(ConstraintViolationProblem.class,
                ClassificationConstraintActionMetadata.CONSTRAINT_MET.getProblemMetadata(2).getClass());
        assertEquals(EvaluationProblem.class,
                ClassificationConstraintActionMetadata.CONSTRAINT_MET.getProblemMetadata(3).getClass());
        assertEquals(SyntaxProblem.class,
                ClassificationConstraintActionMetadata.SYNTAX_CORRECT.getProblemMetadata(0).getClass());
        // An unknown message id throws an exception, unlike an unknown action id.
        assertThrows(IllegalArgumentException.class,
                () -> ClassificationConstraintActionMetadata.SYNTAX_CORRECT.getProblemMetadata(2));
    }

    @Test
    void logCodesCountUpFromTheirStartValue() {
        // A code is "SG" plus the short id plus a four-digit number; the two warning codes count
        // up by one, from 0101 to 0102.
        String prefix = "SG" + StandardSubGeneratorId.CLASSIFICATION_CONSTRAINT_CHECKER.getShortValue();
        assertEquals(prefix + "0000", LogCode.DBG.code());
        assertEquals(prefix + "0101", LogCode.WARN_REBUILD_ALL_ERROR_AT_ELEMENT.code());
        assertEquals(prefix + "0102", LogCode.BASE_TESTSUBGENERATOR_INTERNAL.code());
    }
}
