package de.vw.exam.server.tagger.subgenerator.classificationconstraints.rebuild;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.modeldoc.XmAttachmentPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.tagger.compiler.CompilerFactory;
import de.vw.exam.server.shared.tagger.compiler.ITaggerCompiler;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.util.ClassificationConstraintCheckerUtil;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.util.InconsistencyCreator;
import de.vw.exam.shared.common.tagger.EvaluationException;
import de.vw.exam.shared.common.tagger.InvalidSyntaxException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Occasionally triggered processor that checks all selection statements and
 * classification constraints.
 */
public class RebuildAllProcessor implements IRebuildAllProcessor {

    /**
     * Batch size for loading tagged elements. For example, 2500 tagged elements are checked in
     * batches of 1000, 1000 and 500.
     */
    private static final int MAX_ELEMENTS_TO_LOAD = 1000;

    /**
     * Set of types of elements to check.
     */
    private static final Set<ElementKind> ELEMENTS_TO_CHECK = ElementKindUtil.TAGGER_ATTACHMENTS;

	private ModelAPILocal modelAPI;

    private InconsistencyCreator inconsistencyCreator;

    /**
     * @param generationResultCollector to collect generation results to if
     * classification errors are found.
     * @param modelAPI to access elements and attachments.
     */
    public RebuildAllProcessor(final IGenerationResultCollector generationResultCollector, final ModelAPILocal modelAPI) {
        this.inconsistencyCreator = new InconsistencyCreator(generationResultCollector, modelAPI, "<unknown>");
        this.modelAPI = modelAPI;
    }

    /**
     * @return the list of all element Ids that should be checked.
     * That are the types of {@linkplain #ELEMENTS_TO_CHECK}.
     */
    @Override
    public List<IdObjBranchVersion> getAllIdsToCheck() {
        return this.modelAPI.getAllIds(ELEMENTS_TO_CHECK);
    }

    /**
     * Checks the element referenced by the given Id.
     * @param id to check.
     * @throws AbortActionException if the action could not be executed completely.
     */
    @Override
    public void doCheck(IdObjBranchVersion id) throws AbortActionException {
        IElement detailPO = this.modelAPI.getElementById(IdUtilPO.asPO(id), ELEMENTS_TO_CHECK, true);
        // Only check version present elements
        if (detailPO.hasVersion()) {
            // The cast requires every version-present element of these kinds to carry an
            // XmAttachmentPO detail. Any other detail type throws ClassCastException.
            XmAttachmentPO attachmentPO = (XmAttachmentPO) detailPO.getDetail();
            // Kinds in ELEMENTS_TO_CHECK other than these two are loaded but produce no check.
            switch (detailPO.getElementKind()) {
            case SELECTION_STATEMENT:
                checkSelectionStatement(attachmentPO);
                break;
            case CLASSIFICATION_CONSTRAINT:
                checkClassificationConstraint(attachmentPO);
                break;
            default:
                // Ignore any other element
                break;
            }
        }
    }

    /**
     * Checks the given {@link XmAttachmentPO}, with elementKind 'selection statement',
     * for any syntax errors.
     * Syntax errors will result in an inconsistency.
	 * @param selectionStatement the attachment to check.
     */
	private void checkSelectionStatement(XmAttachmentPO selectionStatement) {
        String expression = ClassificationConstraintCheckerUtil.getExpression(this.modelAPI, selectionStatement);
        try {
            // The compiler is built only to surface an InvalidSyntaxException. The compiled result
            // is discarded.
            CompilerFactory.createCompiler(this.modelAPI, expression);
        } catch (InvalidSyntaxException e) {
            this.inconsistencyCreator.createSyntaxInconsistency(selectionStatement.getElementVersion(), e);
        }
    }

    /**
     * Checks the given {@link XmAttachmentPO}, with elementKind 'classification constraint',
     * for any syntax errors and checks all tagged elements against it.
     * Syntax errors will result in an inconsistency.
     * @param classificationConstraint the attachment to check
     */
    private void checkClassificationConstraint(XmAttachmentPO classificationConstraint) {
        String expression = ClassificationConstraintCheckerUtil.getExpression(this.modelAPI, classificationConstraint);
        try {
            ITaggerCompiler compiler = CompilerFactory.createCompiler(this.modelAPI, expression);
            //check against all tagged element-versions
            Set<Long> taggedElementIds = new HashSet<>();
            List<XmElementRelationPO> taggings = this.modelAPI.findRelation(null, null,
                    RelationKind.REFERS_CLASSIFICATION_VALUE.getSingleton());
            // Ids go into a set, so an element with several taggings is loaded and checked once
            // per constraint.
            for (XmElementRelationPO tagging : taggings) {
                taggedElementIds.add(IdUtilPO.fromAsPO(tagging));
            }
            Iterator<Long> taggedElementIdIt = taggedElementIds.iterator();
            Set<Long> idsToLoad = new HashSet<>();
            // load and check the tagged elements in batches
            while (taggedElementIdIt.hasNext()) {
                // Cleared at the start of each batch so entities loaded for the previous batch do
                // not pile up.
                this.modelAPI.clearCurrentEntityManager(CallerContext.getCurrentSessionIdWithModel());
                // Stops at the batch size or when the ids run out. With no tagged elements the
                // outer loop never runs and nothing is loaded.
                for (int i = 0; i < MAX_ELEMENTS_TO_LOAD && taggedElementIdIt.hasNext(); i++) {
                    idsToLoad.add(taggedElementIdIt.next());
                }
                constraintViolationCheck(classificationConstraint, compiler, idsToLoad);
                // The set is reused across batches and must be emptied, or every batch would also
                // reload all earlier ids.
                idsToLoad.clear();
            }

        } catch (InvalidSyntaxException e) {
            // A syntax error skips checking the tagged elements against this constraint and
            // records a single syntax inconsistency instead.
            this.inconsistencyCreator.createSyntaxInconsistency(classificationConstraint.getElementVersion(), e);
        }
    }

    /**
     * Elements without a version are skipped. A false select result counts as a violation of the
     * constraint.
     */
    private void constraintViolationCheck(XmAttachmentPO classificationConstraint, ITaggerCompiler compiler, Set<Long> idsToLoad) {
        Map<Long, IElement> taggedElements = this.modelAPI.getElementsById(idsToLoad);
        for (IElement taggedElement : taggedElements.values()) {
            if (!taggedElement.hasVersion()) {
                continue;
            }
            XmElementVersionPO taggedElementVersion = taggedElement.getVersion();
            try {
                if (!compiler.select(taggedElementVersion)) {
                	// Did not select => evaluates to false => violation.
                    this.inconsistencyCreator.createConstraintViolationInconsistency(
                            taggedElementVersion, IdUtil.asPO(classificationConstraint.getId().getElementId()));
                }
            } catch (EvaluationException e) {
                this.inconsistencyCreator.createEvaluationInconsistency(
                        taggedElementVersion, IdUtil.asPO(classificationConstraint.getId().getElementId()), e);
            }
        }
    }

}
