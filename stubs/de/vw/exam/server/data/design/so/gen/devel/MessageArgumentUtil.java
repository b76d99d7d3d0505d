// Stand-in for the hosting modelling server: creates message arguments.
package de.vw.exam.server.data.design.so.gen.devel;

import de.vw.exam.server.data.design.so.gen.ArgReferenceSO;
import de.vw.exam.server.data.design.so.gen.ArgTextSO;

public final class MessageArgumentUtil {
    private MessageArgumentUtil() {
    }

    public static ArgTextSO createArgTextSO(String text) {
        return new ArgTextSO(text);
    }

    public static ArgReferenceSO createArgReferenceSO(String xmlId) {
        return new ArgReferenceSO(xmlId);
    }
}
