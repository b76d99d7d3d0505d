/*
 * Chooses the mission processor by the mission's action id. CONSTRAINT_MET gives a
 * ConstraintMissionProcessor and SYNTAX_CORRECT gives a SyntaxMissionProcessor. Any other id
 * yields null, so callers must check for null before calling processMission.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.mission;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;

/**
 * This is a factory which creates a processor for a {@link XmMissionPO}
 * depending on the {@link XmMissionPO#getActionId()}.
 * 
 */
public class MissionProcessorFactory {
	/**
	 * Private, so the class is used only through its static factory method.
	 */
	private MissionProcessorFactory() {

	}

	/**
	 * creates a processor for a {@link XmMissionPO} depending on the
	 * {@link XmMissionPO#getActionId()}.
	 */
	public static AbstractMissionProcessor getMissionProcessor(String sessionId, XmMissionPO mission,
			IGenerationResultCollector generationResultCollector, ModelAPILocal modelApi, VersionConfigAPILocal versionConfigAPI)
			throws AbortActionException {
		// Building a ConstraintMissionProcessor already compiles its expression and can throw
		// AbortActionException, which is why this method declares it.
		int actionId = mission.getActionId();
		if (actionId == ClassificationConstraintActionMetadata.CONSTRAINT_MET.getActionId()) {
			return new ConstraintMissionProcessor(sessionId, mission, generationResultCollector, modelApi, versionConfigAPI);
		} else if (actionId == ClassificationConstraintActionMetadata.SYNTAX_CORRECT.getActionId()) {
			return new SyntaxMissionProcessor(sessionId, mission, generationResultCollector, modelApi, versionConfigAPI);
		} else {
			// An unknown action id returns null rather than throwing.
			return null;
		}
	}
}
