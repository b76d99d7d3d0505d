// Stand-in for the hosting modelling server: a cause is the XML id of an element.
package de.vw.exam.server.data.design.po.generatordata.devel;

import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

public final class CauseUtil {
    private CauseUtil() {
    }

    public static String convertPOToCause(Long id) {
        return IdUtil.asXML(id);
    }

    public static Long convertCauseToPO(String cause) {
        return Long.valueOf(cause);
    }
}
