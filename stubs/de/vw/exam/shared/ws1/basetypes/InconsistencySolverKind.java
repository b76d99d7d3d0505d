// Stand-in for the hosting modelling server: who can solve an inconsistency.
package de.vw.exam.shared.ws1.basetypes;

public enum InconsistencySolverKind {
    MODELER
}
