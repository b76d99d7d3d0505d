/*
 * Turns classification-constraint failures on a model element version into model inconsistencies
 * and hands them to a generation result collector. Each public method builds an ordered list of
 * message arguments for one failure kind and picks problem metadata from
 * ClassificationConstraintActionMetadata. It then passes both to one private helper. The helper
 * wraps the arguments in a ModelInconsistencySO, builds a generator subject from the owning
 * version, and reports it. The collector, model API and causing user are fixed at construction and
 * shared by every call on an instance.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.util;

import de.vw.exam.server.bo.modelling.modelapi.api.IGeneratorSubject;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.GenMeta;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.data.design.so.gen.devel.MessageArgumentUtil;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.util.GeneratorSubject;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ConstraintViolationProblem;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.EvaluationProblem;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.SyntaxProblem;
import de.vw.exam.shared.common.tagger.EvaluationException;
import de.vw.exam.shared.common.tagger.InvalidSyntaxException;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public class InconsistencyCreator {

    private IGenerationResultCollector generationResultCollector;
    private ModelAPILocal modelAPI;
    /**
     * Passed unchanged to the collector as the causing user of every inconsistency this instance
     * reports.
     */
    private String causingUser;

    public InconsistencyCreator(IGenerationResultCollector generationResultCollector, ModelAPILocal modelAPI,
            String causingUser) {
        this.generationResultCollector = generationResultCollector;
        this.modelAPI = modelAPI;
        this.causingUser = causingUser;
    }

    /**
     * Reports a syntax failure on the element version under the syntax-correct action's problem;
     * unlike the other two methods it passes a null cause, since it has no constraint id to
     * convert.
     */
    public void createSyntaxInconsistency(XmElementVersionPO po, InvalidSyntaxException e) {
        List<AbstractMessageArgumentSO> messageArguments = new ArrayList<AbstractMessageArgumentSO>();
        // (elementKind)
        messageArguments.add(MessageArgumentUtil.createArgTextSO(po.getElementKind().getName()));
        // (elementId)
        messageArguments.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO
                .asXML(po)));
        // (cause)
        StringBuilder cause = new StringBuilder();
        // Joins the messages of the exception status's child statuses, each followed by a newline:
        // children "a" and "b" give "a\nb\n"; with no children nothing is appended.
        for (IStatus status : e.getStatus().getChildren()) {
            cause.append(status.getMessage());
            cause.append("\n");
        }
        messageArguments.add(MessageArgumentUtil
                .createArgTextSO(cause.toString()));

        createModelInconsistency(
                ClassificationConstraintActionMetadata.SYNTAX_CORRECT
                        .getProblemMetadata(SyntaxProblem.ID), po, null, messageArguments);
    }

    /**
     * Reports that the element violated the constraint with the given id; the id becomes both a
     * reference argument and, through CauseUtil, the cause string. The element reference here is
     * built from the element id alone, whereas the other two methods reference the whole version
     * PO.
     */
    public void createConstraintViolationInconsistency(XmElementVersionPO po,
            Long constraintId) {
        List<AbstractMessageArgumentSO> messageArguments = new ArrayList<AbstractMessageArgumentSO>();
        // (elementId)
        messageArguments.add(MessageArgumentUtil.createArgReferenceSO(IdUtil
                .asXML(po.getId().getElementId())));
        // (constraintId)
        messageArguments.add(MessageArgumentUtil.createArgReferenceSO(IdUtil
                .asXML(constraintId)));

        // Uses CONSTRAINT_MET's violation problem, while evaluation failures use its evaluation
        // problem. The message ID alone separates the two cases.
        createModelInconsistency(
                ClassificationConstraintActionMetadata.CONSTRAINT_MET
                        .getProblemMetadata(ConstraintViolationProblem.ID), po, CauseUtil
                        .convertPOToCause(constraintId), messageArguments);
    }

    /**
     * Reports that evaluating the constraint failed; the arguments are the element version, the
     * constraint id and the exception message, in that order.
     */
    public void createEvaluationInconsistency(XmElementVersionPO po,
            Long constraintId, EvaluationException e) {

        List<AbstractMessageArgumentSO> messageArguments = new ArrayList<AbstractMessageArgumentSO>();
        // (elementId)
        messageArguments.add(MessageArgumentUtil.createArgReferenceSO(IdUtilPO
                .asXML(po)));
        // (constraintId)
        messageArguments.add(MessageArgumentUtil.createArgReferenceSO(IdUtil
                .asXML(constraintId)));
        // (cause) Message of EvaluationException
        messageArguments.add(MessageArgumentUtil.createArgTextSO(e.getMessage()));

        createModelInconsistency(
                ClassificationConstraintActionMetadata.CONSTRAINT_MET
                        .getProblemMetadata(EvaluationProblem.ID), po, CauseUtil
                        .convertPOToCause(constraintId), messageArguments);
    }

    /**
     * Copies the prepared arguments into a new inconsistency SO and derives the generator subject
     * from the problem's action metadata and the owning version. It then hands everything to the
     * collector.
     */
    private void createModelInconsistency(IProblemMetadata problemMetadata,
            XmElementVersionPO owner, String cause,
            List<AbstractMessageArgumentSO> messageArguments) {

        ModelInconsistencySO prop = GenMeta.FACTORY
                .createModelInconsistencySO();
        prop.getMessageArgs().addAll(messageArguments);

        // The action metadata is cast to IGeneratorActionMetadata, so problem metadata whose
        // action metadata has another type fails here with a ClassCastException before anything is
        // reported.
        IGeneratorSubject generatorSubject = GeneratorSubject
                .createGeneratorSubject(modelAPI,
                        (IGeneratorActionMetadata) problemMetadata
                                .getActionMetadata(), owner);
        generationResultCollector.addModelInconsistency(problemMetadata,
                generatorSubject, cause, causingUser, prop);
    }
}
