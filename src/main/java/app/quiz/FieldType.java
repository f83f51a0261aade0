package app.quiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A quiz: its questions, timing, pass mark, comments and access rule.
 */
public class FieldType {

    private final List<ValueLookup> questions = new ArrayList<>();
    private final Properties properties = new Properties();
    private final ScoreComments scoreComments = new ScoreComments();
    private final String introText;
    private final int passMark;
    private int timerSeconds;
    private boolean statusShown;
    private User accessType;
    private String accessAfterId;

    public FieldType(String introText, int passMark) {
        this.introText = introText;
        this.passMark = passMark;
    }

    public String getIntroText() {
        return introText;
    }

    public List<ValueLookup> getQuestions() {
        return questions;
    }

    public Properties getProperties() {
        return properties;
    }

    public ScoreComments getScoreComments() {
        return scoreComments;
    }

    /**
     * A quiz is timed when each question has a time limit.
     */
    public boolean isTimed() {
        return timerSeconds > 0;
    }

    public int getTimerSeconds() {
        return timerSeconds;
    }

    public void setTimerSeconds(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    public boolean isStatusShown() {
        return statusShown;
    }

    public void setStatusShown(boolean statusShown) {
        this.statusShown = statusShown;
    }

    /**
     * The number of questions answered right.
     */
    public int getScore() {
        int score = 0;
        for (ValueLookup question : questions) {
            if (question.isCorrect()) {
                score++;
            }
        }
        return score;
    }

    public boolean isPassed() {
        return getScore() >= passMark;
    }

    /**
     * A quiz is completed when every question is answered.
     */
    public boolean isCompleted() {
        for (ValueLookup question : questions) {
            if (!question.isAnswered()) {
                return false;
            }
        }
        return !questions.isEmpty();
    }

    public User getAccessType() {
        return accessType;
    }

    public String getAccessAfterId() {
        return accessAfterId;
    }

    /**
     * Opens the quiz only after the quiz of the book with the id is completed.
     */
    public void setAccessAfter(String bookId) {
        accessType = User.AFTER;
        accessAfterId = bookId;
    }
}
