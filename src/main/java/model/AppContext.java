package model;

import app.SearchQuery;
import config.Module;

import java.util.ArrayList;

/**
 * The running app: its settings, the Bible shown and the current search.
 */
public class AppContext {

    private final Module settings;
    private final Bible currentBible;
    private final boolean contentsPage;
    private SearchQuery searchQuery;

    public AppContext(Module settings, Bible currentBible, boolean contentsPage) {
        this.settings = settings;
        this.currentBible = currentBible;
        this.contentsPage = contentsPage;
    }

    /**
     * The asset folder of a book's images.
     */
    public static String getImageFolder(Bible bible, Book book) {
        return "images/" + book.getId().toLowerCase() + "/";
    }

    public Module getSettings() {
        return settings;
    }

    public Module getConfiguration() {
        return settings;
    }

    public boolean hasContentsPage() {
        return contentsPage;
    }

    public Bible getCurrentBible() {
        return currentBible;
    }

    public SearchQuery getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * The tokens from the marker of verse from up to the marker of the first verse after to.
     */
    public ArrayList getVerseTokens(Chapter chapter, String from, String to) {
        ArrayList<Token> tokens = new ArrayList<>();
        boolean inside = false;
        for (Token token : chapter.getTokens()) {
            if (!token.isText()) {
                if (token.getContent().equals(from)) {
                    inside = true;
                } else if (inside && util.StringUtils.sortKey(token.getContent()) > util.StringUtils.sortKey(to)) {
                    break;
                }
            }
            if (inside) {
                tokens.add(token);
            }
        }
        return tokens;
    }
}
