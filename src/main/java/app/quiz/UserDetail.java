package app.quiz;

/**
 * An answer to a quiz question: a text or an image, right or wrong, with an optional
 * explanation.
 */
public class UserDetail {

    private final String text;
    private final String image;
    private final boolean correct;
    private final String explanation;

    public UserDetail(String text, String image, boolean correct, String explanation) {
        this.text = text;
        this.image = image;
        this.correct = correct;
        this.explanation = explanation;
    }

    public boolean isImage() {
        return image != null;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean hasExplanation() {
        return explanation != null && !explanation.isEmpty();
    }
}
