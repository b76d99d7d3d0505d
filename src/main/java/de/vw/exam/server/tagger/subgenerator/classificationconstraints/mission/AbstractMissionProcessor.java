/*
 * Base for the mission processors that MissionProcessorFactory creates. The constructor stores the
 * session, the mission and the model APIs, and builds an InconsistencyCreator from the result
 * collector, the model API and the mission's causing user. Subclasses report their findings
 * through it from processMission. getExpression gives subclasses the expression text of an
 * attachment element.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.mission;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.modeldoc.XmAttachmentPO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.shared.common.log.ExamLogger;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.util.ClassificationConstraintCheckerUtil;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.util.InconsistencyCreator;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

/**
 * Base class of mission processors
 * 
 */
public abstract class AbstractMissionProcessor {
	protected static ExamLogger logger = ExamLogger.getLogger(AbstractMissionProcessor.class);

	protected String sessionId;

	protected ModelAPILocal modelAPI;
	protected VersionConfigAPILocal versionConfigAPI;

	protected XmMissionPO mission;

	protected InconsistencyCreator inconsistencyCreator;

	protected AbstractMissionProcessor(String sessionId, XmMissionPO mission,
			IGenerationResultCollector generationResultCollector, ModelAPILocal modelApi, VersionConfigAPILocal versionConfigAPI) {
		super();
		this.sessionId = sessionId;
		this.mission = mission;
		// The mission must be assigned before this line, because its causing user is read here.
		this.inconsistencyCreator = new InconsistencyCreator(generationResultCollector, modelApi,
				this.mission.getCausingUser());
		this.modelAPI = modelApi;
		this.versionConfigAPI = versionConfigAPI;
	}

	/**
	 * SyntaxMissionProcessor passes the owner's version into the syntax inconsistency.
	 * ConstraintMissionProcessor ignores the owner.
	 */
	public abstract void processMission(IElement owner) throws AbortActionException;

	/**
	 * Returns null when the element has no version. Otherwise the detail is cast to
	 * XmAttachmentPO, so any other detail type would raise a ClassCastException.
	 */
	protected String getExpression(Long elementId) {
		IElement po = modelAPI.getElementById(elementId, ElementKindUtil.TAGGER_ATTACHMENTS, true);
		if(!po.hasVersion())
			return null;

		XmAttachmentPO attachmentPO = (XmAttachmentPO) po.getDetail();
		return ClassificationConstraintCheckerUtil.getExpression(modelAPI,attachmentPO);
	}

}
