/*
 * Builds the HTML pages of a quiz book (intro, question, score, keypad and locked pages) as
 * strings, using the inherited page writer. Each public page method follows the same order:
 * reset(), beginPage() to write the head with the quiz CSS and JavaScript, a body written by the
 * page's own steps, then endHtml() and getHtml(). The pages talk back to the host through link ids
 * such as Q-START, Q-ANSWER-n, Q-NEXT and Q-UNLOCK-code, which the generated script hands to
 * window.appBuilderViewer.onAppLink or, without that bridge, loads as the page location. The image
 * list given to setImageNames is shared state that imageUrl reads, so it must be set before a
 * question page with images is built.
 */
package app.quiz;

import text.TextChecks;

import java.util.List;
import java.util.Locale;

import output.OutputFormat;

import theme.ThemeColors;

import util.Markup;
import util.Messages;
import util.StringUtils;

import model.BookList;

/**
 * Quiz layout builder for quiz-type Books. Builds the quiz intro, question,
 * score, keypad and locked pages as HTML.
 */
public class QuizPage extends html.HtmlPageBase {

    /**
     * Settings, contents-page flag and the image folder come from here; the base class gets the
     * same context in the constructor.
     */
    private final model.AppContext appContext;
    /**
     * Supplies the digit formatting, right-to-left direction, next book and book lookup for the
     * pages.
     */
    private final model.Bible bible;
    private final model.Book book;
    /**
     * Names compared by imageUrl, case-insensitively; while null, no image name can be resolved.
     */
    private List imageNames;


    /**
     * @param appContext App context.
     * @param bible      The Bible the page belongs to (for language/formatting).
     * @param book       The quiz Book being rendered.
     */
    public QuizPage(model.AppContext appContext,
                    model.Bible bible,
                    model.Book book) {
        // The page is built in the APP output format; writeCssRules checks the format to choose
        // between the HTML rules (max width, multi-line styles) and the app rules.
        super(appContext, OutputFormat.APP);

        this.appContext = appContext;
        this.bible = bible;
        this.book = book;
    }


    /**
     * The list is stored by reference, so later changes made by the caller are seen by imageUrl.
     */
    public void setImageNames(List imageNames) {
        // Sets the list of image names
        this.imageNames = imageNames;
    }


    public String introPage() {
        // Returns the quiz intro page

        FieldType quiz;

        // The quiz is used without a null check, so introPage needs a book that carries a quiz.
        quiz = book.getQuiz();

        // Each page method starts with reset() so that getHtml() returns only the page being built
        // now, even when one QuizPage builds several pages in turn.
        reset();
        beginPage("Quiz Intro");

        startBody("quiz quiz-intro");

        write("<div id=\"content\">");

        // The title only gets typographic spacing; unlike the intro text, it goes through neither
        // markup conversion nor line-break conversion.
        write(div("quiz-intro-title", applyTypographicSpaces(book.getName())));

        // The intro block is left out when there is no intro text; when present, formatText turns
        // its markup and newlines into HTML.
        if (StringUtils.isNotEmpty(quiz.getIntroText())) {
            write(div("quiz-intro-text", formatText(quiz.getIntroText())));
        }

        write(startDiv("quiz-button-block"));
        // The div's id is the link sent to the host: window.onload binds onClickButton to every
        // quiz-button, and that handler passes the id to goToQuizLink.
        write(divWithId("quiz-button", "Q-START", localizedText("Quiz_Button_Start")));
        write(endDiv());

        write(endDiv()); // div

        endBody();
        endHtml();

        return getHtml();
    }

    private void writeCssRules() {
        // A quiz-specific CSS section appended to the standard application CSS.

        final String quizAnswerBackgroundColor = "gray";

        String answerBackgroundColor;
        String backgroundColor;
        String textColor;
        String rightAnswerBackgroundColor;
        String wrongAnswerBackgroundColor;
        String questionStatusUnansweredBackgroundColor;
        String dividerColor;
        ThemeColors theme;
        String themeName;

        style.TextFormat outputFormat;

        style.ContentItem textItem;

        config.Module settings;

        settings = appContext.getSettings();

        // The base CSS is written before the quiz rules, so at equal specificity the quiz rules
        // below win.
        writeBaseCss(settings.getBaseCss(), getBasePath(), baseCssMode);

        theme = settings.getColors();
        themeName = settings.getColorThemeName();

        // Each text style is written in multi-line form for the HTML format and in single-line
        // form otherwise.
        outputFormat = format == OutputFormat.HTML
                ? style.TextFormat.MULTI_LINE
                : style.TextFormat.SINGLE_LINE;

        // Each themed colour falls back to a fixed value when the theme returns an empty string;
        // for example, a theme with no QuizRightAnswerBackgroundColor gives green correct cells.
        answerBackgroundColor = resolveColor(theme, themeName, "QuizAnswerBackgroundColor", quizAnswerBackgroundColor);
        textColor = resolveColor(theme, themeName, "TextColor", "black");
        rightAnswerBackgroundColor = resolveColor(theme, themeName, "QuizRightAnswerBackgroundColor", "green");
        wrongAnswerBackgroundColor = resolveColor(theme, themeName, "QuizWrongAnswerBackgroundColor", "red");

        // This colour is not themed; it fills unanswered status cells and also draws the outer
        // ring around the current cell.
        questionStatusUnansweredBackgroundColor = "#9e9e9e";
        dividerColor = resolveColor(theme, themeName, "DividerColor", "#d6d6d6");

        backgroundColor = resolveColor(theme, themeName, "BackgroundColor", "white");

        // All defined text styles
        for (Object item : settings.getStyles()) {
            // Every style entry is cast to ContentItem, so any other kind of object in the list
            // would raise ClassCastException.
            textItem = (style.ContentItem) item;

            // Styles whose name is empty or blank are skipped.
            if (!TextChecks.isBlank(textItem.getName()) && StringUtils.isNotEmpty(textItem.getName())) {
                write(textItem.toCss(theme, themeName, outputFormat, getCssContext()));
            }
        }

        write("#content {");

        // The HTML output caps the content width; the app output turns off the tap highlight
        // instead, and the second declaration overrides the rgba fallback wherever transparent is
        // understood.
        if (getFormat() == OutputFormat.HTML) {
            write("    max-width: 500px;");
        }
        else {
            write("    -webkit-tap-highlight-color: rgba(0,0,0,0);");
            write("    -webkit-tap-highlight-color: transparent;");
        }

        write("}");

        write("");


        // Explanation and Next button start with this class; showExplanation and showNextButton
        // set an inline display of block, which overrides it.
        write(".hidden { display: none; }");
        write(".quiz-answer, .quiz-answer-block img, .quiz-next-button, .quiz-button, .quiz-keypad-button { cursor: pointer; }");
        // After markQuizQuestionAnswered adds quiz-answered to the body, answers no longer show a
        // pointer cursor.
        write("body.quiz-answered .quiz-answer, body.quiz-answered .quiz-answer-block img { cursor: default; }");
        // questionPage picks arrow-rtl or arrow-ltr from the Bible's text direction; the
        // right-to-left class shows the left-pointing arrow.
        write(".arrow-ltr { background-image: url('" + arrowIconUrl(false) + "'); }");
        write(".arrow-rtl { background-image: url('" + arrowIconUrl(true) + "'); }");
        write("div.quiz-next-button { text-align: center; width: 60px; height: 50px; margin: auto; margin-top: 30px; padding-left: 16px; padding-right: 16px; border: 1px; border-radius: 10px; background-color: white; background-position: center; background-repeat: no-repeat; }");
        write(".quiz-button-block { margin-top: 30px; }");
        write(".quiz-intro-title { margin-top: 40px; font-size: 140%; font-weight: bold; text-align: center; }");
        write(".quiz-intro-text { margin-top: 30px; line-height: 1.45; }");
        write("body.quiz-intro .quiz-button-block { text-align: center; }");
        write("");


        // Fixed header with score, question status and timer.
        write("body.quiz-timed { padding-top: 60px; }");
        // Both paddings make room for the fixed header. When the body carries both quiz-timed and
        // quiz-status, this later rule wins at equal specificity, giving 72px for the taller
        // header with its status row.
        write("body.quiz-status { padding-top: 72px; }");
        write("#quiz-header { position: fixed; top: 0; left: 0; right: 0; z-index: 10000; padding: 10px 16px 12px; box-sizing: border-box; background-color: " + backgroundColor + "; border-bottom: 1px solid " + dividerColor + "; box-shadow: 0 2px 6px rgba(0,0,0,0.08); }");
        write(".quiz-header-main { display: flex; align-items: center; justify-content: space-between; min-height: 30px; }");
        write(".quiz-header-progress { display: flex; align-items: baseline; color: " + textColor + "; font-family: Roboto, Arial, Helvetica, sans-serif; font-size: 15px; line-height: 1.2; white-space: nowrap; }");
        write(".quiz-header-label { opacity: 0.7; margin-right: 6px; }");
        write(".quiz-header-score-value { font-weight: bold; font-size: 18px; }");
        write(".quiz-header-score-total { font-weight: normal; font-size: 15px; opacity: 0.7; }");
        // The column count is set inline by writeQuestionStatusRow, one equal column per question.
        write("#quiz-question-status-row { display: grid; gap: 4px; margin-top: 8px; }");
        write(".quiz-question-status-cell { position: relative; height: 6px; border-radius: 3px; box-sizing: border-box; transition: background-color 0.2s; }");
        write(".quiz-question-status-cell.correct { background-color: " + rightAnswerBackgroundColor + "; }");
        write(".quiz-question-status-cell.incorrect { background-color: " + wrongAnswerBackgroundColor + "; }");
        write(".quiz-question-status-cell.unanswered { background-color: " + questionStatusUnansweredBackgroundColor + "; }");
        write(".quiz-question-status-cell.not-reached { background-color: " + dividerColor + "; }");
        // The current cell is 2px taller, with -1px top margin keeping it centred, and gets two
        // rings: a 2px gap in the page background, then a 1px line in the unanswered gray.
        write(".quiz-question-status-cell.current { height: 8px; margin-top: -1px; box-shadow: 0 0 0 2px " + backgroundColor + ", 0 0 0 3px " + questionStatusUnansweredBackgroundColor + "; }");
        // The container's class drives the timer look: no class is neutral, warning turns it
        // yellow, urgent turns it red, and urgent with active adds the pulse animation.
        write("#quiz-timing-progress-container { position: relative; width: 86px; height: 30px; border-radius: 15px; background-color: rgba(0,0,0,0.12); overflow: hidden; transition: background-color 0.2s; }");
        write("#quiz-timing-progress { width: 0%; height: 100%; background-color: " + answerBackgroundColor + "; transition: width 0.1s linear, background-color 0.2s; }");
        write("#quiz-timing-progress-container.warning { background-color: rgba(246,195,67,0.22); }");
        write("#quiz-timing-progress-container.warning #quiz-timing-progress { background-color: #f6c343; }");
        write("@keyframes quiz-timer-urgent-pulse { 0%, 100% { transform: scale(1); } 50% { transform: scale(1.04); } }");
        write("#quiz-timing-progress-container.urgent { background-color: rgba(183,28,28,0.18); }");
        write("#quiz-timing-progress-container.urgent.active { animation: quiz-timer-urgent-pulse 0.8s ease-in-out infinite; }");
        write("#quiz-timing-progress-container.urgent #quiz-timing-progress { background-color: " + wrongAnswerBackgroundColor + "; }");
        write("#quiz-timing-countdown { position: absolute; top: 0; left: 0; right: 0; height: 30px; line-height: 30px; text-align: center; color: " + textColor + "; font-family: Roboto, Arial, Helvetica; font-weight: 600; font-size: 16px; }");
        write("#quiz-timing-progress-container.urgent #quiz-timing-countdown { color: white; }");
        write("");

        // The keypad page body uses only these rules; the container fills the viewport and the
        // keypad sits at its bottom.
        write("body.quiz-keypad { margin: 0; padding: 0; font-family: Arial, sans-serif; }");
        write("body.quiz-keypad #quiz-keypad-container { position: fixed; top: 0; right: 0; bottom: 0; left: 0; }");
        write("body.quiz-keypad .quiz-keypad-message { width: 90%; box-sizing: border-box; margin-left: auto; margin-right: auto; }");
        write("body.quiz-keypad #input-box { display: block; width: 90%; box-sizing: border-box; font-size: 30px; text-align: center; padding: 10px; border: 1px; background-color: white; margin: 0 auto; }");
        write("body.quiz-keypad #keypad { position: absolute; bottom: 0; left: 0; right: 0; padding: 10px; box-sizing: border-box; }");
        // Buttons are 30% wide with 1% side margins, sized for rows of three.
        write("body.quiz-keypad .quiz-keypad-button { width: 30%; height: 60px; margin: 5px 1%; padding: 0; font-size: 30px; line-height: 60px; border: none; background-color: white; display: inline-block; vertical-align: top; transition: background-color 0.2s; }");
        write("body.quiz-keypad .quiz-keypad-button img { width: 24px; height: 24px; vertical-align: middle; }");
        write("body.quiz-keypad .quiz-keypad-button:active { background-color: #dddddd; }");

    }


    private void beginPage(String title) {
        // Opens a quiz HTML document with the standard application headers, the quiz-specific CSS,
        // and the quiz JavaScript block.

        startHtml();
        startHead();
        writeMetaTags();
        write("<title>" + title + "</title>");

        // The CSS and the script both go in the head, so the functions the body's inline onclick
        // handlers call are defined before the body is parsed.
        writeStyleBlock();
        writeScripts();

        endHead();

        write("");
    }


    private void writeStyleBlock() {
        // Writes the CSS wrapped in a style element.

        write("<style type=\"text/css\">");
        writeCssRules();
        write("</style>");
    }


    private void writeScripts() {
        // Writes the quiz JavaScript block.


        write("");
        write("<script>");

        // Changes the text and background color of an answer.
        write("function changeAnswerColor(id, textColor, backgroundColor) {");
        write("    var el = document.getElementById(id);");
        write("    if (el) {");
        write("        el.style.color = textColor;");
        write("        el.style.backgroundColor = backgroundColor;");
        write("    }");
        write("}");

        write("");
        // Replaces the cell's status class but keeps current when the class string contains it.
        // For example, 'quiz-question-status-cell unanswered current' with status correct becomes
        // 'quiz-question-status-cell correct current'.
        write("function setQuizQuestionStatus(questionNumber, status) {");
        write("    var el = document.getElementById('quiz-question-status-' + questionNumber);");
        write("    if (el) {");
        write("        var currentClass = el.className.indexOf('current') >= 0 ? ' current' : '';");
        write("        el.className = 'quiz-question-status-cell ' + status + currentClass;");
        write("    }");
        write("}");

        write("");
        // The score is shown in the Bible's digits through the same digit table that the timer
        // uses.
        write("function setQuizHeaderScore(score) {");
        write("    var el = document.getElementById('quiz-header-score');");
        write("    if (el && (typeof score !== 'undefined')) {");
        write("        el.innerHTML = formatQuizNumber(score);");
        write("    }");
        write("}");

        write("");
        write("function formatQuizNumber(number) {");
        // Each ASCII digit 0 to 9 is swapped for its entry in quizTimingDigits; every other
        // character is kept.
        write("    return String(number).replace(/[0-9]/g, function(digit) {");
        write("        return quizTimingDigits[parseInt(digit, 10)];");
        write("    });");
        write("}");

        write("");
        // The table is written as a JavaScript array literal of ten strings, indexed by the ASCII
        // digit value.
        write("var quizTimingDigits = " + timingDigitsScript() + ";");

        write("");
        // Updates bar width, urgency class and countdown together. For example, (40, 2.5) gives a
        // 40% bar, the warning class and a 2.50 countdown; at 0 seconds or less the question is
        // also marked answered.
        write("function setQuizTimingProgress(percent, seconds) {");
        write("    var el = document.getElementById('quiz-timing-progress');");
        write("    if (el) {");
        write("        el.style.width = percent + '%';");
        write("    }");
        write("    setQuizTimingState(seconds);");
        write("    setQuizTimingCountdown(seconds);");
        write("    if (parseFloat(seconds) <= 0) {");
        write("        markQuizQuestionAnswered();");
        write("    }");
        write("}");

        write("");
        write("function setQuizTimingState(seconds) {");
        write("    var el = document.getElementById('quiz-timing-progress-container');");
        write("    if (el && (typeof seconds !== 'undefined')) {");
        // The urgency class and the active flag are recomputed on every update, so any earlier
        // class on the container is replaced.
        write("        el.className = getQuizTimingStateClass(seconds) + getQuizTimingActiveClass(seconds);");
        write("    }");
        write("}");

        write("");
        write("function getQuizTimingStateClass(seconds) {");
        write("    var totalSeconds = parseFloat(seconds);");
        write("    var result = '';");
        write("    if (!isNaN(totalSeconds)) {");
        // Thresholds match urgencyClass on the Java side: 1 second or less is urgent, 3 or less is
        // warning, and anything else, including a non-number, gets no class.
        write("        if (totalSeconds <= 1.0) {");
        write("            result = 'urgent';");
        write("        }");
        write("        else if (totalSeconds <= 3.0) {");
        write("            result = 'warning';");
        write("        }");
        write("    }");
        write("    return result;");
        write("}");

        write("");
        write("function getQuizTimingActiveClass(seconds) {");
        write("    var totalSeconds = parseFloat(seconds);");
        write("    return !isNaN(totalSeconds) && totalSeconds <= 1.0 ? ' active' : '';");
        write("}");

        write("");
        write("function setQuizTimingCountdown(seconds) {");
        write("    var el = document.getElementById('quiz-timing-countdown');");
        write("    if (el && (typeof seconds !== 'undefined')) {");
        write("        el.innerHTML = formatQuizTimingSeconds(seconds);");
        write("    }");
        write("}");

        write("");
        // A non-number becomes 0, negatives are clamped to 0, and two decimals are shown; for
        // example, -0.3 gives 0.00 before the digits are mapped.
        write("function formatQuizTimingSeconds(seconds) {");
        write("    var totalSeconds = parseFloat(seconds);");
        write("    if (isNaN(totalSeconds)) {");
        write("        totalSeconds = 0;");
        write("    }");
        write("    totalSeconds = Math.max(0, totalSeconds);");
        write("    var text = totalSeconds.toFixed(2);");
        write("    return text.replace(/[0-9]/g, function(digit) {");
        write("        return quizTimingDigits[parseInt(digit, 10)];");
        write("    });");
        write("}");

        write("");
        write("function stopQuizQuestionTimer() {");
        write("    var el = document.getElementById('quiz-timing-progress-container');");
        write("    if (el) {");
        // Removes each active token and the whitespace before it, which ends the pulse while the
        // urgency colour stays.
        write("        el.className = el.className.replace(/\\s*active\\b/g, '');");
        write("    }");
        write("}");

        write("");
        // Inside the app viewer the link goes through its bridge object; in a plain browser it
        // becomes a page navigation.
        write("function goToQuizLink(url) {");
        write("    if (window.appBuilderViewer) {");
        write("        window.appBuilderViewer.onAppLink(url);");
        write("    }");
        write("    else {");
        write("        window.location.href = url;");
        write("    }");
        write("}");

        write("");
        write("function goToQuizQuestionLink(url) {");
        write("    stopQuizQuestionTimer();");
        write("    goToQuizLink(url);");
        write("}");

        write("");
        // The answer index is the answer's position in the table, counted from 0, so the link for
        // the third answer is Q-ANSWER-2.
        write("function selectQuizAnswer(index) {");
        write("    markQuizQuestionAnswered();");
        write("    goToQuizQuestionLink('Q-ANSWER-' + index);");
        write("}");

        write("");
        write("function markQuizQuestionAnswered() {");
        write("    document.body.classList.add('quiz-answered');");
        write("}");

        write("");
        write("function goToNextQuizQuestion() {");
        write("    goToQuizQuestionLink('Q-NEXT');");
        write("}");


        // Make the "Next" button visible.
        write("");
        write("function showNextButton() {");
        write("    var el = document.getElementById('next-button');");
        write("    if (el) {");
        write("        el.style.display = 'block';");
        write("    }");
        write("}");

        // Displays the explanation for a question.
        write("");
        // The text is inserted as HTML, not plain text.
        write("function showExplanation(text) {");
        write("    var el = document.getElementById('explanation');");
        write("    if (el) {");
        write("        el.style.display = 'block';");
        write("        el.innerHTML = text;");
        write("    }");
        write("}");

        // Show both next button and explanation
        write("");
        write("function showExplanationAndNextButton(text) {");
        write("    showExplanation(text);");
        write("    showNextButton();");
        write("}");

        write("");
        write("function addNumber(num) {");
        write("    const inputBox = document.getElementById(\"input-box\");");
        // The input is readonly, so these keypad handlers are the only way its value changes.
        write("    inputBox.value += num;");
        write("}");

        write("");
        write("function backspaceInput() {");
        write("    var el = document.getElementById(\"input-box\");");
        write("    var inputValue = el.value;");
        // slice(0, -1) drops the last character; on an empty value it gives an empty string.
        write("    var newValue = inputValue.slice(0, -1);");
        write("    el.value = newValue;");
        write("}");

        write("");
        write("function unlock() {");
        // Sends the typed digits with the unlock prefix; typing 1234 gives the link Q-UNLOCK-1234.
        write("    goToQuizLink(\"Q-UNLOCK-\" + document.getElementById(\"input-box\").value);");
        write("}");

        // On click handler for all buttons that have a class called 'quiz-button'
        write("");
        write("function onClickButton(e) {");
        write("    var target = e.target;");
        // The click can land on a child element, so the handler climbs to the nearest ancestor
        // with a non-empty id and uses that id as the link.
        write("    while (target.id == '') { target = target.parentNode; }");
        write("    goToQuizLink(target.id);");
        write("}");

        write("");
        // Assigning window.onload replaces any handler set before; buttons are bound only after
        // the page has loaded.
        write("window.onload = function() {");
        write("    var els = document.getElementsByClassName('quiz-button');");
        write("");
        write("    for (var i = 0; i < els.length; i++) {");
        write("        els[i].addEventListener('click', onClickButton, false);");
        write("    }");
        write("}");

        write("</script>");
    }


    public String questionPage(ValueLookup question) {
        // Returns the question page containing a question.

        boolean timed;
        boolean showStatus;

        FieldType quiz;

        reset();
        // With a null question, nothing is written between the head and endHtml(), so the result
        // has no body.
        if (question != null) {
            beginPage("Quiz Question " + question.getNumber());

            quiz = book.getQuiz();

            timed = quiz.isTimed();
            showStatus = quiz.isStatusShown();

            // The body classes decide the header padding set in the CSS; see questionCssClass.
            startBody(questionCssClass(timed, showStatus));

            writeQuizHeader(quiz, question, timed, showStatus);

            write("<div id=\"content\">");

            // Question number
            write(div("quiz-question-number", bible.formatDigits(book, Integer.toString(question.getNumber()))));

            // Question block

            write(startDiv("quiz-question-block"));

            if (question.hasImage()) {
                write("<img class=\"quiz-question-image\" src=\"" + imageUrl(question.getImage()) + "\" height=\"160px\"/>");
            }

            if (question.hasText()) {
                write(div("quiz-question", applyTypographicSpaces(question.getText())));
            }

            write(endDiv());

            // Answer block

            write("<table class=\"quiz-answer-block\" width=\"100%\">");

            // columns is used with % and / below, so it must be positive; 0 would throw
            // ArithmeticException.
            int columns = question.getColumns();
            int columnCount = 0;
            for (Object answer : question.getAnswers()) {
                // A new row opens at every multiple of columns. For example, with 2 columns and 3
                // answers the table gets <tr> a0 a1 </tr><tr> a2 and then padding.
                if ((columnCount % columns) == 0) {
                    if (columnCount > 0) {
                        write("</tr>");
                    }
                    write("<tr>");
                }

                if (((UserDetail) answer).isImage()) {
                    writeImageAnswerCell(columnCount, (UserDetail) answer, columns);
                }
                else {
                    writeTextAnswerCell(columnCount, (UserDetail) answer, columns);
                }

                ++columnCount;
            }

            // The last row is filled with empty cells up to a full row, so every cell keeps the
            // same width; in the 2-column, 3-answer example one empty <td> is added before </tr>.
            if (columnCount > 0) {
                // Add table cells to force equal width for all table cells

                while ((columnCount % columns) != 0) {
                    write("<td></td>");
                    ++columnCount;
                }

                write("</tr>");
            }

            write("</table>");

            // Explanation block

            // Explanation block is hidden until showExplanation() is called

            if (question.hasExplanation() || question.getAnswers().hasExplanation()) {
                write(divWithId("quiz-answer-explanation hidden", "explanation", ""));
            }

            // "Next" button should be hidden and is shown upon selecting an answer by calling
            // showNextButton().

            write("<div class=\"quiz-next-button " + (bible.isRightToLeft(book) ? "arrow-rtl" : "arrow-ltr") + " hidden\" id='next-button' onclick=\"goToNextQuizQuestion()\"></div>");

            write(endDiv()); // div

            endBody();
        }

        endHtml();

        return getHtml();
    }


    public String applyTypographicSpaces(String text) {
        // Replaces tildes and non-breaking spaces with the non-breaking space markup, and keeps
        // guillemets, question marks and exclamation marks attached to the neighbouring word.

        String typographicSpace = nonBreakingSpace;

        // Each replacement is tried only when its pattern is present. For example, "Vraiment ?"
        // becomes "Vraiment" followed by the non-breaking space markup and "?", so the mark cannot
        // wrap onto a line by itself.
        if (text.contains("~")) {
            text = text.replaceAll("~", typographicSpace);
        }

        if (text.contains("\u00A0")) {
            text = text.replaceAll("\u00A0", typographicSpace);
        }

        if (text.contains("\u00AB ")) {
            text = text.replaceAll("\u00AB ", "\u00AB" + typographicSpace);
        }

        if (text.contains(" \u00BB")) {
            text = text.replaceAll(" \u00BB", typographicSpace + "\u00BB");
        }

        if (text.contains(" ?")) {
            // replaceAll takes a regular expression, so the question mark is escaped here; the
            // other patterns have no special characters.
            text = text.replaceAll(" \\?", typographicSpace + "?");
        }

        if (text.contains(" !")) {
            text = text.replaceAll(" !", typographicSpace + "!");
        }

        return text;
    }


    private String formatText(String text) {
        // Applies standard formatting, converting newlines to <br> elements.

        text = Markup.toHtml(text);
        text = applyTypographicSpaces(text);

        // CRLF is folded before lone CR so that one Windows line break gives one <br/>, not two;
        // for example, "a\r\nb" becomes "a<br/>b".
        text = text.replace("\r\n", "\n");
        text = text.replace("\r", "\n");
        text = text.replace("\n", "<br/>");

        return text;
    }


    private void writeImageAnswerCell(int answerIndex, UserDetail answer, int columns) {
        // Writes an image answer cell

        int width = 100 / columns;

        // For image answers the answer id sits on the table cell, so changeAnswerColor colours the
        // cell around the image.
        String cssId = " id=\"" + ("answer-" + answerIndex) + "\"";

        write("<td" + cssId + " width=\"" + width + "%\" style=\"padding:2%;\">");
        write("<img style=\"display:block;\" width=\"100%\"" + selectAnswerAttribute(answerIndex) + " src=\"" + imageUrl(answer.getImage()) + "\"/>");
        write("</td>");
    }


    private void writeTextAnswerCell(int answerIndex, UserDetail answer, int columns) {
        // Writes a text answer cell

        write("<td width=\"" + (100 / columns) + "%\">");

        // For text answers the answer id sits on the inner div, so changeAnswerColor colours the
        // div itself.
        String id = ("answer-" + answerIndex);
        String cssId = " id=\"" + id + "\"";

        write("<div class=\"quiz-answer\"" + cssId + selectAnswerAttribute(answerIndex) + ">" + applyTypographicSpaces(answer.getText()) + "</div>");

        write("</td>");
    }


    public String imageUrl(String image) {
        // Returns the asset URL of an image found in the image list, by name alone or with the
        // image folder in front.

        String imageUrl = null;

        String folderImage;

        // No lookup happens when the list is unset or the name is empty; getAssetUrl then gets
        // null.
        if (imageNames != null && StringUtils.isNotEmpty(image)) {

            folderImage = model.AppContext.getImageFolder(bible, book) + image;

            for (Object item : imageNames) {
                // The first list entry that matches, ignoring case, either the folder-prefixed
                // name or the bare name wins, and its file name is used.
                if (
                        ((String) item).equalsIgnoreCase(folderImage) ||
                                ((String) item).equalsIgnoreCase(image)
                ) {
                    imageUrl = getImageFileName((String) item);
                    break;
                }
            }
        }

        return getAssetUrl(imageUrl);
    }


    private String arrowIconUrl(boolean rtl) {
        // Returns a bundled arrow icon URL.

        return getAssetUrl(rtl ? "arrow_left_48_black.png" : "arrow_right_48_black.png");
    }


    private String selectAnswerAttribute(int answerIndex) {
        // Returns the inline click handler that records an answer selection.

        return " onclick=\"selectQuizAnswer(" + answerIndex + ")\"";
    }


    private String questionCssClass(boolean timed, boolean showStatus) {
        // Returns the quiz page classes based on whether timing and question status are enabled.

        String cssClass = "quiz";

        // With both options set, the result is "quiz quiz-status quiz-timed".
        if (showStatus) {
            cssClass += " quiz-status";
        }

        if (timed) {
            cssClass += " quiz-timed";
        }

        return cssClass;
    }


    private void writeQuizHeader(FieldType quiz, ValueLookup question, boolean timed, boolean showStatus) {
        // Writes the fixed header with score, progress, and optional question timing.

        String timerSeconds;
        String countdownText;

        // With neither timing nor status enabled there is no header, and the body class has no
        // padding rule.
        if (!timed && !showStatus) {
            // Nothing to show.
            return;
        }

        // The header always shows the score progress; the timer sits beside it in the main row
        // when timed, and the status row goes below when showStatus is set.
        write(startDivWithId("", "quiz-header"));
        write(startDiv("quiz-header-main"));
        writeScoreProgress(quiz);

        if (timed) {
            timerSeconds = Integer.toString(quiz.getTimerSeconds());
            countdownText = formatSeconds(quiz.getTimerSeconds());

            // The starting state comes from the full timer length: 10 seconds gives no class, 3
            // gives warning, and 1 gives "urgent active". The length is also stored in
            // data-duration-seconds.
            write("<div id=\"quiz-timing-progress-container\" class=\"" + urgencyClass(quiz.getTimerSeconds()) + activeClass(quiz.getTimerSeconds()) + "\" data-duration-seconds=\"" + timerSeconds + "\">");
            write("<div id=\"quiz-timing-progress\"></div>");
            write("<div id=\"quiz-timing-countdown\">" + countdownText + "</div>");
            write("</div>");
        }

        write(endDiv());

        if (showStatus) {
            writeQuestionStatusRow(quiz, question);
        }

        write(endDiv());
    }


    private String formatSeconds(int seconds) {
        // Formats a second value using the Bible number format.

        String formattedSeconds = String.format(Locale.US, "%.2f", Math.max(0, seconds) * 1.0);
        return bible.formatDigits(book, formattedSeconds);
    }


    /**
     * Uses the same thresholds as the page script's getQuizTimingStateClass, so the first render
     * matches what the script sets later.
     */
    private String urgencyClass(double seconds) {
        // Returns the shared urgency class for the timing progress indicator.

        if (seconds <= 1.0) {
            return "urgent";
        }
        else if (seconds <= 3.0) {
            return "warning";
        }
        else {
            return "";
        }
    }


    private void writeScoreProgress(FieldType quiz) {
        // Writes the score progress segment in the shared header.

        String label = localizedText("Quiz_Score_Label");
        String score = bible.formatDigits(book, Integer.toString(quiz.getScore()));
        String total = bible.formatDigits(book, Integer.toString(quiz.getQuestions().size()));

        label = applyTypographicSpaces(label);

        String sep = "" + nonBreakingSpace;

        write("<div class=\"quiz-header-progress\"><span class=\"quiz-header-label\">" + label + "</span> <span class=\"quiz-header-score-value\"><span id=\"quiz-header-score\">" + score + "</span><span class=\"quiz-header-score-total\">" + sep + "/" + sep + total + "</span></span></div>");
    }


    private void writeQuestionStatusRow(FieldType quiz, ValueLookup question) {
        // Writes one status segment per question using equal-width grid cells.

        String status;
        String cssClasses;

        // The inline grid template gives one equal column per question, matching the cells written
        // below.
        write("<div id=\"quiz-question-status-row\" style=\"grid-template-columns: repeat(" + quiz.getQuestions().size() + ", 1fr);\">");

        for (Object item : quiz.getQuestions()) {
            status = questionStatus(quiz, question, (ValueLookup) item);
            // The current class goes on the cell whose number equals the shown question's number.
            cssClasses = "quiz-question-status-cell " + status + (question != null && ((ValueLookup) item).getNumber() == question.getNumber() ? " current" : "");
            write("<div id=\"quiz-question-status-" + ((ValueLookup) item).getNumber() + "\" class=\"" + cssClasses + "\"></div>");
        }

        write("</div>");
    }


    private String questionStatus(FieldType quiz, ValueLookup currentQuestion, ValueLookup item) {
        // Returns the visual status for a question segment using quiz theme colors.

        if (item.isAnswered()) {
            return item.isCorrect() ? "correct" : "incorrect";
        }
        else if (currentQuestion != null && item.getNumber() > currentQuestion.getNumber()) {
            return "not-reached";
        }
        else {
            return "unanswered";
        }
    }


    public String scorePage() {
        // Returns the quiz score page, including the commentary and buttons.

        FieldType quiz;

        quiz = book.getQuiz();

        reset();

        beginPage("Score Page");

        startBody("quiz");

        // Score page message before score; default message shown if user message is blank
        write("<div id=\"content\">");

        // A non-empty custom message from the quiz properties replaces the localized default.
        String scorePageMessageBefore = quiz.getProperties().getProperty("score-page-message-before");

        write(div("quiz-score-before", applyTypographicSpaces(StringUtils.isEmpty(scorePageMessageBefore) ? localizedText("Quiz_Score_Page_Message_Before") : scorePageMessageBefore)));

        int score = quiz.getScore();

        write(div("quiz-score-block", span("quiz-score", bible.formatDigits(book, Integer.toString(score)))));

        String scorePageMessageAfter = quiz.getProperties().getProperty("score-page-message-after");

        scorePageMessageAfter = StringUtils.isEmpty(scorePageMessageAfter) ? localizedText("Quiz_Score_Page_Message_After") : scorePageMessageAfter;

        // %n% is replaced with the question count in both the custom and the default text; for
        // example, "out of %n%" becomes "out of 10" for ten questions.
        write(div("quiz-score-after", applyTypographicSpaces(scorePageMessageAfter.replace("%n%", Integer.toString(quiz.getQuestions().size())))));

        // The commentary comes from the score comments for this exact score and is left out when
        // empty.
        String comment = quiz.getScoreComments().getComment(score);

        if (StringUtils.isNotEmpty(comment)) {
            write(div("quiz-score-commentary", applyTypographicSpaces(comment)));
        }

        writeQuizButtons();

        write(endDiv());

        endBody();
        endHtml();

        return getHtml();
    }


    private void writeQuizButtons() {
        // Writes the optional score page buttons.

        FieldType quiz;

        // lastBlock records whether a button block is open and still needs its closing div.
        boolean lastBlock = true;

        quiz = book.getQuiz();

        // A passed quiz whose next book is also a quiz offers Next Quiz. A passed quiz otherwise
        // opens no block, and a failed quiz offers Try Again.
        if (isKeypadLocked() && quiz.isPassed()) {
            write(startDiv("quiz-button-block"));
            write(divWithId("quiz-button", "Q-NEXT-QUIZ", localizedText("Quiz_Button_Next_Quiz")));
        }
        else if (quiz.isPassed()) {
            lastBlock = false;
        }
        else {
            write(startDiv("quiz-button-block"));
            write(divWithId("quiz-button", "Q-TRY-AGAIN", localizedText("Quiz_Button_Try_Again")));
        }

        // Return to Contents goes in the open block, or in a new one when none is open; when the
        // quiz is passed, the next book is no quiz and there is no contents page, no buttons are
        // written.
        if (appContext.hasContentsPage()) {
            if (!lastBlock) {
                write(startDiv("quiz-button-block"));
            }
            write(divWithId("quiz-button", "Q-CONTENTS", localizedText("Quiz_Button_Return_To_Contents")));
            lastBlock = true;
        }

        if (lastBlock) {
            write(endDiv()); // div
        }
    }


    public String keypadPage() {
        // Returns the keypad shown for keypad-protected quizzes.

        book.getQuiz();

        reset();

        beginPage("Quiz Locked");

        startBody("quiz-keypad");

        write(startDivWithId("", "quiz-keypad-container"));
        write(div("quiz-keypad-title", book.getName()));
        write(div("quiz-keypad-message", localizedText("Quiz_Access_Code_Message")));
        write("<input id=\"input-box\" readonly/>");

        write(startDivWithId("quiz-keypad", "keypad"));

        // Buttons 1 to 9 come first, then backspace, 0 and unlock, giving a phone-style layout.
        for (int i = 1; i < 10; ++i) {
            write("<button class=\"quiz-keypad-button\" onclick=\"addNumber(" + i + ")\">" + i + "</button>");
        }

        write("<button class=\"quiz-keypad-button\" onclick=\"backspaceInput()\"><img src=\"" + backspaceIconUrl() + "\"></button>");
        write("<button class=\"quiz-keypad-button\" onclick=\"addNumber(0)\">0</button>");
        write("<button class=\"quiz-keypad-button\" onclick=\"unlock()\"><img src=\"" + unlockIconUrl() + "\"></button>");
        write(endDiv()); // keypad

        write(endDiv()); // container

        endBody();
        endHtml();

        return getHtml();
    }


    /**
     * The bible parameter hides the field of the same name, so the prerequisite lookup uses the
     * Bible that is passed in.
     */
    public String lockedPage(model.Bible bible, model.Book quizBook) {
        // Returns the locked quiz page listing the quizzes that must be completed before access.

        reset();

        beginPage("Quiz Locked");

        startBody("quiz-locked");

        write(div("quiz-locked-title", quizBook.getName()));
        write(div("quiz-locked-message", localizedText("Quiz_Access_After_Message")));

        BookList lockingQuizzes = new BookList();

        // Walks the chain of "access after" prerequisites from this quiz, stopping at the first
        // completed one. Each unfinished prerequisite is inserted at position 0, so the list reads
        // from the earliest prerequisite to the nearest. The contains check keeps a quiz from
        // being listed twice and ends the walk where the prerequisites loop.
        while (model.Book.isQuiz(quizBook) && quizBook.getQuiz().getAccessType() == User.AFTER) {
            quizBook = bible.getBook(quizBook.getQuiz().getAccessAfterId());
            if (quizBook != null) {
                if (quizBook.getQuiz().isCompleted()) {
                    break;
                }
                else {
                    if (!lockingQuizzes.contains(quizBook)) {
                        lockingQuizzes.insert(0, quizBook);
                    }
                    else {
                        break;
                    }
                }
            }
        }

        // Names are written in list order, from the earliest unfinished prerequisite to the
        // nearest one.
        for (Object o : lockingQuizzes) {
            write(div("quiz-locked-name", ((model.Book) o).getName()));
        }

        endBody();
        endHtml();

        return getHtml();
    }


    private String resolveColor(ThemeColors theme, String themeName, String colorName, String defaultColor) {
        // Returns the theme color, or the default when it is blank.

        String color = theme.getColor(colorName, themeName);

        // Only an empty result falls back; any non-empty theme value, even whitespace, is used as
        // is.
        return StringUtils.isNotEmpty(color) ? color : defaultColor;
    }


    private String localizedText(String key) {
        // Returns the localized quiz page text.

        return Messages.INSTANCE.hasKey(key) ? output.Localizer.getString(key) : getDefaultString(key);
    }


    private String activeClass(double seconds) {
        // Enables the urgency pulse in the last second.

        return seconds <= 1.0 ? " active" : "";
    }


    private String timingDigitsScript() {
        // Returns JavaScript for the Bible digit conversion used by the timing display.

        StringBuilder digits = new StringBuilder();
        String digit;

        digits.append("[");

        for (int i = 0; i < 10; ++i) {
            if (i > 0) {
                digits.append(",");
            }

            digit = bible.formatDigits(book, Integer.toString(i));

            // Backslashes are escaped before quotes so the backslashes added for quotes are not
            // doubled; each digit can then sit inside a single-quoted JavaScript string. With
            // plain ASCII digits the result is ['0','1',...,'9'].
            digit = digit.replace("\\", "\\\\");
            digit = digit.replace("'", "\\'");

            digits.append("'");
            digits.append(digit);
            digits.append("'");
        }

        digits.append("]");

        return digits.toString();
    }


    private String unlockIconUrl() {
        // Returns the bundled unlock icon URL.

        return getAssetUrl("ic_lock_open_black_24.png");
    }


    private boolean isKeypadLocked() {
        // Returns whether the book the Bible gives as next for this page is a quiz.

        return model.Book.isQuiz(bible.getNextBook(book));
    }


    private String backspaceIconUrl() {
        // Returns the bundled backspace icon URL.

        return getAssetUrl("ic_backspace_black_24.png");
    }


}
