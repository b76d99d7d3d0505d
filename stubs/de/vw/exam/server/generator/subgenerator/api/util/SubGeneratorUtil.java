// Stand-in for the hosting modelling server: checks of the links in a text.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SubGeneratorUtil {
    private SubGeneratorUtil() {
    }

    /** Throws naming the ids that are not elements with a version in the current configuration. */
    public static void checkInvalidLinkById(List<Long> ids, ModelAPILocal modelAPI,
            VersionConfigAPILocal versionConfigAPI) throws AbortActionException {
        Map<Long, IElement> elements = modelAPI.findElementsById(ids, null, false);
        List<Long> invalid = new ArrayList<>();
        for (Long id : ids) {
            IElement element = elements.get(id);
            if (element == null || !element.hasVersion()) invalid.add(id);
        }
        if (!invalid.isEmpty()) throw new AbortActionException("Invalid links to elements " + invalid);
    }
}
