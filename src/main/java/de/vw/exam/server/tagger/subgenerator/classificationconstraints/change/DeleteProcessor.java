/*
 * Handles a deletion only when the element no longer has a version and still belongs to a domain.
 * For every version configuration containing the change's version picker, it makes that
 * configuration current and queues a syntax check, so each configuration is rechecked separately.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.change;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.LogCode;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.modelapi.util.callercontext.CallerContextExtended;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.Collection;

public class DeleteProcessor extends AbstractClassConstraintCLEProcessor
{
    public DeleteProcessor(String sessionId, XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector,
            ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI)
    {
        super(sessionId, changeLogEntry, missionCollector, modelAPI, versionConfigAPI);
    }

    @Override
    public void processChangeLogEntry()
    {
        final Long id = IdUtil.asPO(getChangeLogEntry().getElementId());
        final IElement po = getModelAPI().getElementById(id);

        // Not much to do in this case
        if (po.hasVersion())
        {
            logger.debug(LogCode.DBG,
                    "Received Delete-ChangeLogEntry for ElementId %s, but Element still exists.", id);
            return;
        }

        // Elements outside a domain are not checked, matching the filter in creation handling.
        if (IdUtil.isNull(po.getDomainId()))
        {
            logger.debug(LogCode.DBG,
                    "Received Delete-ChangeLogEntry for ElementId %s, but Element is outside a domain.", id);
            return;
        }

        final long versionPickerId = IdUtil.asVAL(changeLogEntrySO.getVersionPickerId());
        // Every version configuration that contains the picker is affected; an empty result queues
        // nothing.
        final Collection<Long> modelConfigs =
                versionConfigAPI.getVersionConfigContainingPickerId(CallerContext.getSessionIdWithModel(),
                        versionPickerId);

        for (Long modelConfig : modelConfigs)
        {
            // The configuration must be current before queuing, so each mission is bound to the
            // configuration of this iteration.
            CallerContextExtended.setCurrentModelConfigurationByID(modelConfig, versionConfigAPI, modelAPI);
            addSyntaxConstraintCheckMission();
        }
    }
}
