/*
 * An untyped list of Property entries, with a linear lookup that returns the first entry whose
 * parameter equals the given one, or null when none matches.
 */
package app.subtitle;

import java.util.ArrayList;

public class PropertyList extends ArrayList {

    public void addProperty(String parameter, String value) {
        Property property = new Property(parameter, value);

        add(property);
    }

    public Property getProperty(String parameter) {
        Property found = null;

        for (Object entry : this) {
            Property property = (Property) entry;

            // The match is case-sensitive.
            if (property.getParameter().equals(parameter)) {
                found = property;

                break;
            }
        }

        return found;
    }
}
