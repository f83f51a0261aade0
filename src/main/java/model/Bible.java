package model;

/**
 * A Bible translation: its books and how its numbers are written.
 */
public class Bible {

    private final String id;
    private final String digits;
    private final boolean rightToLeft;
    private final BookList books = new BookList();

    /**
     * @param digits the ten digits 0 to 9 of the translation's script, or null for ASCII digits
     */
    public Bible(String id, String digits, boolean rightToLeft) {
        this.id = id;
        this.digits = digits;
        this.rightToLeft = rightToLeft;
    }

    public String getId() {
        return id;
    }

    public BookList getBooks() {
        return books;
    }

    /**
     * The book with the id, or null.
     */
    public Book getBook(String bookId) {
        for (Book book : books) {
            if (book.getId().equals(bookId)) {
                return book;
            }
        }
        return null;
    }

    /**
     * The book after the given one, or null for the last.
     */
    public Book getNextBook(Book book) {
        int index = books.indexOf(book);
        return index >= 0 && index + 1 < books.size() ? books.get(index + 1) : null;
    }

    /**
     * The text with each ASCII digit written in the translation's digits.
     */
    public String formatDigits(Book book, String text) {
        if (digits == null) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            result.append(c >= '0' && c <= '9' ? digits.charAt(c - '0') : c);
        }
        return result.toString();
    }

    public boolean isRightToLeft(Book book) {
        return rightToLeft;
    }
}
