// Stand-in for the hosting modelling server: reads the properties of persistent objects.
package de.vw.exam.server.data.design.util;

import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;

public final class SOGetterSetter {
    private SOGetterSetter() {
    }

    public static ChangeLogEntrySO getChangeLogEntryPropertiesSO(XmChangeLogEntryPO changeLogEntry) {
        return changeLogEntry.getProperties();
    }
}
