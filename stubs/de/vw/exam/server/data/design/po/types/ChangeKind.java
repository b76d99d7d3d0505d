// Stand-in for the hosting modelling server: the kind of a change log entry.
package de.vw.exam.server.data.design.po.types;

public enum ChangeKind {
    CREATE, MODIFY, DELETE,
    /** An element moved to another domain; this sub-generator does not handle it. */
    MOVE
}
