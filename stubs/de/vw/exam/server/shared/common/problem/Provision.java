// Stand-in for the hosting modelling server: whether a mission provides an inconsistency cause.
package de.vw.exam.server.shared.common.problem;

public enum Provision {
    NONE, OPTIONAL
}
