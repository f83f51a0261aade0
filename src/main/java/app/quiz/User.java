package app.quiz;

/**
 * Who may take a quiz: AFTER, only users who completed the quiz it comes after.
 */
public enum User {
    AFTER
}
