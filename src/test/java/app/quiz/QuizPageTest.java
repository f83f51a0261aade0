/*
 * Tests the HTML that QuizPage writes for intro, question, score, keypad and locked pages. The
 * fixture holds a Bible with its own digit set and two books, each with a quiz. It also holds a
 * theme whose colours resolve "@Name" references in styles. question() appends questions to the
 * first quiz, and the tests answer them to check status, scoring and unlocking.
 */
package app.quiz;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import config.Module;
import model.AppContext;
import model.Bible;
import model.Book;
import style.ContentItem;
import style.ElementStyle;

public class QuizPageTest {

    /**
     * Numbers are expected to be written with this digit set, so 1 appears as "١" (747, 767).
     */
    private final Bible bible = new Bible("B1", "٠١٢٣٤٥٦٧٨٩", true);
    /**
     * The "~" in the title is expected to come out as "&nbsp;" with its surrounding spaces kept
     * (719).
     */
    private final Book quizBook = new Book("Q1", "First ~ quiz");
    private final Book nextQuiz = new Book("Q2", "Second quiz");
    /**
     * *all* is expected to become <i>all</i>, and " !" to become "&nbsp;!" (720).
     */
    private final FieldType quiz = new FieldType("Answer *all* questions !", 1);
    private final QuizPage page;

    public QuizPageTest() {
        Module module = new Module("body { }", "Normal");

        module.getColors().put("Normal", Map.of("TextColor", "#111111", "Accent", "teal"));
        // "@Accent" is resolved from the "Normal" theme, which gives ".quiz-question { color:
        // teal; }".
        module.getStyles().add(new ContentItem("quiz-question", ElementStyle.COMMENT, Map.of("color", "@Accent")));
        quizBook.setQuiz(quiz);
        // The second quiz has no intro text. It is used as the locked quiz in the last tests.
        nextQuiz.setQuiz(new FieldType(null, 1));
        bible.getBooks().add(quizBook);
        bible.getBooks().add(nextQuiz);
        page = new QuizPage(new AppContext(module, bible, true), bible, quizBook);
        page.setImageNames(List.of("images/q1/Cat.png"));
    }

    /**
     * Each call appends one more question to the shared quiz. It has a wrong text answer "Dog" and
     * a correct image answer with the explanation "Cats purr".
     */
    private ValueLookup question(int number) {
        ValueLookup question = new ValueLookup(number, "Which one ?", "cat.png", 2, null);

        question.getAnswers().add(new UserDetail("Dog", null, false, null));
        question.getAnswers().add(new UserDetail(null, "cat.png", true, "Cats purr"));
        quiz.getQuestions().add(question);
        return question;
    }

    @Test
    public void introPageShowsTitleIntroAndStartButton() {
        String html = page.introPage();

        assertTrue(html, html.contains("<div class=\"quiz-intro-title\">First &nbsp; quiz</div>"));
        assertTrue(html.contains("Answer <i>all</i> questions&nbsp;!"));
        assertTrue(html.contains(">Start<"));
        assertTrue(html.contains(".quiz-question { color: teal; }"));
        assertTrue(html.contains("color: #111111;"));
    }

    @Test
    public void styleLeavesOutAColourTheThemeLacks() {
        Module module = new Module("", "Normal");

        module.getColors().put("Normal", Map.of("Accent", "teal"));
        module.getStyles().add(new ContentItem("quiz-answer", ElementStyle.COMMENT,
                new TreeMap<>(Map.of("color", "@Accent", "background-color", "@LinkColor"))));
        // "@LinkColor" is not in the theme, so background-color is dropped and only color remains.
        // The TreeMap fixes the order of the attributes.
        String html = new QuizPage(new AppContext(module, bible, true), bible, quizBook).introPage();

        assertTrue(html, html.contains(".quiz-answer { color: teal; }"));
    }

    @Test
    public void questionPageWritesTwoAnswersInOneRowWithStatusAndTimer() {
        ValueLookup first = question(1);
        // Choosing answer 0, "Dog", is wrong, so question 2's status cell is marked incorrect.
        // Question 1 is still unanswered and current.
        question(2).choose(0);

        quiz.setTimerSeconds(3);
        quiz.setStatusShown(true);
        String html = page.questionPage(first);

        assertTrue(html, html.contains("<div class=\"quiz-question-number\">١</div>"));
        assertTrue(html.contains("<div class=\"quiz-question\">Which one&nbsp;?</div>"));
        assertTrue(html.contains("src=\"file:///android_asset/images/q1/Cat.png\""));
        assertTrue(html.contains("<tr>\n<td width=\"50%\">\n<div class=\"quiz-answer\" id=\"answer-0\" onclick=\"selectQuizAnswer(0)\">Dog</div>"));
        assertTrue(html.contains("<td id=\"answer-1\" width=\"50%\" style=\"padding:2%;\">"));
        // Two answers share a single table row, each 50% wide. The image answer's cell is padded.
        assertEquals(1, html.split("<tr>").length - 1);
        assertTrue(html.contains("id=\"explanation\""));
        assertTrue(html.contains("class=\"quiz-question-status-cell unanswered current\""));
        assertTrue(html.contains("id=\"quiz-question-status-2\" class=\"quiz-question-status-cell incorrect\""));
        assertTrue(html.contains("class=\"warning\" data-duration-seconds=\"3\""));
        assertTrue(html.contains("arrow-rtl hidden"));
        assertEquals("", page.imageUrl("missing.png"));
    }

    @Test
    public void scorePageOffersNextQuizWhenPassedAndTryAgainWhenNot() {
        // Choosing answer 1 is correct, which gives a score of 1 out of 1. The comment stored for
        // score 1 is shown, and the passed page offers the next quiz and the contents.
        question(1).choose(1);
        quiz.getScoreComments().put(1, "Well done");
        String passed = page.scorePage();

        assertTrue(passed, passed.contains("<span class=\"quiz-score\">١</span>"));
        assertTrue(passed.contains("out of 1"));
        assertTrue(passed.contains("Well done"));
        assertTrue(passed.contains("Q-NEXT-QUIZ"));
        assertTrue(passed.contains("Q-CONTENTS"));

        // With no questions the score is 0 out of 0. That page offers try again and has no score
        // commentary.
        quiz.getQuestions().clear();
        String empty = page.scorePage();

        assertTrue(empty.contains("Q-TRY-AGAIN"));
        assertTrue(empty.contains("out of 0"));
        assertFalse(empty.contains("quiz-score-commentary"));
    }

    @Test
    public void keypadAndLockedPagesListWhatIsMissing() {
        String keypad = page.keypadPage();

        assertTrue(keypad.contains("onclick=\"addNumber(9)\""));
        assertTrue(keypad.contains("Enter the access code"));

        // The second quiz now requires Q1, so the locked page lists Q1's title as the missing
        // quiz.
        nextQuiz.getQuiz().setAccessAfter("Q1");
        String locked = page.lockedPage(bible, nextQuiz);

        assertTrue(locked, locked.contains("<div class=\"quiz-locked-title\">Second quiz</div>"));
        assertTrue(locked.contains("<div class=\"quiz-locked-name\">First ~ quiz</div>"));

        // After a question of Q1 is answered, here with the wrong answer, Q1 is no longer listed
        // as missing.
        question(1).choose(0);
        assertFalse(page.lockedPage(bible, nextQuiz).contains("quiz-locked-name"));
    }

    /**
     * The timeout catches endless following of the Q1 ↔ Q2 loop. Each quiz in the loop is expected
     * to be listed once, Q2 then Q1.
     */
    @Test(timeout = 10000)
    public void prerequisitesInALoopAreListedOnce() {
        nextQuiz.getQuiz().setAccessAfter("Q1");
        quiz.setAccessAfter("Q2");
        String locked = page.lockedPage(bible, nextQuiz);

        assertTrue(locked, locked.endsWith("<div class=\"quiz-locked-name\">Second quiz</div>\n"
                + "<div class=\"quiz-locked-name\">First ~ quiz</div>\n</body>\n</html>\n"));
    }
}
