// Stand-in for the hosting modelling server: one entry of the change log.
package de.vw.exam.server.data.design.po.generatordata;

import de.vw.exam.server.data.design.po.types.ChangeKind;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;

public class XmChangeLogEntryPO {
    private final ChangeKind changeKind;
    private final Long elementId;
    private final String user;
    private final ChangeLogEntrySO properties;

    public XmChangeLogEntryPO(ChangeKind changeKind, Long elementId, String user, ChangeLogEntrySO properties) {
        this.changeKind = changeKind;
        this.elementId = elementId;
        this.user = user;
        this.properties = properties;
    }

    public ChangeKind getChangeKind() {
        return changeKind;
    }

    public Long getElementId() {
        return elementId;
    }

    public String getUser() {
        return user;
    }

    public ChangeLogEntrySO getProperties() {
        return properties;
    }
}
