package de.vw.exam.server.tagger.subgenerator.classificationconstraints.mission;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.util.SubGeneratorUtil;
import de.vw.exam.server.shared.tagger.compiler.CompilerFactory;
import de.vw.exam.shared.common.tagger.InvalidSyntaxException;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;

/**
 * This class handles syntax check missions. It checks the syntax of one
 * attachment.
 * 
 */
public class SyntaxMissionProcessor extends AbstractMissionProcessor {


	protected SyntaxMissionProcessor(String sessionId, XmMissionPO mission,
			IGenerationResultCollector generationResultCollector, ModelAPILocal modelApi, VersionConfigAPILocal versionConfigAPI) {
		super(sessionId, mission, generationResultCollector, modelApi, versionConfigAPI);
	}

	/**
	 * The inconsistency is attached to the owner's version, so the owner must not be null when the
	 * syntax is invalid.
	 */
	@Override
	public void processMission(IElement owner) throws AbortActionException {
		Long elementId = IdUtil.asPO(mission.getElementId());
		String expression = getExpression(elementId);
		if (expression == null || expression.isEmpty()) {
			// Don't create an inconsistency.
			// This is not a syntactical problem, but a logical problem, which
			// must be found by a constraint checker.
			return;
		} else {
			List<String> references = TextWithLinksUtil.getReferences(expression);
			// Invalid links are checked before compiling, so link problems are handled apart from
			// syntax errors.
			SubGeneratorUtil.checkInvalidLinkById(IdUtil.xmlAsPOList0(references), modelAPI, versionConfigAPI);
			try {
				// The compiled result is discarded. Compiling is done only to see whether
				// InvalidSyntaxException is thrown.
				CompilerFactory.createCompiler(modelAPI, expression);
				// No exception occurred. Syntax is correct. Nothing to do
			} catch (InvalidSyntaxException e) {
				inconsistencyCreator.createSyntaxInconsistency(owner.getVersion(), e);
			}
		}
	}
}
