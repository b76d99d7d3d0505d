// Stand-in for the hosting modelling server: element ids are Longs, 0 is the null id, the XML form is the decimal string.
package de.vw.exam.shared.ws1.basetypes.devel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class IdUtil {
    public static final Long NULLID_PO = 0L;
    public static final Long NO_ID_PO = NULLID_PO;

    private IdUtil() {
    }

    public static boolean isNull(Long id) {
        return id == null || id == 0L;
    }

    public static Long asPO(Long id) {
        return id;
    }

    public static long asVAL(Long id) {
        return isNull(id) ? 0L : id;
    }

    public static String asXML(Long id) {
        return isNull(id) ? null : id.toString();
    }

    /** A set of the one id, empty for the null id. */
    public static Set<Long> asPOSet0(Long id) {
        return isNull(id) ? Collections.emptySet() : Set.of(id);
    }

    /** The ids of the XML ids in their order, leaving out empty ones. */
    public static List<Long> xmlAsPOList0(List<String> xmlIds) {
        List<Long> ids = new ArrayList<>();
        for (String xmlId : xmlIds) {
            if (xmlId != null && !xmlId.isEmpty()) ids.add(Long.valueOf(xmlId));
        }
        return ids;
    }
}
