/*
 * Handles a creation by filtering out elements without a version or outside a domain, then running
 * the same steps as a modification of the new element.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints.change;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

public class CreateProcessor extends AbstractClassConstraintCLEProcessor
{
    /**
     * Built in the constructor from the same session, entry, collector and API beans, so the
     * delegated modification sees exactly this change-log entry.
     */
    private ModifyProcessor modifyProcessor;

    public CreateProcessor(String sessionId, XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector,
            ModelAPILocal modelAPI, VersionConfigAPILocal versionConfigAPI)
    {
        super(sessionId, changeLogEntry, missionCollector, modelAPI, versionConfigAPI);
        this.modifyProcessor = new ModifyProcessor(sessionId, changeLogEntry, missionCollector, modelAPI,
                versionConfigAPI);
    }

    @Override
    public void processChangeLogEntry()
    {
        final Long id = IdUtil.asPO(getChangeLogEntry().getElementId());
        // The element is read by its current id to decide whether the creation is relevant at all.
        final IElement po = getModelAPI().getElementById(id);

        // elements without a version or outside a domain are ignored
        if (!po.hasVersion() || IdUtil.isNull(po.getDomainId())) return;

        // a creation is handled like a modification
        modifyProcessor.processChangeLogEntry();
    }
}
