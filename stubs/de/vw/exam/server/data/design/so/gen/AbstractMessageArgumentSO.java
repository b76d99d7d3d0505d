// Stand-in for the hosting modelling server: one argument of an inconsistency's message.
package de.vw.exam.server.data.design.so.gen;

public abstract class AbstractMessageArgumentSO {
    private final String value;

    protected AbstractMessageArgumentSO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
