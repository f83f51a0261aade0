package model;

/**
 * A verse found by a search, with the text around the match.
 */
public class SearchHit {

    private final VerseRef ref;
    private final String excerpt;

    public SearchHit(VerseRef ref, String excerpt) {
        this.ref = ref;
        this.excerpt = excerpt;
    }

    public VerseRef getRef() {
        return ref;
    }

    public String getExcerpt() {
        return excerpt;
    }
}
