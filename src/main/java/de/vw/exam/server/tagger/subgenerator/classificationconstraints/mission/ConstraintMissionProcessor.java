/*
 * Checks one classification constraint against tagged elements. The constructor compiles the
 * constraint's expression once. processMission then collects the target element ids and evaluates
 * the compiled expression on each element's version. It reports violations and evaluation failures
 * through the inconsistency creator. When the expression is empty or fails to compile, the
 * compiler is null and processMission does nothing.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.mission;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.shared.tagger.compiler.CompilerFactory;
import de.vw.exam.server.shared.tagger.compiler.ITaggerCompiler;
import de.vw.exam.shared.common.tagger.EvaluationException;
import de.vw.exam.shared.common.tagger.InvalidSyntaxException;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MissionProcessor for {@link XmMissionPO}s which check that a classification
 * constraint is met.
 * 
 */
public class ConstraintMissionProcessor extends AbstractMissionProcessor {

	/**
	 * Set once in the constructor. It stays null when there is no compilable expression.
	 */
	private ITaggerCompiler compiler;

	protected ConstraintMissionProcessor(String sessionId, XmMissionPO mission,
			IGenerationResultCollector generationResultCollector, ModelAPILocal modelApi, VersionConfigAPILocal versionConfigAPI)
			throws AbortActionException {
		super(sessionId, mission, generationResultCollector, modelApi,versionConfigAPI);
		// getCompiler may throw AbortActionException from the link check, which leaves the
		// constructor so that no processor is built.
		compiler = getCompiler();
	}

	@Override
	public void processMission(IElement owner) {
		if (compiler == null) {
			return;
		}
		Set<Long> elementIds = getElementIdsToCheck();
		for (Long elementId : elementIds) {
			checkElement(compiler, elementId);
		}
	}

	/**
	 * A non-empty cause names exactly one element. A null or empty cause queries
	 * REFERS_CLASSIFICATION_VALUE relations with IdUtil.NO_ID_PO as source and a null target, and
	 * collects each relation's source. The set drops duplicates, so an element tagged with three
	 * values is checked once.
	 */
	private Set<Long> getElementIdsToCheck() {
		Set<Long> elementIds = new HashSet<Long>();
		String cause = mission.getCause();
		if (cause != null && !cause.isEmpty()) {
			elementIds.add(CauseUtil.convertCauseToPO(cause));
		} else {
			List<XmElementRelationPO> taggingRelations = modelAPI.findRelation(IdUtil.NO_ID_PO, null,
					RelationKind.REFERS_CLASSIFICATION_VALUE.getSingleton());
			for (XmElementRelationPO taggingRelation : taggingRelations) {
				elementIds.add(IdUtilPO.fromAsPO(taggingRelation));
			}
		}
		return elementIds;
	}

	/**
	 * An empty or missing expression yields null. Link ids referenced in the expression are
	 * checked before compiling. An InvalidSyntaxException also yields null, and the syntax mission
	 * reports that case.
	 */
	private ITaggerCompiler getCompiler() throws AbortActionException {
		Long attachmentId =IdUtil.asPO(mission.getElementId());
		String expression = getExpression(attachmentId);
		if (expression == null || expression.isEmpty()) {
			return null;
		} else {
			List<String> references = TextWithLinksUtil.getReferences(expression);
			SubGeneratorUtil.checkInvalidLinkById(IdUtil.xmlAsPOList0(references), modelAPI, versionConfigAPI);
			try {
				return CompilerFactory.createCompiler(modelAPI, expression);
			} catch (InvalidSyntaxException e) {
				// The syntax mission creates the inconsistency, no need to do
				// anything here
				return null;
			}
		}
	}

	/**
	 * Skips elements without tagging relations or without a version. A false result from select
	 * creates a violation, and an EvaluationException creates an evaluation inconsistency. Both
	 * are keyed to the constraint id taken from the mission's element id.
	 */
	private void checkElement(ITaggerCompiler compiler, Long elementId) {
		// Tagging relations of the element
		List<XmElementRelationPO> taggings = modelAPI.findRelation(elementId, IdUtil.NULLID_PO,
				RelationKind.REFERS_CLASSIFICATION_VALUE);
		if (taggings.isEmpty()) {
			return;
		}
		Long constraintId = IdUtil.asPO(mission.getElementId());
		// Version of processed (tagged) element
		IElement element = modelAPI.getElementById(elementId);
		if(!element.hasVersion())
			return;
		XmElementVersionPO elementVersion = element.getVersion();

		try {
			if (!compiler.select(elementVersion)) {
				inconsistencyCreator.createConstraintViolationInconsistency(elementVersion, constraintId);
			}
		} catch (EvaluationException e) {
			inconsistencyCreator.createEvaluationInconsistency(elementVersion, constraintId, e);
			return;
		}
	}
}
