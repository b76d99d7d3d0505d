/*
 * Turns one change log entry into check missions for the classification constraints it can affect.
 * processChangeLogEntry finds every model configuration whose version config contains the entry's
 * version picker and makes each one current in turn. For each one it dispatches on the element
 * kind. Value and tagging changes are traced through the model API to a set of constraints, and
 * each of those constraints gets check missions. An edited constraint or selection statement
 * instead gets a syntax check mission, provided it is versioned and has a domain.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.change;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The processor to process change log entries which modify expressions
 * 
 */
public class ModifyProcessor extends AbstractClassConstraintCLEProcessor {

	public ModifyProcessor(String sessionId, XmChangeLogEntryPO changeLogEntry,
			IMissionCollector missionCollector, ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI) {
		super(sessionId, changeLogEntry, missionCollector, modelAPI,versionConfigAPI);
	}

	@Override
	public void processChangeLogEntry() {
		// The picker id is converted to its value form for the lookup. If no configuration
		// contains the picker, the loop body never runs and no mission is added.
		long versionPickerId = IdUtil.asVAL(changeLogEntrySO.getVersionPickerId());
		Collection<Long> modelConfigs = versionConfigAPI.getVersionConfigContainingPickerId(CallerContext.getCurrentSessionIdWithModel(), versionPickerId);
		for(Long modelConfig:modelConfigs){
			// The configuration is set before each dispatch, so the entry is handled once per
			// configuration that contains the picker.
			CallerContextExtended.setCurrentModelConfigurationByID(modelConfig,versionConfigAPI,modelAPI);
			processChangeLogEntry(changeLogEntrySO.getElementKind());
		}
	}

	private void processChangeLogEntry(ElementKind kind) {
		// Kinds not listed in this switch skip it and reach only the tagging loops after it.
		switch (kind) {
		case CLASSIFICATION_CONSTRAINT:
		case SELECTION_STATEMENT:
			processExpressionModified();
			break;
		case CLASSIFICATION_VALUE:
			// For a value, each created relation to a dimension or to a parent value triggers a
			// recheck keyed on the relation's target id. Other relation kinds are ignored here.
			for (RelationSO relationSO : changeLogEntrySO.getCreatedRelations()) {
				Long toId = IdUtil.asPO(relationSO.getToElementId());
				if (RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION.equals(relationSO.getRelationKind())) {
					processNewDimensionAssignment(toId);
				} else if (RelationKind.CLASSIFICATION_VALUE_INHERITANCE.equals(relationSO.getRelationKind())) {
					processNewParentValueAssignment(changeLogEntry.getElementId(), toId);
				}
			}
			// Deleted relations go through the same two relation kinds and the same lookups as
			// created ones.
			for (RelationSO relationSO : changeLogEntrySO.getDeletedRelations()) {
				Long toId = IdUtil.asPO(relationSO.getToElementId());
				if (RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION.equals(relationSO.getRelationKind())) {
					processDeleteDimensionAssignment(toId);
				} else if (RelationKind.CLASSIFICATION_VALUE_INHERITANCE.equals(relationSO.getRelationKind())) {
					processDeleteParentValueAssignment(changeLogEntry.getElementId(), toId);
				}
			}
			break;
		}
		// This runs for every element kind. The same lookup runs once for each created
		// REFERS_CLASSIFICATION_VALUE relation in the entry.
		for (RelationSO relationSO : changeLogEntrySO.getCreatedRelations()) {
			if (RelationKind.REFERS_CLASSIFICATION_VALUE.equals(relationSO.getRelationKind()))
				processNewTaggedValueAssignment();
		}

		for (RelationSO relationSO : changeLogEntrySO.getDeletedRelations()) {
			if (RelationKind.REFERS_CLASSIFICATION_VALUE.equals(relationSO.getRelationKind()))
				processDeleteTaggedValueAssignment();
		}
	}

	/**
	 * The values to check are every value of the dimension plus the changed value. Constraints may
	 * refer to those values or to the dimension itself. Example: dimension D holding V1 and V2,
	 * with changed value V3, gives values {V1,V2,V3} and references {V1,V2,V3,D}. Each constraint
	 * attached to any of those four ids gets missions for all three values.
	 */
	private void processNewDimensionAssignment(Long dimensionId) {
		Map<Long, IElement> values = modelAPI.findElementsRelatedTo(IdUtil.asPOSet0(dimensionId),
				RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION.getSingleton(),
				ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
		Set<Long> valueIds = new HashSet<Long>(values.keySet());
		valueIds.add(IdUtil.asPO(changeLogEntry.getElementId()));
		Set<Long> refIds = new HashSet<Long>(valueIds);
		refIds.add(dimensionId);
		Map<Long, IElement> constraints = modelAPI.findElementsRelatedTo(refIds,
				RelationKind.ATTACHMENT_REFERS.getSingleton(),
				ElementKind.CLASSIFICATION_CONSTRAINT.getSingleton(), false);
		for (IElement constraint : constraints.values()) {
			addConstraintCheckMissions(constraint.getVersion(), valueIds);
		}
	}

	/**
	 * The values to check are the child value and all values derived from it. The constraint
	 * targets are the new parent and all of its ancestors. Example: C gets parent P, P has parent
	 * G, and D derives from C. Then {C,D} is checked against constraints referring to P or G. Only
	 * constraints with a non-null domain id get missions.
	 */
	private void processNewParentValueAssignment(Long fromId, Long toId) {
		Set<Long> valuesToCheck = new HashSet<Long>();
		valuesToCheck.add(fromId);
		// The same set serves as start and as result. It is read by the lookup before addAll grows
		// it.
		getDerivedValueIds(valuesToCheck, valuesToCheck);
		Set<Long> valuesToReferByConstraints = new HashSet<Long>();
		valuesToReferByConstraints.add(toId);
		getBaseValueIds(valuesToReferByConstraints, valuesToReferByConstraints);
		Map<Long, IElement> constraints = modelAPI.findElementsRelatedTo(valuesToReferByConstraints,
				RelationKind.ATTACHMENT_REFERS.getSingleton(),
				ElementKind.CLASSIFICATION_CONSTRAINT.getSingleton(), false);
		for (IElement constraint : constraints.values()) {
			if (!IdUtil.isNull(constraint.getDomainId()))
				addConstraintCheckMissions(constraint.getVersion(), valuesToCheck);
		}
	}

	/**
	 * Follows the tagged element to the values it refers to, then to their dimensions, then to all
	 * values of those dimensions. It then picks the constraints that refer to any of these values
	 * or dimensions. Each picked constraint gets one mission whose cause is built from the tagged
	 * element's id.
	 */
	private void processNewTaggedValueAssignment() {
		Long elementId = changeLogEntry.getElementId();
		Map<Long, IElement> referedValues = modelAPI.findElementsRelatedFrom(IdUtil.asPOSet0(elementId),
				RelationKind.REFERS_CLASSIFICATION_VALUE.getSingleton(),
				ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
		Map<Long, IElement> dimensions = modelAPI.findElementsRelatedFrom(referedValues.keySet(),
				RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION.getSingleton(),
				ElementKind.CLASSIFICATION_DIMENSION.getSingleton(), false);
		Map<Long, IElement> values = modelAPI.findElementsRelatedTo(dimensions.keySet(),
				RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION.getSingleton(),
				ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
		Set<Long> valueAndDimensionIds = new HashSet<Long>(values.keySet());
		valueAndDimensionIds.addAll(dimensions.keySet());
		Map<Long, IElement> constraints = modelAPI.findElementsRelatedTo(valueAndDimensionIds,
				RelationKind.ATTACHMENT_REFERS.getSingleton(),
				ElementKind.CLASSIFICATION_CONSTRAINT.getSingleton(), false);
		for (IElement constraintPO : constraints.values()) {
			addConstraintCheckMission(IdUtilPO.asVAL(constraintPO.getVersion()),
					CauseUtil.convertPOToCause(changeLogEntry.getElementId()));
		}
	}

	/**
	 * Each remove handler reruns the lookup of the matching assignment handler with the same ids.
	 */
	private void processDeleteDimensionAssignment(Long dimensionId) {
		processNewDimensionAssignment(dimensionId);
	}

	private void processDeleteParentValueAssignment(Long fromId, Long toId) {
		processNewParentValueAssignment(fromId, toId);
	}

	private void processDeleteTaggedValueAssignment() {
		processNewTaggedValueAssignment();
	}

	/**
	 * The changed element is looked up among the attachment kinds. One without a version, or with
	 * a null domain id, produces no mission.
	 */
	private void processExpressionModified() {
		Long id = IdUtil.asPO(changeLogEntry.getElementId());
		
		IElement po = modelAPI.getElementById(id, ElementKindUtil.ATTACHMENT_KINDS, false);
		if(!po.hasVersion() || IdUtil.isNull(po.getDomainId()))
			return;
		
		addSyntaxConstraintCheckMission();
	}

	/**
	 * Walks inheritance downward, dropping entries that have no version or a null id. It recurses
	 * only while addAll adds new ids. The result only grows within a finite set of ids, so even
	 * cyclic inheritance ends. Example: starting from P with P→C→D, the result is {P,C,D}, and the
	 * walk stops once a query adds nothing.
	 */
	private void getDerivedValueIds(Set<Long> parentValueIds, Set<Long> result) {
		Map<Long, IElement> derivedValues = modelAPI.findElementsRelatedTo(
				parentValueIds, RelationKind.CLASSIFICATION_VALUE_INHERITANCE.getSingleton(),
				ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
		removeInvalidValues(derivedValues);
		if (result.addAll(derivedValues.keySet())) {
			getDerivedValueIds(derivedValues.keySet(), result);
		}
	}

	/**
	 * Mirrors getDerivedValueIds but follows inheritance upward to parents, with the same stop
	 * rule when nothing new is added.
	 */
	private void getBaseValueIds(Set<Long> childValueIds, Set<Long> result) {
		Map<Long, IElement> baseValues = modelAPI.findElementsRelatedFrom(
				childValueIds, RelationKind.CLASSIFICATION_VALUE_INHERITANCE.getSingleton(),
				ElementKind.CLASSIFICATION_VALUE.getSingleton(), false);
		removeInvalidValues(baseValues);
		if (result.addAll(baseValues.keySet())) {
			getBaseValueIds(baseValues.keySet(), result);
		}
	}

	/**
	 * Removing through the key set iterator also removes the map entry. An entry is dropped when
	 * its element has no version or its id is null.
	 */
	private static void removeInvalidValues(Map<Long, IElement> values) {
		Iterator<Long> it = values.keySet().iterator();
		while (it.hasNext()) {
			Long valueId = it.next();
			IElement element = values.get(valueId);
			if (!element.hasVersion() || IdUtil.isNull(valueId))
				it.remove();
		}
	}

}
