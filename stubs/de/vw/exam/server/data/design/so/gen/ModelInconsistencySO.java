// Stand-in for the hosting modelling server: the properties of a model inconsistency: its message arguments.
package de.vw.exam.server.data.design.so.gen;

import java.util.ArrayList;
import java.util.List;

public class ModelInconsistencySO {
    private final List<AbstractMessageArgumentSO> messageArgs = new ArrayList<>();

    public List<AbstractMessageArgumentSO> getMessageArgs() {
        return messageArgs;
    }
}
