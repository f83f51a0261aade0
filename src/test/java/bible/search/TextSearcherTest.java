/*
 * Checks the verse searcher against a small in-memory Bible: Genesis 1 with a heading and two
 * verses, John 3 with a heading and verse 16. The module styles v tokens as verse numbers and s
 * tokens as section headings, and maps é to e for accent-insensitive matching. Each test calls
 * search, which rebuilds that Bible, stores the query on the context and runs a collector that
 * also records each hit's excerpt. The tests check references, excerpt markup and how the options
 * change the hit count.
 */
package bible.search;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.SearchQuery;
import config.Module;
import model.AppContext;
import model.Bible;
import model.Book;
import model.Chapter;
import model.SearchHit;
import model.Token;
import model.VerseRef;
import style.ContentItem;
import style.ElementStyle;

public class TextSearcherTest {

    /**
     * JUnit creates a fresh instance per test, so each test starts empty, but successive searches
     * within one test append here.
     */
    private final List<String> excerpts = new ArrayList<>();

    private static void verse(Chapter chapter, String number, String text) {
        chapter.getTokens().add(new Token("v", number, false));
        chapter.getTokens().add(new Token("p", text, true));
    }

    private SearchResults search(String words, String references, boolean wholeWords, boolean accentSensitive) {
        Module module = new Module("", "Normal");
        Bible bible = new Bible("B", null, false);
        Book genesis = new Book("GEN", "Genesis");
        Book john = new Book("JHN", "John");
        Chapter one = new Chapter(1, null);
        Chapter three = new Chapter(3, null);

        module.getStyles().add(new ContentItem("v", ElementStyle.VERSE_NUMBER, Map.of()));
        module.getStyles().add(new ContentItem("s", ElementStyle.SECTION_HEADING, Map.of()));
        module.getProperties().put("search-accents-to-remove", "é>e");
        one.getTokens().add(new Token("s", "The creation of light", false));
        verse(one, "1", "In the beginning God created the heaven & the earth.");
        verse(one, "2", "And the earth was without form.");
        three.getTokens().add(new Token("s", "Created anew", true));
        verse(three, "16", "For God so loved the world. He gave his only Son, that whoever believes in him should not perish but have eternal life, as it was créated.");
        genesis.getChapters().add(one);
        john.getChapters().add(three);
        bible.getBooks().add(genesis);
        bible.getBooks().add(john);

        AppContext context = new AppContext(module, bible, false);

        context.setSearchQuery(new SearchQuery(words, references, wholeWords, accentSensitive));
        // The override calls super first so the base handling runs unchanged, and records excerpts
        // only for non-null hits.
        return new ResultCollector(context) {
            @Override
            public void onResult(SearchHit hit) {
                super.onResult(hit);
                if (hit != null) excerpts.add(hit.getExcerpt());
            }
        }.search();
    }

    /**
     * Expects a VerseRef and formats it as bible id, book id and chapter:verse, for example B GEN
     * 1:1.
     */
    private static String ref(Object result) {
        VerseRef ref = (VerseRef) result;
        return ref.getBibleId() + " " + ref.getBookId() + " " + ref.getChapterNumber() + ":" + ref.getVerseNumber();
    }

    @Test
    public void findsWholeWordsIgnoringAccentsInTwoBooksAndSkipsHeadings() {
        SearchResults results = search("created", null, true, false);

        assertTrue(results.isComplete());
        // Created anew would match as a whole word, but headings are skipped, leaving GEN 1:1 and
        // the accented créated in JHN 3:16.
        assertEquals(2, results.getResults().size());
        assertEquals("B GEN 1:1", ref(results.getResults().get(0)));
        assertEquals("B JHN 3:16", ref(results.getResults().get(1)));
        // Excerpts keep the original text, escape the ampersand and wrap the match in bold and
        // underline tags.
        assertEquals("In the beginning God <b><u>created</u></b> the heaven &amp; the earth.", excerpts.get(0));
        // The excerpt begins after the preceding sentence's period, leading space included, not at
        // the verse start.
        assertEquals(" He gave his only Son, that whoever believes in him should not perish but have eternal life, as it was <b><u>créated</u></b>.",
                excerpts.get(1));
    }

    @Test
    public void wholeWordsAndAccentSensitivityNarrowTheMatches() {
        // Accent sensitivity keeps only JHN 3:16; creat is no whole word, yet as a substring it
        // matches both verses.
        assertEquals(1, search("créated", null, true, true).getResults().size());
        assertEquals(0, search("creat", null, true, false).getResults().size());
        assertEquals(2, search("creat", null, false, false).getResults().size());
    }

    @Test
    public void reportsReferencedVersesAndNothingForAnEmptyQuery() {
        // With no words the references choose verses: GEN 1:2 directly, lowercase john as all of
        // JHN 3, whose only verse is 16, and unknown XYZ adds nothing.
        SearchResults results = search("", "GEN 1:2; john 3; XYZ 1", false, false);

        assertEquals(2, results.getResults().size());
        assertEquals("B GEN 1:2", ref(results.getResults().get(0)));
        assertEquals("B JHN 3:16", ref(results.getResults().get(1)));
        // A referenced verse's excerpt is its full text without highlight tags.
        assertEquals("And the earth was without form.", excerpts.get(0));
        assertTrue(search("", null, false, false).getResults().isEmpty());
    }
}
