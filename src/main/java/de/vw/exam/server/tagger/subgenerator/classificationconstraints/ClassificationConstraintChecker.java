/*
 * Checks classification constraints as an EJB subgenerator, in three stages: change-log entries,
 * missions and full rebuilds. Each change-log entry goes to a processor chosen by its change kind,
 * and that processor enqueues missions. Each mission is later resolved to its owning element and
 * handed to a mission processor. A rebuild for a version configuration first deletes every
 * inconsistency this subgenerator recorded, one action metadata at a time. It then checks each
 * element in its own new transaction, calling through the container proxy and sharing one result
 * collector that is stored and then cleared per element.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import de.vw.exam.server.bo.modelling.modelapi.api.IUntypedGeneratorSubject;
import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.IdUtilPO;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.util.SOGetterSetter;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.generator.base.api.StandardSubGeneratorId;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.AbstractSubGenerator;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.generator.subgenerator.api.IMissionCollector;
import de.vw.exam.server.generator.subgenerator.api.ISubGenerator;
import de.vw.exam.server.generator.subgenerator.api.util.UntypedGeneratorSubject;
import de.vw.exam.server.shared.common.annotation.ExamInterceptors;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.em.CreateCurrentEntityManagerInterceptor;
import de.vw.exam.server.shared.common.log.ExamLogger;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.shared.modelapi.util.SpecialElementIdGetter;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.change.AbstractClassConstraintCLEProcessor;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.change.ChangeProcessorFactory;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.mission.AbstractMissionProcessor;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.mission.MissionProcessorFactory;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.rebuild.IRebuildAllProcessor;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.rebuild.RebuildAllProcessor;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

/**
 * The bean is exposed both as a local ISubGenerator and as a no-interface view; the no-interface
 * view lets sessionContext.getBusinessObject(getClass()) return a proxy of this class for the
 * per-element rebuild call.
 */
@Stateless
@Local({ISubGenerator.class})
@LocalBean
@EJB(
        name = ClassificationConstraintChecker.GLOBAL_JNDI_NAME,
        beanInterface = ISubGenerator.class
)
public class ClassificationConstraintChecker extends AbstractSubGenerator
{
    // The same name is registered in the class-level @EJB annotation and returned by
    // getGlobalJNDIName, so the two stay in step.
    public static final String GLOBAL_JNDI_NAME = "java:global/exam/SubGenerator/ClassificationConstraintChecker";

    // LogCode builds its prefix as "SG" plus this id, so changing the enum constant also changes
    // every log code of this subgenerator.
    public static final short SUBGEN_ID = StandardSubGeneratorId.CLASSIFICATION_CONSTRAINT_CHECKER.getShortValue();

    private static ExamLogger logger = ExamLogger.getLogger(ClassificationConstraintChecker.class);

    @EJB(lookup = "java:global/exam/ModelAPILocal")
    private ModelAPILocal modelAPI;

    @EJB(lookup = "java:global/exam/GeneratorModelAPILocal")
    private GeneratorModelAPILocal generatorModelAPI;

    @EJB(lookup = "java:global/exam/VersionConfigAPILocal")
    private VersionConfigAPILocal versionConfigAPI;

    // Used only in the rebuild loop, to call the per-element rebuild through the container rather
    // than on this instance.
    @Resource
    private SessionContext sessionContext;

    @Override
    public short getId()
    {
        return ClassificationConstraintChecker.SUBGEN_ID;
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public String getGlobalJNDIName()
    {
        return ClassificationConstraintChecker.GLOBAL_JNDI_NAME;
    }

    @Override
    public void processChangeLogEntry(XmChangeLogEntryPO changeLogEntry, IMissionCollector missionCollector)
    {
        // The SO carries the version picker of the change, which decides below whether the entry
        // is considered at all.
        final ChangeLogEntrySO changeLogEntrySO = SOGetterSetter.getChangeLogEntryPropertiesSO(changeLogEntry);
        final Long nonVersionedPickerId = SpecialElementIdGetter.getNonVersionedPickerId(modelAPI);
        final Long versionPickerId = IdUtil.asPO(changeLogEntrySO.getVersionPickerId());
        // Changes made under the non-versioned picker produce no missions; nonVersionedPickerId
        // must be non-null here, because equals is called on it.
        if (nonVersionedPickerId.equals(versionPickerId)) return;
        // The factory returns null for change kinds other than CREATE, DELETE and MODIFY, so such
        // entries are ignored by the null check.
        final AbstractClassConstraintCLEProcessor changeProcessor = ChangeProcessorFactory.getChangeProcessor(
                CallerContext.getSessionIdWithModel(), changeLogEntry, missionCollector, getModelAPI(),
                getVersionConfigAPI());
        if (changeProcessor != null)
        {
            changeProcessor.processChangeLogEntry();
        }
    }

    @Override
    public void processMission(XmMissionPO mission, IGenerationResultCollector generationResultCollector)
            throws AbortActionException
    {
        // The action id stored on the mission selects the metadata constant, which isMissionValid
        // then uses to judge the mission against its element.
        final ClassificationConstraintActionMetadata actionType = ClassificationConstraintActionMetadata
                .getActionMetadataByID(mission.getActionId());
        final Long elementId = IdUtil.asPO(mission.getElementId());
        // The lookup takes a one-element id set, so the resulting map holds at most the owner,
        // keyed by the same id.
        final Map<Long, IElement> elements = getModelAPI().findElementsById(IdUtil.asPOSet0(elementId), null, true);
        final IElement owner = elements.get(elementId);
        // A mission whose element no longer exists, or that isMissionValid rejects, is dropped
        // without producing results.
        if ((owner == null) || !isMissionValid(mission, actionType, owner)) return;
        final AbstractMissionProcessor missionProcessor = MissionProcessorFactory.getMissionProcessor(
                CallerContext.getSessionIdWithModel(), mission, generationResultCollector, getModelAPI(),
                versionConfigAPI);
        if (missionProcessor != null)
        {
            missionProcessor.processMission(owner);
        }
    }

    @Override
    public IGeneratorActionMetadata[] getAllActionMetadata()
    {
        // Every constant of the metadata enum is reported as an action this subgenerator can run.
        return ClassificationConstraintActionMetadata.values();
    }

    @Override
    public IProblemMetadata[] getAllProblemMetadata()
    {
        return ClassificationConstraintActionMetadata.getAllProblemMetadata();
    }

    @Override
    public void rebuildAll(IdSubGenerator rebuildAllTask) throws AbortException
    {
        // Only tasks scoped to a version configuration are rebuilt; tasks with any other scope
        // return at once, leaving earlier results in place.
        if (rebuildAllTask.getActionScope() != XmActionScope.VERSION_CONFIG) return;

        // The caller context is prepared for the configuration or picker id of the task; if that
        // fails, nothing is deleted or checked.
        boolean callerContextValid = initCallerContextExtended(getModelAPI(), getVersionConfigAPI(),
                ClassificationConstraintActionMetadata.SYNTAX_CORRECT, rebuildAllTask.getConfigOrPickerId());
        if (!callerContextValid) return;

        // delete existing model inconsistencies created by this SubGen
        for (IGeneratorActionMetadata actionMetadata : ClassificationConstraintActionMetadata.values())
        {
            IUntypedGeneratorSubject generatorSubject = new UntypedGeneratorSubject(rebuildAllTask);
            getGeneratorModelAPI().deleteModelInconsistenciesImmediate(CallerContext.getCurrentSessionIdWithModel(),
                    actionMetadata, generatorSubject, null);
        }

        // One collector serves all elements; the per-element method stores and then clears it, so
        // it never holds more than one element's findings.
        GenerationResultCollector genResultCollector = new GenerationResultCollector(getGeneratorModelAPI());
        IRebuildAllProcessor checker = new RebuildAllProcessor(genResultCollector, getModelAPI());
        List<IdObjBranchVersion> ids = checker.getAllIdsToCheck();
        for (IdObjBranchVersion id : ids)
        {
            // Runs before each element, so the abort state of the task is consulted between
            // elements, never in the middle of one.
            checkAborted(rebuildAllTask, getGeneratorModelAPI());
            try
            {
                // Calling through the business object instead of this lets the container apply
                // REQUIRES_NEW and the entity-manager interceptor; a direct call would run every
                // element inside the outer transaction.
                sessionContext.getBusinessObject(getClass()).rebuildAll(
                    CallerContext.getCurrentSessionIdWithModel(), checker, id, genResultCollector);
            }
            catch (Throwable e)
            {
                // The failing element id is logged and the error rethrown, so one element's
                // failure ends the whole rebuild loop.
                logger.warn(LogCode.WARN_REBUILD_ALL_ERROR_AT_ELEMENT, e,
                        "Error seen at RebuildAll for Element %d", IdUtilPO.asPO(id));
                throw e;
            }
        }
    }

    // Each element commits or rolls back on its own, so one element's results are stored
    // independently of the others.
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @ExamInterceptors({CreateCurrentEntityManagerInterceptor.class})
    public void rebuildAll(String sessionId, IRebuildAllProcessor checker, IdObjBranchVersion id,
            GenerationResultCollector genResultCollector)
    {
        IElement owner = versionConfigAPI.findElementByIdVersion(sessionId, id, null, false);
        // Missing elements, unversioned ones, those with a generic version and those outside a
        // domain are skipped; none of them gets checked or stored.
        if ((owner == null) || !owner.hasVersion() || owner.getVersion().isGeneric() ||
                IdUtil.isNull(owner.getDomainId())) return;
        try
        {
            // doCheck fills the shared collector for this id; its findings are stored only if the
            // check completes without AbortActionException.
            checker.doCheck(id);
            genResultCollector.storeModelInconsistencies(sessionId);
        }
        catch (AbortActionException ex)
        {
            //TODO maybe break the general loop?
        }
        finally
        {
            // Clearing in finally keeps findings of a failed or aborted element from being stored
            // with the next element.
            genResultCollector.cleanupModelInconsistency();
        }
    }

    @Override
    protected void rebuildAll(RebuildAllAction rebuildAllAction) throws AbortException
    {
        // Rebuilds are driven by the IdSubGenerator overload above, so this entry point only
        // throws.
        throw new RuntimeException("Method should never be called.");
    }

    @Override
    protected ModelAPILocal getModelAPI()
    {
        return modelAPI;
    }

    @Override
    protected GeneratorModelAPILocal getGeneratorModelAPI()
    {
        return generatorModelAPI;
    }

    @Override
    protected VersionConfigAPILocal getVersionConfigAPI()
    {
        return versionConfigAPI;
    }
}
