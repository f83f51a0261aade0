/*
 * Runs a regex search over the current Bible and passes each hit to a SearchListener. runSearch
 * compiles the query after loading accent rules, searches any explicit verse references, then
 * scans every chapter of every book. Accent-insensitive searches fold both pattern and text with
 * the same rules, and an offset map carries match positions back to the original text. Matches are
 * wrapped in <b><u>…</u></b> and trimmed to nearby sentences. setContext must be called first.
 */
package bible.search;

import app.SearchQuery;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import util.Messages;

import model.VerseRef;
import model.SearchHit;
import model.Bible;
import model.Chapter;
import model.Token;

import render.TextRenderer;

import style.ElementStyle;
import style.StyleMap;

public class TextSearcher {

	private model.AppContext context;
	/**
	 * Stays null until loadAccentPairs runs, and stripAccentsWithOffsets reads it.
	 */
	private List accentPairs;
	private String removableChars;
	private String searchingLabel;
	private String foundLabel;
	private String sentenceEnders;
	private int excerptLength;
	/**
	 * When true, the token loop in searchChapter and the chapter loop in runSearch stop.
	 */
	private boolean enabled = false;
	private Pattern pattern = null;
	private final SearchListener listener;

	protected class AccentPair {

		String from;
		String to;

		AccentPair(String fromString, String toString) {

			from = fromString;
			to = toString;
		}
	}

	public TextSearcher(SearchListener srchListener){
		removableChars = "";
		listener = srchListener;
	}

	private String unescapeUnicode(String charString) {

		if (charString.length() == 6 && charString.startsWith("\\u")) {

			char c = (char) Integer.parseInt(charString.substring(2), 16);
			charString = String.valueOf(c);
		}
		return charString;
	}

	// Trims long text to the sentences around the highlighted match.
	private String excerptAroundMatch(String text) {

		// Text of excerptLength chars or fewer is returned whole. Otherwise s starts at the first
		// highlight and e just past the last one, where 8 is the length of "</u></b>".
		if (text.length() > excerptLength) {

			int b = text.indexOf("<b><u>");
			int e = text.lastIndexOf("</u></b>") + 8;
			int s = b < 0 ? 0 : b;
			int f = text.length();

			// Moves back to the nearest sentence ender and starts just after it, or at 0. Example:
			// "A. B <b><u>x</u></b>" starts at index 2.
			while (s > 0) {
				if (sentenceEnders.indexOf(text.charAt(s)) >= 0) {
					s++;
					break;
				}
				s--;
			}
			// Keeps text up to and including the first ender after the match; with none, f stays
			// at the text length.
			while (e < text.length()) {
				if (sentenceEnders.indexOf(text.charAt(e)) >= 0) {
					f = e + 1;
					break;
				}
				e++;
			}

			text = text.substring(s, f);
		}
		return text;
	}

	private void loadAccentPairs() {

		String accentsList = context.getConfiguration().getProperties().getValue("search-accents-to-remove");

		if (accentsList == null) accentsList = "";

		Pattern p = Pattern.compile("(\\S|(?:\\\\u[0-9a-fA-F]{4}))>((?:\\\\u[0-9a-fA-F]{4})|\\S)", 0);
		Matcher rules = p.matcher(accentsList);

		accentPairs = new ArrayList();

		while (rules.find()) {

			String fromChar = unescapeUnicode(rules.group(1));
			String toChar = unescapeUnicode(rules.group(2));
			accentPairs.add(new AccentPair(fromChar, toChar));
		}

		p = Pattern.compile("(?<!>)\\\\u[0-9a-fA-F]{4}(?!>)", 0);
		rules = p.matcher(accentsList);
		StringBuilder buffer = new StringBuilder();

		while (rules.find()) buffer.append(unescapeUnicode(rules.group(0)));
		removableChars = buffer.toString();
	}

	private boolean compilePattern(SearchQuery query) {

		String srchPatt;

		Messages messages = Messages.INSTANCE;
		searchingLabel = messages.getString("Search_Searching");
		foundLabel = messages.getString("Search_Number_Found");

		// Reloaded on each search, before stripAccents, which needs both accentPairs and
		// removableChars.
		loadAccentPairs();

		srchPatt = query.getText();
		// The query text is folded the same way the verses will be, so an accented query still
		// matches folded text.
		if (!query.isAccentSensitive()) srchPatt = stripAccents(srchPatt);

		try {
			pattern = Pattern.compile(srchPatt, query.getFlags());
		}
		catch(PatternSyntaxException pse) {

			// runSearch then returns without reporting anything.
			return false;
		}
		return true;
	}

	private boolean isEnabled() {

		return enabled;
	}

	private String stripAccents(String phrase) {

		return stripAccentsWithOffsets(phrase, new int[phrase.length() * 2 + 1]);
	}

	// Fills offsets with the index in phrase that each output character came from.
	private String stripAccentsWithOffsets(String phrase, int[] offsets) {

		StringBuilder buffer = new StringBuilder(phrase.length());

		for (int i = 0; i < phrase.length();) {

			int code = phrase.codePointAt(i);
			int length = Character.charCount(code);

			// Removed code points produce no output and no offset entry.
			if (removableChars.indexOf(code) < 0) {

				String currentChar = phrase.substring(i, i + length);

				// Pairs are applied in list order to the running result, so the rules a>b and b>c
				// turn a into c.
				for(Iterator it = accentPairs.iterator(); it.hasNext();) { AccentPair pair = (AccentPair) it.next();

					if (currentChar.equals(pair.from)) currentChar = pair.to;
				}

				for (int j = 0; j < currentChar.length(); j++) {

					offsets[buffer.length()] = i;
					buffer.append(currentChar.charAt(j));
				}
			}
			i += length;
		}

		// The final entry maps the end of the output to the end of the input, so offsets needs
		// output length plus one slots. Example: with m removable, "emx" folds to "ex" with
		// offsets 0, 2, 3.
		offsets[buffer.length()] = phrase.length();
		return buffer.toString();
	}

	private String renderToken(Token token, TextRenderer renderer) {

		return renderer.render(token.getText());
	}

	/**
	 * Emits one hit per referenced verse that exists, built from its text tokens without headings
	 * or comments. The pattern is not applied here.
	 */
	private void searchVerses(SearchQuery query, TextRenderer renderer, Bible bible) {

		for(Iterator it = renderer.parseReferences(query.getReferenceText(), bible, true).iterator(); it.hasNext();) {

			VerseRef ref = (VerseRef) it.next();

			model.Book book = bible.getBook(ref.getBookId());
			listener.loadBook(bible,book);

			Chapter chapter = book.getChapter(ref.getChapterNumber());
			if (null != chapter) {

				listener.onChapter(bible, book, chapter);

				// A chapter-only reference falls back to the chapter's first verse.
				if (!ref.hasVerse()) ref.setVerse(chapter.getFirstVerse());

				if (chapter.containsVerse(ref.getVerse())) {

					ArrayList fragments = context.getVerseTokens(chapter, ref.getVerseNumber(), ref.getVerseNumber());
					StyleMap styles = context.getConfiguration().getStyles();
					StringBuilder buffer = new StringBuilder();

					for(Iterator iter = fragments.iterator(); iter.hasNext();) { Token token = (Token) iter.next();

						AbstractCollection styleStack = styles.getStyleStack(token.getStyle());
						if (!styleStack.contains(ElementStyle.SECTION_HEADING) &&
								!styleStack.contains(ElementStyle.COMMENT)      &&
								  token.isText()) {
							buffer.append(renderer.formatText(renderToken(token, renderer)));
						}
					}

					String excerpt = excerptAroundMatch(buffer.toString());
					ref.setBibleId(bible.getId());
					SearchHit hit = new SearchHit(ref, excerpt);
					listener.onResult(hit);
					query.countMatch();
				}
			}
		}
	}

	private void searchChapter(SearchQuery query, TextRenderer renderer, Bible bible, model.Book book, Chapter chapter) {

		StyleMap styles = context.getConfiguration().getStyles();
		ArrayList tokens = chapter.getTokens();
		String number = "";

		for (Iterator iter = tokens.iterator(); iter.hasNext();) { Token token = (Token) iter.next();

			AbstractCollection styleStack = styles.getStyleStack(token.getStyle());
			// The latest verse-number token labels the text that follows it; before the first one,
			// the number is empty.
			if (styleStack.contains(ElementStyle.VERSE_NUMBER)) number = token.getContent();

			if (!styleStack.contains(ElementStyle.SECTION_HEADING) &&
					!styleStack.contains(ElementStyle.COMMENT) &&
					token.isText()) {
				// Each text token is matched on its own, so one verse can produce several hits.
				emitHighlights(renderToken(token, renderer), query, renderer, bible, book, chapter, number);
			}
			// Checked after every token, so setEnabled(true) stops mid-chapter.
			if (isEnabled()) break;
		}
	}

	private void searchHtmlChapter(SearchQuery query, Bible bible, model.Book book, Chapter chapter) {

		String source = chapter.getHtml();
		StringBuffer dest = new StringBuffer(source.length());

		Pattern regex = Pattern.compile("</?([A-Za-z]*(\\s+[-a-z]+=\".*?\")*)>");
		Matcher fragments = regex.matcher(source);

		// Strip all tags; anything before </head> is discarded.
		while (fragments.find()) {
			if (fragments.group(0).equals("</head>")) dest.setLength(0);
			fragments.appendReplacement(dest, "");
		}
		fragments.appendTail(dest);
		// With a null renderer and an empty number, HTML hits are left unformatted and carry no
		// verse number.
		emitHighlights(dest.toString(), query, null, bible, book, chapter, "");
	}

	private void emitHighlights(String verse, SearchQuery query, TextRenderer renderer, Bible bible, model.Book book, Chapter chapter, String number) {

		int end = 0;

		String searchVerse;
		StringBuilder buffer = null;
		int[] offsetMap = null;

		// Only the copy used for matching is folded; verse stays as it is for output. The array
		// covers output up to twice the input length, since a one-char source may map to a
		// two-char code point, plus the end entry.
		if (!query.isAccentSensitive()) {
			offsetMap = new int[verse.length() * 2 + 1];
			searchVerse = stripAccentsWithOffsets(verse, offsetMap);
		}
		else searchVerse = verse;

		Matcher matches = pattern.matcher(searchVerse);
		// Whole-word queries read capture group 2 and others group 1, so the compiled pattern must
		// define that group.
		int group = query.isWholeWords() ? 2 : 1;

		while(matches.find()) {

			// The buffer is created on the first match, so a verse with no match emits no hit.
			if (null == buffer) buffer = new StringBuilder(verse.length() + 32);
			int wordStart = matches.start(group);
			if (null != offsetMap) wordStart = offsetMap[wordStart];
			int wordEnd = matches.end(group);
			if (null != offsetMap) wordEnd = offsetMap[wordEnd];
			// Copies the unmatched text since the previous match, then the original, unfolded
			// chars of this match between highlight tags.
			buffer.append(verse, end, wordStart);
			buffer.append("<b><u>");
			buffer.append(verse, wordStart, wordEnd);
			buffer.append("</u></b>");
			query.countMatch();
			end = wordEnd;
		}
		if (null != buffer) {

			buffer.append(verse, end, verse.length());
			String phrase = buffer.toString();

			if (null != renderer) {

				phrase= renderer.formatText(phrase);
				phrase = renderer.postProcess(phrase);
			}
			phrase = excerptAroundMatch(phrase);
			VerseRef verseRef = new VerseRef(book.getId(), chapter.getNumber(), number);
			verseRef.setBibleId(bible.getId());
			SearchHit hit = new SearchHit(verseRef, phrase);
			listener.onResult(hit);
		}
	}

	public void runSearch() {

		SearchQuery query = context.getSearchQuery();
		if (!compilePattern(query)) return;

		TextRenderer renderer = listener.getRenderer();

		// Set before any excerpt is made: texts over 100 chars are cut at '.', '?' or '!'.
		excerptLength = 100;
		sentenceEnders = ".?!";

		Bible bible = context.getCurrentBible();
		if (null == bible) return;

		searchVerses(query, renderer, bible);

		ArrayList books = bible.getBooks();

		for(Iterator it = books.iterator(); it.hasNext();) { model.Book book = (model.Book) it.next();

			listener.onResult(null);

			boolean closeBookWhenFinished = false;

			// Only books loaded for the search are unloaded afterwards.
			if (!book.isLoaded()) {
				listener.loadBook(bible, book);
				closeBookWhenFinished = true;
			}

			// The book loop itself does not check the flag; after setEnabled(true), later books
			// skip their chapters but are still loaded and unloaded.
			for(int i = 0; !isEnabled() && i < book.getChapters().size(); i++) {

				Chapter chapter = book.getChapters().get(i);
				listener.onChapter(bible, book, chapter);

				if (chapter.isHtml()) searchHtmlChapter(query, bible, book, chapter);
				else searchChapter(query, renderer, bible, book, chapter);
			}
			if (closeBookWhenFinished) book.unload();
		}
	}

	public void setContext(model.AppContext context) {

		this.context = context;
	}

	public void setEnabled(boolean flag) {

		enabled = flag;
	}
}
