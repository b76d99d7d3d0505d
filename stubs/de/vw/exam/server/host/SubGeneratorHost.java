// Stand-in for the hosting modelling server: deploys the sub-generator bean as the application server would, drains the change log
// into missions, and runs the missions, storing what each reports in place of its earlier results.
package de.vw.exam.server.host;

import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;
import de.vw.exam.server.generator.subgenerator.api.GenerationResultCollector;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.server.shared.common.problem.Provision;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.ClassificationConstraintChecker;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;

public class SubGeneratorHost {
    private final InMemoryModelServer server;
    private final String sessionId;
    private final ClassificationConstraintChecker bean = new ClassificationConstraintChecker();

    /** Fills the bean's @EJB fields by lookup name and its @Resource SessionContext. */
    public SubGeneratorHost(InMemoryModelServer server, String sessionId) throws ReflectiveOperationException {
        this.server = server;
        this.sessionId = sessionId;
        SessionContext sessionContext = (SessionContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SessionContext.class}, (proxy, method, args) -> {
                    // getBusinessObject returns the bean instance itself, so calls made through it
                    // skip any interceptors. An EJB container instead returns a reference whose
                    // calls go through the container. Every other SessionContext method throws
                    // UnsupportedOperationException here.
                    if (method.getName().equals("getBusinessObject")) return bean;
                    throw new UnsupportedOperationException(method.getName());
                });
        for (Field field : ClassificationConstraintChecker.class.getDeclaredFields()) {
            EJB ejb = field.getAnnotation(EJB.class);
            // @EJB fields are filled only by their lookup name through server.lookup, where an EJB
            // container can also resolve the bean by the field's type. Any @Resource field gets
            // the SessionContext whatever its type.
            Object value = ejb != null ? server.lookup(ejb.lookup())
                    : field.isAnnotationPresent(Resource.class) ? sessionContext : null;
            if (value != null) {
                field.setAccessible(true);
                field.set(bean, value);
            }
        }
        CallerContext.setSessionId(sessionId);
    }

    public ClassificationConstraintChecker getBean() {
        return bean;
    }

    /** Hands each change log entry to the bean, outside any configuration, and returns the missions. */
    public List<XmMissionPO> processChangeLog() {
        List<XmMissionPO> missions = new ArrayList<>();
        for (XmChangeLogEntryPO entry : server.takeChangeLog()) {
            CallerContext.setCurrentConfigurationId(null);
            bean.processChangeLogEntry(entry, missions::add);
        }
        return missions;
    }

    /** Runs each mission in its configuration, its results replacing its earlier ones; returns the aborted ones' reports. */
    public List<String> runMissions(List<XmMissionPO> missions) {
        List<String> aborted = new ArrayList<>();
        for (XmMissionPO mission : missions) {
            CallerContext.setCurrentConfigurationId(mission.getConfigurationId());
            GenerationResultCollector collector = new GenerationResultCollector(server);
            try {
                bean.processMission(mission, collector);
                IGeneratorActionMetadata action = actionMetadata(mission.getActionId());
                server.getModelInconsistencies().removeIf(stored -> isEarlierResult(stored, mission, action));
                collector.storeModelInconsistencies(sessionId);
            } catch (AbortActionException e) {
                aborted.add("Mission of action " + mission.getActionId() + " on element " + mission.getElementId()
                        + " aborted: " + e.getMessage());
            }
        }
        return aborted;
    }

    private IGeneratorActionMetadata actionMetadata(int actionId) {
        for (IGeneratorActionMetadata action : bean.getAllActionMetadata()) {
            if (action.getActionId() == actionId) return action;
        }
        throw new IllegalArgumentException("No action " + actionId);
    }

    /**
     * Whether the stored inconsistency is a result of the mission's action in its configuration about the mission's element
     * (its owner, or its cause where the action swaps them) and, where the action takes a cause and the mission has one,
     * about that cause on the other side.
     */
    private static boolean isEarlierResult(ModelInconsistency stored, XmMissionPO mission, IGeneratorActionMetadata action) {
        String owner = IdUtil.asXML(stored.subject().getOwner().getId().getElementId());
        boolean swapped = action.isOwnerAndCauseSwappedInModelInconsistency();
        String cause = mission.getCause();
        boolean byCause = action.getMissionCauseProvision() != Provision.NONE && cause != null && !cause.isEmpty();
        return stored.subject().getActionMetadata() == action
                && Objects.equals(stored.configurationId(), mission.getConfigurationId())
                && IdUtil.asXML(mission.getElementId()).equals(swapped ? stored.cause() : owner)
                && (!byCause || cause.equals(swapped ? owner : stored.cause()));
    }
}
