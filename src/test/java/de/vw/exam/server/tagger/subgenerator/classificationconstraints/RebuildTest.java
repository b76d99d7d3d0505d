/*
 * Checks rebuildAll. A rebuild scoped to a known version configuration replaces that
 * configuration's inconsistencies and leaves other configurations alone. Other tasks change
 * nothing. A cancelled task aborts, elements outside the configuration's checkable set are
 * skipped, and an error at one element is logged with its code and rethrown. badStatement creates
 * elements whose errors only a rebuild can find, because their change log is never run.
 */
package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.generator.base.api.AbortException;
import de.vw.exam.server.host.ModelInconsistency;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class RebuildTest extends HostedModelTest {
    /**
     * The rebuild task used by most tests: version-configuration scope with the fixture's
     * configuration id.
     */
    private final IdSubGenerator task = new IdSubGenerator(XmActionScope.VERSION_CONFIG, config);

    RebuildTest() throws Exception {
    }

    private List<String> messagesIn(Long configuration) {
        return server.getModelInconsistencies().stream().filter(i -> configuration.equals(i.configurationId()))
                .map(ModelInconsistency::message).toList();
    }

    /** A selection statement with a syntax error, outside the change log's missions. */
    private Long badStatement(Long domain, Long picker, boolean generic) {
        Long statement = server.createElement(ElementKind.SELECTION_STATEMENT, domain, picker, generic);
        server.setText(statement, "or");
        return statement;
    }

    @Test
    void rebuildReplacesTheConfigurationsInconsistenciesWithThoseFoundAgain() throws Exception {
        // A second configuration holding the picker, whose stored messages the rebuild must leave
        // untouched.
        Long other = server.createVersionConfiguration(picker);
        expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        expression(ElementKind.SELECTION_STATEMENT, null);
        Long car = tagged(DOMAIN, green);
        Long bike = tagged(DOMAIN, green);
        Long constraint = expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        Long statement = expression(ElementKind.SELECTION_STATEMENT, null);
        Long gone = value(colour);
        Long linksGone = expression(ElementKind.CLASSIFICATION_CONSTRAINT, null);
        server.setText(constraint, link(red));
        server.setText(statement, "or");
        // The linked value is deleted after it is linked, so checking this constraint fails while
        // evaluating rather than when parsing.
        server.setText(linksGone, link(gone));
        server.deleteElement(gone);
        run();
        // Bike now carries red and meets the constraint, but the missions are drained rather than
        // run, so its stale violation stays stored until the rebuild.
        server.addRelation(bike, red, RelationKind.REFERS_CLASSIFICATION_VALUE);
        missions();
        List<String> inOther = messagesIn(other);
        assertEquals(3, inOther.size());

        bean.rebuildAll(task);
        assertEquals(inOther, messagesIn(other));
        // After the rebuild, bike's stale violation is gone. The deleted link yields one
        // evaluation failure per tagged element instead of an abort.
        assertEquals(List.of("Entity " + car + " violates classification constraint " + constraint + ".",
                "Syntax error(s) in selection statement " + statement + ".\n Unexpected 'or' at position 1\n",
                evaluationFailure(car, linksGone, gone), evaluationFailure(bike, linksGone, gone)), messagesIn(config));
    }

    private static String evaluationFailure(Long element, Long constraint, Long linked) {
        return "Exception occurred when checking entity " + element + " against classification constraint " + constraint
                + ".\n Linked element " + linked + " has no version in the current configuration\n This is usually a"
                + " problem with the classification constraint.";
    }

    @Test
    void tasksOfAnotherScopeOrOfAnUnknownConfigurationDeleteAndCheckNothing() throws Exception {
        Long statement = expression(ElementKind.SELECTION_STATEMENT, "or");
        run();
        server.setText(statement, link(red));
        badStatement(DOMAIN, picker, false);
        missions();
        // The store holds one stale syntax error for the statement that has since become valid,
        // and nothing for the unchecked bad statement.
        List<ModelInconsistency> before = List.copyOf(server.getModelInconsistencies());
        assertEquals(1, before.size());

        // a rebuild of the configuration would drop the stale inconsistency and store the new statement's; this
        // task of another scope carries the configuration's id
        bean.rebuildAll(new IdSubGenerator(XmActionScope.PICKER, config));
        // the context is left without a configuration, where a rebuild would check every element
        bean.rebuildAll(new IdSubGenerator(XmActionScope.VERSION_CONFIG, 9999L));
        // Both the stale entry and the missing one are unchanged.
        assertEquals(before, server.getModelInconsistencies());
    }

    @Test
    void aCancelledTaskStopsBeforeCheckingAnElement() {
        badStatement(DOMAIN, picker, false);
        // The task is marked as cancelled before it starts, so rebuildAll throws AbortException
        // and stores nothing.
        server.cancel(task);
        assertThrows(AbortException.class, () -> bean.rebuildAll(task));
        assertEquals(List.of(), messages());
    }

    @Test
    void elementsWithoutDomainOrVersionOrWithAGenericVersionAreSkipped() throws Exception {
        // Of the four bad statements, only the last lies in a domain, on the configuration's
        // picker and with a non-generic version.
        badStatement(NO_DOMAIN, picker, false);
        badStatement(DOMAIN, server.createPicker(), false);
        badStatement(DOMAIN, picker, true);
        Long checked = badStatement(DOMAIN, picker, false);

        bean.rebuildAll(task);
        assertEquals(1, server.getModelInconsistencies().size());
        assertEquals(checked, server.getModelInconsistencies().get(0).subject().getOwner().getId().getElementId());
    }

    @Test
    void anErrorAtAnElementIsLoggedWithItsCodeAndEndsTheRebuild() {
        Long notAnAttachment = badStatement(DOMAIN, picker, false);
        // Replacing the version's detail makes this element fail the cast the checker applies,
        // raising a ClassCastException.
        server.getElementById(notAnAttachment).getVersion().setDetail("not an attachment");
        badStatement(DOMAIN, picker, false);
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached to the logger named after the checker class and removed in
        // finally, so later tests do not record into this list.
        Logger logger = Logger.getLogger(ClassificationConstraintChecker.class.getName());
        logger.addHandler(handler);
        try {
            // The rebuild logs one warning carrying the code, text and element id, rethrows the
            // same exception, and stores nothing, not even the second statement's syntax error.
            ClassCastException thrown = assertThrows(ClassCastException.class, () -> bean.rebuildAll(task));
            assertEquals(1, records.size());
            assertEquals(Level.WARNING, records.get(0).getLevel());
            assertTrue(records.get(0).getMessage().startsWith(LogCode.WARN_REBUILD_ALL_ERROR_AT_ELEMENT.code()
                    + " Error seen at RebuildAll for Element " + notAnAttachment), records.get(0).getMessage());
            assertSame(thrown, records.get(0).getThrown());
            assertEquals(List.of(), messages());
        } finally {
            logger.removeHandler(handler);
        }
    }
}
