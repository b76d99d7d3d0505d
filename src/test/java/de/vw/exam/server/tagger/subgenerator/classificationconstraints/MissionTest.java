/*
 * Runs missions and checks the inconsistencies they store: syntax errors with their positions,
 * constraint violations with and without a cause, aborts on missing links, replacement of earlier
 * results, and deleted elements. Each test sets texts after expression() has processed the
 * creation, then runs the pending missions and reads the store through messages().
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;
import de.vw.exam.server.host.ModelInconsistency;
import de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class MissionTest extends HostedModelTest {
    MissionTest() throws Exception {
    }

    /**
     * The stored message for an entity that fails a constraint.
     */
    private static String violation(Long element, Long constraint) {
        return "Entity " + element + " violates classification constraint " + constraint + ".";
    }

    @Test
    void syntaxErrorsStoreOneSyntaxInconsistencyNamingTheErrorAndItsPosition() {
        String badStatement = link(red) + " and or " + link(green);
        Long statement = expression(ElementKind.SELECTION_STATEMENT, null);
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        server.setText(statement, badStatement);
        server.setText(constraint, "(" + link(red));

        assertEquals(List.of(), run());
        // Positions are 1-based. If the link is "[[12]]", then " or " starts at index 10, and
        // adding 2 gives 12, the position of 'o'. For "(" followed by a 6-character link, the ')'
        // is missing at position 8, one past the end.
        assertEquals(List.of("Syntax error(s) in selection statement " + statement + ".\n Unexpected 'or' at position "
                + (badStatement.indexOf(" or ") + 2) + "\n", "Syntax error(s) in classification constraint "
                + constraint + ".\n Missing ')' at position " + (link(red).length() + 2) + " for '(' at position 1\n"),
                messages());
        // The statement's inconsistency is stored first. Syntax inconsistencies carry no cause but
        // do record the causing user.
        ModelInconsistency first = server.getModelInconsistencies().get(0);
        assertEquals(statement, first.subject().getOwner().getId().getElementId());
        assertEquals(null, first.cause());
        assertEquals(USER, first.causingUser());
    }

    @Test
    void validAndEmptyTextsStoreNothing() {
        Long valid = expression(ElementKind.SELECTION_STATEMENT, null);
        Long empty = expression(ElementKind.SELECTION_STATEMENT, null);
        Long emptyConstraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        server.setText(valid, "not (" + link(red) + " or " + link(colour) + ")");
        server.setText(empty, "");
        server.setText(emptyConstraint, "");
        List<XmMissionPO> missions = host.processChangeLog();
        // The two statements give one syntax mission each, and the constraint gives a syntax
        // mission and a constraint mission. Empty text counts as valid.
        assertEquals(4, missions.size());
        assertEquals(List.of(), host.runMissions(missions));
        assertEquals(List.of(), messages());
    }

    @Test
    void aLinkToAMissingElementAbortsTheMissionsAndStoresNothing() {
        tagged(DOMAIN, green);
        expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(9999L) + " or " + link(red));
        // Both missions abort, and each report names the missing id. Nothing is stored, not even
        // for the part of the text that does resolve.
        List<String> aborted = run();
        assertEquals(2, aborted.size());
        assertTrue(aborted.stream().allMatch(report -> report.contains("9999")), aborted.toString());
        assertEquals(List.of(), messages());
    }

    @Test
    void aConstraintMissionWithoutCauseChecksEveryTaggedElement() {
        // This element is tagged crimson, which inherits from red, so it meets the constraint.
        // Bike violates it, and so does the crate even though it lies outside any domain.
        tagged(DOMAIN, crimson);
        Long bike = tagged(DOMAIN, green);
        Long crate = tagged(NO_DOMAIN, green);
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(red));

        assertEquals(List.of(), run());
        assertEquals(Stream.of(violation(bike, constraint), violation(crate, constraint)).sorted().toList(),
                messages().stream().sorted().toList());
        ModelInconsistency first = server.getModelInconsistencies().get(0);
        // A constraint mission without a cause stores the constraint's id, as a string, as the
        // cause of each violation it finds.
        assertEquals(constraint.toString(), first.cause());
        assertEquals(ClassificationConstraintActionMetadata.CONSTRAINT_MET, first.subject().getActionMetadata());
    }

    @Test
    void aConstraintMissionWithCauseChecksOnlyThatElement() {
        tagged(DOMAIN, green);
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(red));
        // Draining here drops the check of the first green element, so the run below checks only
        // car, the cause of the new mission.
        missions();

        Long car = tagged(DOMAIN, green);
        run();
        assertEquals(List.of(violation(car, constraint)), messages());
    }

    @Test
    void aMissionsResultsReplaceItsEarlierOnes() {
        Long chair = tagged(DOMAIN, green);
        Long bike = tagged(DOMAIN, green);
        Long statement = expression(ElementKind.SELECTION_STATEMENT, null);
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        server.setText(statement, "or");
        server.setText(constraint, link(red));
        List<XmMissionPO> missions = host.processChangeLog();
        host.runMissions(missions);
        // Running the same missions twice leaves 3 entries, not 6, because each mission's results
        // replace its earlier ones.
        host.runMissions(missions);
        List<String> stored = messages();
        assertEquals(3, stored.size(), stored.toString());
        assertTrue(stored.get(0).startsWith("Syntax error(s) in selection statement " + statement), stored.get(0));
        assertTrue(stored.containsAll(List.of(violation(chair, constraint), violation(bike, constraint))));

        // Chair now also carries crimson and meets the constraint, so its violation disappears
        // while the statement's syntax error stays first.
        server.addRelation(chair, crimson, RelationKind.REFERS_CLASSIFICATION_VALUE);
        run();
        assertEquals(List.of(stored.get(0), violation(bike, constraint)), messages());
    }

    @Test
    void missionsForElementsDeletedSinceStoreNothing() {
        Long statement = expression(ElementKind.SELECTION_STATEMENT, "or");
        expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(red));
        missions();
        Long car = tagged(DOMAIN, green);
        server.setText(statement, "and");
        List<XmMissionPO> missions = host.processChangeLog();
        assertEquals(2, missions.size());

        // Car and the statement are deleted after their missions were derived; running those
        // missions then stores nothing and reports no abort.
        server.deleteElement(car);
        server.deleteElement(statement);
        assertEquals(List.of(), host.runMissions(missions));
        assertEquals(List.of(), messages());
    }
}
