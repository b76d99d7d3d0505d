// Stand-in for the hosting modelling server: a mission: an action on an element, its cause, the user who caused it and the version
// configuration current when it was enqueued.
package de.vw.exam.server.data.design.po.generatordata;

public class XmMissionPO {
    private final int actionId;
    private final Long elementId;
    private final String cause;
    private final String causingUser;
    private final Long configurationId;

    public XmMissionPO(int actionId, Long elementId, String cause, String causingUser, Long configurationId) {
        this.actionId = actionId;
        this.elementId = elementId;
        this.cause = cause;
        this.causingUser = causingUser;
        this.configurationId = configurationId;
    }

    public int getActionId() {
        return actionId;
    }

    public Long getElementId() {
        return elementId;
    }

    public String getCause() {
        return cause;
    }

    public String getCausingUser() {
        return causingUser;
    }

    public Long getConfigurationId() {
        return configurationId;
    }
}
