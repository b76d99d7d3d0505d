// Stand-in for the hosting modelling server: a link in a text is [[ID]], ID the decimal element id.
package de.vw.exam.shared.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextWithLinksUtil {
    public static final Pattern LINK = Pattern.compile("\\[\\[(\\d+)\\]\\]");

    private TextWithLinksUtil() {
    }

    /** The ids of the links in text order. */
    public static List<String> getReferences(String text) {
        List<String> references = new ArrayList<>();
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            references.add(matcher.group(1));
        }
        return references;
    }
}
