package bible.search;

import model.AppContext;
import model.Bible;
import model.Book;
import model.Chapter;
import model.SearchHit;

import render.TextRenderer;

/**
 * Runs the search of an app context and gathers the verses found.
 */
public class ResultCollector implements SearchListener {

	private final AppContext context;
	private final TextRenderer renderer = new TextRenderer();
	private final SearchResults results = new SearchResults();

	public ResultCollector(AppContext context) {

		this.context = context;
	}

	/**
	 * Searches the context's current Bible for its search query.
	 */
	public SearchResults search() {

		TextSearcher searcher = new TextSearcher(this);
		searcher.setContext(context);
		searcher.runSearch();
		results.setComplete(true);
		return results;
	}

	public TextRenderer getRenderer() {

		return renderer;
	}

	public void onResult(SearchHit srchHit) {

		if (srchHit != null) results.addResult(srchHit.getRef());
	}

	public void onChapter(Bible activeBible, Book activeBook, Chapter activeChapter) {
	}

	public void loadBook(Bible activeBible, Book activeBook) {

		activeBook.load();
	}
}
