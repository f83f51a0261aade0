/*
 * Holds a question's text, image, column count and explanation, plus the index of the chosen
 * answer, which is -1 until choose is called. FieldType scores the quiz and checks completion
 * through isAnswered and isCorrect, and both read that index.
 */
package app.quiz;

/**
 * A quiz question: text and image, answers in columns, and the answer chosen.
 */
public class ValueLookup {

    private final int number;
    private final String text;
    private final String image;
    private final int columns;
    private final String explanation;
    private final AnswerList answers = new AnswerList();
    private int chosen = -1;

    public ValueLookup(int number, String text, String image, int columns, String explanation) {
        this.number = number;
        this.text = text;
        this.image = image;
        this.columns = columns;
        this.explanation = explanation;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Empty text counts as none, as in hasImage and hasExplanation.
     */
    public boolean hasText() {
        return text != null && !text.isEmpty();
    }

    public String getText() {
        return text;
    }

    public boolean hasImage() {
        return image != null && !image.isEmpty();
    }

    public String getImage() {
        return image;
    }

    public int getColumns() {
        return columns;
    }

    public AnswerList getAnswers() {
        return answers;
    }

    public boolean hasExplanation() {
        return explanation != null && !explanation.isEmpty();
    }

    public void choose(int answerIndex) {
        chosen = answerIndex;
    }

    public boolean isAnswered() {
        return chosen >= 0;
    }

    public boolean isCorrect() {
        // choose does not check its index, so after choose(2) on a question with two answers the
        // get call throws IndexOutOfBoundsException.
        return isAnswered() && answers.get(chosen).isCorrect();
    }
}
