package app.quiz;

import java.util.ArrayList;

public class AnswerList extends ArrayList<UserDetail> {

    /**
     * True when any answer has an explanation.
     */
    public boolean hasExplanation() {
        for (UserDetail answer : this) {
            if (answer.hasExplanation()) {
                return true;
            }
        }
        return false;
    }
}
