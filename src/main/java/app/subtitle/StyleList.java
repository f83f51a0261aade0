/*
 * An untyped list of Style entries, searched by name while ignoring case; the first match is
 * returned, or null when no name matches.
 */
package app.subtitle;

import java.util.ArrayList;

public class StyleList extends ArrayList {

    public Style findByName(String name) {
        Style foundStyle = null;

        for (Object item : this) {
            Style style = (Style) item;

            if (style.getName().equalsIgnoreCase(name)) {
                foundStyle = style;

                break;
            }
        }

        return foundStyle;
    }
}
