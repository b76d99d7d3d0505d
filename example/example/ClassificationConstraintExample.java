/*
 * Walks the checker sub-generator through a scripted session and prints what it does at each step.
 * It first prints the deployed bean's identity, each action with the problems whose action
 * metadata is that same object, and two log codes. It then builds a model in a fresh in-memory
 * server and edits it in three rounds. Each round goes through run, which turns the logged changes
 * into missions, runs them, and prints the missions, the abort reports and the whole inconsistency
 * store. A final rebuildAll over the configuration shows what a full recheck leaves stored.
 */
package example;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.host.InMemoryModelServer;
import de.vw.exam.server.host.ModelInconsistency;
import de.vw.exam.server.host.SubGeneratorHost;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.ClassificationConstraintChecker;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.LogCode;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.List;

/**
 * Deploys the sub-generator in the stand-in server, builds a small model, runs the change log and a
 * rebuild, and prints the metadata, the missions and the stored inconsistencies.
 */
public final class ClassificationConstraintExample {
    /**
     * Elements created with DOMAIN are ones the change log and the rebuild consider; NO_DOMAIN
     * places an element outside any domain, as the crate and draft below show.
     */
    private static final Long DOMAIN = 1000L;
    private static final Long NO_DOMAIN = 0L;

    private ClassificationConstraintExample() {
    }

    public static void main(String[] args) throws Exception {
        InMemoryModelServer server = new InMemoryModelServer();
        SubGeneratorHost host = new SubGeneratorHost(server, "example-session");
        // The bean is deployed by the host against this server, so every later check reads the
        // model from it and stores its inconsistencies there.
        ClassificationConstraintChecker bean = host.getBean();

        System.out.println("== Sub-generator " + bean.getId() + " " + bean.getName() + " at " + bean.getGlobalJNDIName());
        for (IGeneratorActionMetadata action : bean.getAllActionMetadata()) {
            System.out.println("action " + action.getActionId() + " '" + action.getHeading() + "' scope "
                    + action.getActionScope());
            for (IProblemMetadata problem : bean.getAllProblemMetadata()) {
                // Problems are grouped by reference: a problem is printed under an action only
                // when its action metadata is that exact enum constant.
                if (problem.getActionMetadata() == action) {
                    System.out.println("  problem " + problem.getMessageID() + " " + problem.getSeverity() + ": "
                            + problem.getMessageTemplate().replace("\n", "\\n"));
                }
            }
        }
        System.out.println("log codes: DBG " + LogCode.DBG.code() + ", WARN_REBUILD_ALL_ERROR_AT_ELEMENT "
                + LogCode.WARN_REBUILD_ALL_ERROR_AT_ELEMENT.code());

        Long picker = server.createPicker();
        // The configuration holds the new picker together with the non-versioned picker, so
        // elements on either picker appear in it.
        Long config = server.createVersionConfiguration(picker, server.getNonVersionedPickerId());
        // Changes are logged under the current user, and each mission reports that user as its
        // causing user.
        server.setUser("alice");
        Long colour = server.createElement(ElementKind.CLASSIFICATION_DIMENSION, DOMAIN, picker, false);
        Long red = value(server, colour, picker);
        Long green = value(server, colour, picker);
        Long crimson = value(server, colour, picker);
        // Because crimson inherits from red, an element tagged crimson counts as tagged red when a
        // constraint links red.
        server.addRelation(crimson, red, RelationKind.CLASSIFICATION_VALUE_INHERITANCE);
        Long car = tagged(server, DOMAIN, picker, crimson);
        Long bike = tagged(server, DOMAIN, picker, green);
        // The crate lies outside any domain, yet it is tagged like bike; the tests show that a
        // constraint mission without a cause still checks such an element.
        Long crate = tagged(server, NO_DOMAIN, picker, green);
        // Changes on the non-versioned picker give no missions, so this entity only shows up in
        // the printed summary.
        Long note = server.createElement(ElementKind.ENTITY, DOMAIN, server.getNonVersionedPickerId(), false);
        Long constraint = server.createElement(ElementKind.CLASSIFICATION_CONSTRAINT, DOMAIN, picker, false);
        Long statement = server.createElement(ElementKind.SELECTION_STATEMENT, DOMAIN, picker, false);
        Long legacy = server.createElement(ElementKind.SELECTION_STATEMENT, DOMAIN, picker, false);
        // A selection statement outside any domain gets no syntax mission, so its text is never
        // checked here.
        Long draft = server.createElement(ElementKind.SELECTION_STATEMENT, NO_DOMAIN, picker, false);
        System.out.println("\n== Model: configuration " + config + " of picker " + picker + ", dimension colour "
                + colour + " with values red " + red + ", green " + green + ", crimson " + crimson
                + " (derived from red); car " + car + " tagged crimson, bike " + bike + " tagged green, crate "
                + crate + " (outside any domain) tagged green; constraint " + constraint + ", statements "
                + statement + " and " + legacy + "; " + note + " on the non-versioned picker, statement " + draft
                + " outside any domain");
        // This run sees every creation and relation above. Creating the constraint gives a syntax
        // mission and a constraint mission, both without a cause.
        run("alice builds the model", host, server);

        // Car meets this constraint through crimson, which inherits from red. Bike, tagged only
        // green, is reported as violating it until the third round.
        server.setText(constraint, "[[" + red + "]] or not [[" + colour + "]]");
        // The "and or" sequence is a syntax error, so one syntax inconsistency is stored for this
        // statement. The legacy statement's text below parses.
        server.setText(statement, "[[" + green + "]] and or [[" + crimson + "]]");
        server.setText(legacy, "[[" + colour + "]]");
        run("alice writes the constraint, a statement with a syntax error and a valid one", host, server);

        server.setUser("bob");
        // The text now parses, but it links an id that no element has.
        server.setText(statement, "[[" + green + "]] or [[9999]]");
        Long scarlet = value(server, colour, picker);
        // Bike is tagged with scarlet before scarlet inherits from red. The inheritance relation
        // is logged as its own change, and that change rechecks elements tagged scarlet against
        // constraints on red.
        server.addRelation(bike, scarlet, RelationKind.REFERS_CLASSIFICATION_VALUE);
        server.addRelation(scarlet, red, RelationKind.CLASSIFICATION_VALUE_INHERITANCE);
        // Missions for an element that has been deleted store nothing.
        server.deleteElement(legacy);
        run("bob links a missing element, tags bike with a new value scarlet derived from red (so bike meets the constraint), deletes "
                + legacy, host, server);

        // A rebuild scoped to the version configuration replaces that configuration's stored
        // inconsistencies with the ones it finds again. It skips elements outside any domain, on
        // other pickers, or with a generic version.
        bean.rebuildAll(new IdSubGenerator(XmActionScope.VERSION_CONFIG, config));
        System.out.println("\n== Rebuild all of configuration " + config);
        printInconsistencies(server.getModelInconsistencies());
    }

    /**
     * Each call creates a distinct classification value in DOMAIN and binds it to the dimension,
     * so red, green, crimson and scarlet differ only by their ids.
     */
    private static Long value(InMemoryModelServer server, Long dimension, Long picker) {
        Long value = server.createElement(ElementKind.CLASSIFICATION_VALUE, DOMAIN, picker, false);
        server.addRelation(value, dimension, RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION);
        return value;
    }

    /**
     * Creates an entity tagged with one value; the domain parameter lets the crate sit outside any
     * domain.
     */
    private static Long tagged(InMemoryModelServer server, Long domain, Long picker, Long value) {
        Long element = server.createElement(ElementKind.ENTITY, domain, picker, false);
        server.addRelation(element, value, RelationKind.REFERS_CLASSIFICATION_VALUE);
        return element;
    }

    /**
     * processChangeLog consumes the entries logged since its previous call, so each round reports
     * only its own changes. The store printed afterwards still holds the results of earlier
     * rounds.
     */
    private static void run(String title, SubGeneratorHost host, InMemoryModelServer server) {
        System.out.println("\n== " + title);
        List<XmMissionPO> missions = host.processChangeLog();
        for (XmMissionPO mission : missions) {
            System.out.println("mission " + ClassificationConstraintActionMetadata.getActionMetadataByID(
                    mission.getActionId()) + " on " + mission.getElementId() + ", cause " + mission.getCause()
                    + ", by " + mission.getCausingUser() + ", configuration " + mission.getConfigurationId());
        }
        // runMissions returns one report for each aborted mission; missions that complete return
        // nothing and leave their results in the store.
        host.runMissions(missions).forEach(System.out::println);
        System.out.println("stored inconsistencies:");
        printInconsistencies(server.getModelInconsistencies());
    }

    /**
     * Prints "none" for an empty store. Otherwise it prints one line per inconsistency, with
     * newlines flattened to spaces and the owner's element id shown.
     */
    private static void printInconsistencies(List<ModelInconsistency> inconsistencies) {
        if (inconsistencies.isEmpty()) System.out.println("  none");
        for (ModelInconsistency inconsistency : inconsistencies) {
            System.out.println("  " + inconsistency.problemMetadata().getSeverity() + " " + inconsistency.message()
                    .replace("\n", " ") + " [owner " + inconsistency.subject().getOwner().getId().getElementId()
                    + ", cause " + inconsistency.cause() + ", by " + inconsistency.causingUser() + "]");
        }
    }
}
