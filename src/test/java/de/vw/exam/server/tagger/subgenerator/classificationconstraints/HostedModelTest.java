/*
 * Shared base for the checker tests: a model in an in-memory server with the bean deployed through
 * the host. Field initialisers run in declaration order before the constructor body, so the model
 * exists before the host does. The constructor then adds the crimson-to-red inheritance, deploys
 * the bean, drains the log and sets USER. Each test therefore starts with an empty change log, and
 * every change it makes is logged under USER. The helpers create tagged elements and expressions,
 * and turn missions into strings tests can compare.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.host.InMemoryModelServer;
import de.vw.exam.server.host.ModelInconsistency;
import de.vw.exam.server.host.SubGeneratorHost;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.List;

/**
 * A model in the stand-in server with the bean deployed through the host: a configuration of one
 * picker, a dimension colour with the values red, green and crimson, crimson derived from red.
 */
abstract class HostedModelTest {
    static final Long DOMAIN = 1000L;
    static final Long NO_DOMAIN = 0L;
    static final String USER = "alice";

    /**
     * The server must be declared before the other fields, because their initialisers call it;
     * value() also relies on picker already being assigned.
     */
    final InMemoryModelServer server = new InMemoryModelServer();
    final Long picker = server.createPicker();
    final Long config = server.createVersionConfiguration(picker, server.getNonVersionedPickerId());
    final Long colour = server.createElement(ElementKind.CLASSIFICATION_DIMENSION, DOMAIN, picker, false);
    final Long red = value(colour);
    final Long green = value(colour);
    final Long crimson = value(colour);
    final SubGeneratorHost host;
    final ClassificationConstraintChecker bean;

    HostedModelTest() throws Exception {
        server.addRelation(crimson, red, RelationKind.CLASSIFICATION_VALUE_INHERITANCE);
        host = new SubGeneratorHost(server, "test-session");
        bean = host.getBean();
        // The fixture's own changes are drained here, before USER is set, so none of them leaks
        // into a test's missions.
        host.processChangeLog();
        server.setUser(USER);
    }

    Long value(Long dimension) {
        Long value = server.createElement(ElementKind.CLASSIFICATION_VALUE, DOMAIN, picker, false);
        server.addRelation(value, dimension, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION);
        return value;
    }

    /**
     * Varargs tags: with no values the entity is created untagged.
     */
    Long tagged(Long domain, Long... values) {
        Long element = server.createElement(ElementKind.ENTITY, domain, picker, false);
        for (Long value : values) {
            server.addRelation(element, value, RelationKind.REFERS_CLASSIFICATION_VALUE);
        }
        return element;
    }

    /**
     * A tagger attachment with the text set when not null. Its creation is processed already, and
     * so is every change made before it.
     */
    Long expression(ElementKind kind, String text) {
        Long attachment = server.createElement(kind, DOMAIN, picker, false);
        // Processing right after creation discards the creation's missions and those of every
        // earlier change, so only the setText below is left pending.
        host.processChangeLog();
        if (text != null) server.setText(attachment, text);
        return attachment;
    }

    static String link(Long id) {
        return "[[" + id + "]]";
    }

    /** Each mission of the change log as "ACTION element cause user configuration". */
    List<String> missions() {
        // Each call consumes the log, so a second call with no changes in between returns an empty
        // list.
        return host.processChangeLog().stream().map(HostedModelTest::describe).toList();
    }

    /**
     * The action is printed with its enum name, and a missing cause prints as "null", matching the
     * strings that mission() builds.
     */
    static String describe(XmMissionPO mission) {
        return ClassificationConstraintActionMetadata.getActionMetadataByID(mission.getActionId()) + " "
                + mission.getElementId() + " " + mission.getCause() + " " + mission.getCausingUser() + " "
                + mission.getConfigurationId();
    }

    /** A mission as missions() describes it, by USER in the configuration. */
    String mission(ClassificationConstraintActionMetadata action, Long element, Long cause) {
        // Fixes the user to USER and the configuration to config; missions in other configurations
        // have to be spelled out by hand.
        return action + " " + element + " " + cause + " " + USER + " " + config;
    }

    /** Runs the change log's missions; returns the reports of the aborted ones. */
    List<String> run() {
        return host.runMissions(host.processChangeLog());
    }

    /**
     * Returns the messages from every configuration, in store order.
     */
    List<String> messages() {
        return server.getModelInconsistencies().stream().map(ModelInconsistency::message).toList();
    }
}
