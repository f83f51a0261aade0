/*
 * Callbacks TextSearcher uses to get its renderer, report hits (null before each book), announce
 * chapters and load books.
 */
package bible.search;

import model.SearchHit;
import model.Bible;
import model.Chapter;

import render.TextRenderer;

public interface SearchListener {

	public TextRenderer getRenderer();

	public void onResult(SearchHit srchHit);

	public void onChapter(Bible activeBible, model.Book activeBook, Chapter activeChapter);

	public void loadBook(Bible activeBible, model.Book activeBook);
}
