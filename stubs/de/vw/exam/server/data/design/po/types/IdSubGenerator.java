// Stand-in for the hosting modelling server: a rebuild task of a sub-generator: its scope and the configuration or picker id.
package de.vw.exam.server.data.design.po.types;

public class IdSubGenerator {
    private final XmActionScope actionScope;
    private final Long configOrPickerId;

    public IdSubGenerator(XmActionScope actionScope, Long configOrPickerId) {
        this.actionScope = actionScope;
        this.configOrPickerId = configOrPickerId;
    }

    public XmActionScope getActionScope() {
        return actionScope;
    }

    public Long getConfigOrPickerId() {
        return configOrPickerId;
    }
}
