/*
 * Ordered list of books; insert shifts later books right.
 */
package model;

import java.util.ArrayList;

public class BookList extends ArrayList<Book> {

    public void insert(int index, Book book) {
        add(index, book);
    }
}
