package style;

import java.util.AbstractCollection;
import java.util.ArrayList;

/**
 * The text styles of a module.
 */
public class StyleMap extends ArrayList<ContentItem> {

    /**
     * The roles of the style with the name; empty when it has none or is not defined.
     */
    public AbstractCollection<ElementStyle> getStyleStack(String name) {
        ArrayList<ElementStyle> stack = new ArrayList<>();
        for (ContentItem item : this) {
            if (item.getName().equals(name) && item.getElementStyle() != null) {
                stack.add(item.getElementStyle());
            }
        }
        return stack;
    }
}
