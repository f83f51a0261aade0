package render;

import model.Bible;
import model.Book;
import model.VerseRef;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns Bible text into HTML and reads verse references such as "JHN 3:16; GEN 1".
 */
public class TextRenderer {

    private static final Pattern REFERENCE = Pattern.compile("\\s*(.+?)\\s+(\\d+)(?::(\\w+))?\\s*");

    /**
     * The text with HTML special characters escaped.
     */
    public String render(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The text with each "~" made a non-breaking space.
     */
    public String formatText(String text) {
        return text.replace("~", "&nbsp;");
    }

    /**
     * The text with runs of white space made one space, and none at the ends.
     */
    public String postProcess(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    /**
     * The references, separated by ";", to books of the Bible; a book is named by its id or,
     * with matchNames, by its name in any case. Other parts are left out.
     */
    public List<VerseRef> parseReferences(String text, Bible bible, boolean matchNames) {
        List<VerseRef> refs = new ArrayList<>();
        for (String part : text == null ? new String[0] : text.split(";")) {
            Matcher m = REFERENCE.matcher(part);
            if (m.matches()) {
                for (Book book : bible.getBooks()) {
                    if (book.getId().equals(m.group(1)) || (matchNames && book.getName().equalsIgnoreCase(m.group(1)))) {
                        refs.add(new VerseRef(book.getId(), Integer.parseInt(m.group(2)), m.group(3)));
                        break;
                    }
                }
            }
        }
        return refs;
    }
}
