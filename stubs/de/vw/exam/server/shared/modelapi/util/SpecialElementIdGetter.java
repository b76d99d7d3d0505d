// Stand-in for the hosting modelling server: ids of the server's special elements.
package de.vw.exam.server.shared.modelapi.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;

public final class SpecialElementIdGetter {
    private SpecialElementIdGetter() {
    }

    public static Long getNonVersionedPickerId(ModelAPILocal modelAPI) {
        return modelAPI.getNonVersionedPickerId();
    }
}
