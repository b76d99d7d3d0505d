/*
 * Shares the mission-enqueuing helpers used by the change-log processors of this subgenerator. A
 * syntax check is queued for the changed element only when its kind is a tagger attachment, and a
 * changed constraint also gets a constraint check. Constraint checks are queued either once for
 * the whole constraint, or once per domain element that refers to one of the given classification
 * values, with that element recorded as the cause. The changed element's id and kind come from
 * changeLogEntry and changeLogEntrySO.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.change;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IdUtilElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.devel.CauseUtil;
import de.vw.exam.server.data.design.po.structure.IElementVersionPO;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.api.util.AbstractChangeLogEntryProcessor;
import de.vw.exam.server.shared.common.log.ExamLogger;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractClassConstraintCLEProcessor extends AbstractChangeLogEntryProcessor
{
    protected static ExamLogger logger = ExamLogger.getLogger(AbstractClassConstraintCLEProcessor.class);

    protected AbstractClassConstraintCLEProcessor(String sessionId, XmChangeLogEntryPO changeLogEntry,
            IMissionCollector missionCollector, ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI)
    {
        super(modelAPI, versionConfigAPI, null, changeLogEntry, missionCollector);
    }

    protected void addConstraintCheckMission(long elementId, String cause)
    {
        // Constraint missions always target an element of kind CLASSIFICATION_CONSTRAINT, whatever
        // kind the changed element has.
        enqueueMissionForElement(ClassificationConstraintActionMetadata.CONSTRAINT_MET, elementId,
                ElementKind.CLASSIFICATION_CONSTRAINT, cause);
    }

    protected void addConstraintCheckMissions(IElementVersionPO constraint, Collection<Long> valueIds)
    {
        addConstraintCheckMissions(IdUtilPO.asVAL(constraint.getId()), valueIds);
    }

    private void addConstraintCheckMissions(long constraintId, Collection<Long> valueIds)
    {
        // With no values given, one mission without a cause checks the constraint as a whole.
        if ((valueIds == null) || valueIds.isEmpty())
        {
            addConstraintCheckMission(constraintId, null);
            return;
        }
        // Finds every element linked to any of the values through the REFERS_CLASSIFICATION_VALUE
        // relation.
        final Map<Long, IElement> taggedElements = getModelAPI().findElementsRelatedTo(valueIds,
                RelationKind.REFERS_CLASSIFICATION_VALUE.getSingleton(), null, false);
        for (IElement taggedElement : taggedElements.values())
        {
            // Tagged elements outside a domain are skipped; if all of them are, no mission is
            // queued at all, unlike the empty-values case.
            if (IdUtil.isNull(taggedElement.getDomainId())) continue;
            // Each remaining tagged element yields its own mission for the same constraint, told
            // apart by the cause built from that element's id.
            addConstraintCheckMission(constraintId, CauseUtil.convertPOToCause(IdUtilElement.asPO(taggedElement)));
        }
    }

    protected void addSyntaxConstraintCheckMission()
    {
        final ElementKind elementKind = changeLogEntrySO.getElementKind();
        // Changes to kinds outside TAGGER_ATTACHMENTS queue nothing.
        if (!ElementKindUtil.TAGGER_ATTACHMENTS.contains(elementKind)) return;
        enqueueMission(ClassificationConstraintActionMetadata.SYNTAX_CORRECT, null);
        if (ElementKind.CLASSIFICATION_CONSTRAINT.equals(elementKind))
        {
            // A changed constraint is also rechecked as a whole, since null values lead to the
            // single cause-less mission.
            addConstraintCheckMissions(changeLogEntry.getElementId(), null);
        }
    }

    protected void enqueueMission(IGeneratorActionMetadata actionMetadata, String cause)
    {
        // Missions go to the changed element itself, with the kind recorded in the change-log
        // entry.
        enqueueMissionForElement(actionMetadata, changeLogEntry.getElementId(), changeLogEntrySO.getElementKind(),
                cause);
    }
}
