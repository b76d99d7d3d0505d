// Stand-in for the hosting modelling server: the severity of a problem.
package de.vw.exam.shared.ws1.basetypes;

public enum Severity {
    ERROR
}
