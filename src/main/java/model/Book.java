/*
 * Describes a book by id and name, with a chapter list owned by the book and an optional quiz
 * field type. A book counts as a quiz exactly when that type is set. The loaded flag is changed
 * only by load and unload, which leave the chapters untouched.
 */
package model;

import app.quiz.FieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * A book of a Bible: its chapters, or the quiz it is.
 */
public class Book {

    private final String id;
    private final String name;
    private final List<Chapter> chapters = new ArrayList<>();
    private FieldType quiz;
    private boolean loaded;

    public Book(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Accepts null, which counts as not a quiz.
     */
    public static boolean isQuiz(Book book) {
        return book != null && book.getQuiz() != null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FieldType getQuiz() {
        return quiz;
    }

    public void setQuiz(FieldType quiz) {
        this.quiz = quiz;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    /**
     * The chapter with the number, or null.
     */
    public Chapter getChapter(int number) {
        // Matches the stored chapter number, not the list position; the first match wins if
        // numbers repeat.
        for (Chapter chapter : chapters) {
            if (chapter.getNumber() == number) {
                return chapter;
            }
        }
        return null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }
}
