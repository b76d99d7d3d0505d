/*
 * Checks which missions processChangeLog derives from each kind of model change, using the fixture
 * from HostedModelTest. Each test compares strings built by mission() with those returned by
 * missions(). A bare missions() call drains the log, so the assertion after it sees only the
 * change under test. When several constraints are hit in no fixed order, both sides are sorted
 * before they are compared.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import static de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata.CONSTRAINT_MET;
import static de.vw.exam.server.tagger.subgenerator.classificationconstraints.problemmetadata.ClassificationConstraintActionMetadata.SYNTAX_CORRECT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.types.ChangeKind;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ChangeLogTest extends HostedModelTest {
    ChangeLogTest() throws Exception {
    }

    /**
     * Sorts the expected descriptions so they can be compared with sortedMissions() regardless of
     * the order in which missions are produced.
     */
    private static List<String> sorted(String... missions) {
        return Stream.of(missions).sorted().toList();
    }

    private List<String> sortedMissions() {
        return missions().stream().sorted().toList();
    }

    @Test
    void creatingAConstraintGivesASyntaxAndAConstraintMissionWithoutCause() {
        // The constraint has no text, yet creating it alone gives both missions with a null cause,
        // the syntax mission first.
        Long constraint = server.createElement(ElementKind.CLASSIFICATION_CONSTRAINT, DOMAIN, picker, false);
        assertEquals(List.of(mission(SYNTAX_CORRECT, constraint, null), mission(CONSTRAINT_MET, constraint, null)),
                missions());
    }

    @Test
    void changingASelectionStatementGivesASyntaxMissionOnly() {
        // expression() has already processed the creation, so only the setText mission remains. A
        // selection statement never gets a constraint mission.
        Long statement = expression(ElementKind.SELECTION_STATEMENT, link(red));
        assertEquals(List.of(mission(SYNTAX_CORRECT, statement, null)), missions());
    }

    @Test
    void taggingChecksTheConstraintsOnTheValuesDimensionAndTheElementAsCause() {
        Long shape = server.createElement(ElementKind.CLASSIFICATION_DIMENSION, DOMAIN, picker, false);
        Long round = value(shape);
        Long onRed = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(red));
        Long onColour = expression(ElementKind.CLASSIFICATION_CONSTRAINT, "not " + link(colour));
        Long onGreen = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(green));
        Long onRound = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(round));
        // Car starts out tagged round only, and the bare missions() call below drains every setup
        // change.
        Long car = tagged(DOMAIN, round);
        missions();

        // Car now carries both round and red. Each constraint on a value or dimension of either
        // tag gets a mission with car as its cause.
        server.addRelation(car, red, RelationKind.REFERS_CLASSIFICATION_VALUE);
        assertEquals(sorted(mission(CONSTRAINT_MET, onRed, car), mission(CONSTRAINT_MET, onColour, car),
                mission(CONSTRAINT_MET, onGreen, car), mission(CONSTRAINT_MET, onRound, car)), sortedMissions());

        // With round removed, car carries only red, and the constraint on round drops out of the
        // expected list.
        server.deleteRelation(car, round, RelationKind.REFERS_CLASSIFICATION_VALUE);
        assertEquals(sorted(mission(CONSTRAINT_MET, onRed, car), mission(CONSTRAINT_MET, onColour, car),
                mission(CONSTRAINT_MET, onGreen, car)), sortedMissions());
    }

    @Test
    void addingAValueToADimensionChecksTheDomainElementsTaggedWithItsValues() {
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(colour));
        Long car = tagged(DOMAIN, green);
        // This element is tagged red but lies outside any domain. Adding a value to colour gives
        // no mission for it, only for car.
        tagged(NO_DOMAIN, red);
        missions();

        value(colour);
        assertEquals(List.of(mission(CONSTRAINT_MET, constraint, car)), missions());
    }

    @Test
    void givingAValueABaseChecksElementsTaggedWithItOrItsDerivedValuesAgainstConstraintsOnTheBases() {
        Long onRed = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(red));
        expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(green));
        Long scarlet = value(colour);
        Long vermilion = value(colour);
        server.addRelation(vermilion, scarlet, RelationKind.CLASSIFICATION_VALUE_INHERITANCE);
        Long car = tagged(DOMAIN, scarlet);
        Long bike = tagged(DOMAIN, vermilion);
        tagged(DOMAIN, green);
        missions();

        // Scarlet now inherits through crimson from red, so car (scarlet) and bike (vermilion,
        // which inherits from scarlet) are rechecked against onRed. The green-tagged element and
        // the green constraint get nothing.
        server.addRelation(scarlet, crimson, RelationKind.CLASSIFICATION_VALUE_INHERITANCE);
        assertEquals(sorted(mission(CONSTRAINT_MET, onRed, car), mission(CONSTRAINT_MET, onRed, bike)),
                sortedMissions());
    }

    @Test
    void deletingAConstraintGivesItsMissionsOncePerConfigurationHoldingItsPicker() {
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, link(red));
        // A second configuration also holds the picker, so the deletion is reported once per
        // configuration that holds the constraint's picker.
        Long other = server.createVersionConfiguration(picker, server.createPicker());
        missions();

        server.deleteElement(constraint);
        // The missions for the other configuration differ from mission() only in their last field,
        // so they are built by hand. They come after those for config.
        String inOther = " " + constraint + " null " + USER + " " + other;
        assertEquals(List.of(mission(SYNTAX_CORRECT, constraint, null), mission(CONSTRAINT_MET, constraint, null),
                SYNTAX_CORRECT + inOther, CONSTRAINT_MET + inOther), missions());
    }

    @Test
    void entriesOnTheNonVersionedPickerOutsideDomainsOfOtherKindsOrForLiveElementsGiveNoMissions() {
        // The text is null, so this constraint is created and processed but never edited.
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        server.createElement(ElementKind.CLASSIFICATION_CONSTRAINT, DOMAIN, server.getNonVersionedPickerId(), false);
        server.createElement(ElementKind.SELECTION_STATEMENT, NO_DOMAIN, picker, false);
        // Both DELETE and MOVE entries name a constraint that still exists, and neither gives a
        // mission.
        for (ChangeKind kind : List.of(ChangeKind.DELETE, ChangeKind.MOVE)) {
            server.appendChangeLogEntry(new XmChangeLogEntryPO(kind, constraint, USER,
                    new ChangeLogEntrySO(picker, ElementKind.CLASSIFICATION_CONSTRAINT, List.of(), List.of())));
        }
        assertEquals(List.of(), missions());
    }
}
