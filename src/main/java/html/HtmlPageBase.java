package html;

import model.AppContext;
import output.OutputFormat;
import style.TextFormat;

/**
 * Base of the HTML pages built for a book: the document frame, blocks and asset addresses.
 */
public class HtmlPageBase {

    protected final OutputFormat format;
    /**
     * How the base CSS is written: as it is in HTML files, on one line in the app.
     */
    protected final TextFormat baseCssMode;
    protected final String nonBreakingSpace = "&nbsp;";
    private final AppContext context;
    private StringBuilder html = new StringBuilder();

    public HtmlPageBase(AppContext context, OutputFormat format) {
        this.context = context;
        this.format = format;
        this.baseCssMode = format == OutputFormat.HTML ? TextFormat.MULTI_LINE : TextFormat.SINGLE_LINE;
    }

    public OutputFormat getFormat() {
        return format;
    }

    /**
     * Where assets are found: the app's asset folder, or beside an HTML file.
     */
    public String getBasePath() {
        return format == OutputFormat.APP ? "file:///android_asset/" : "";
    }

    public String getCssContext() {
        return getBasePath();
    }

    /**
     * The address of an asset; "" for no asset.
     */
    public String getAssetUrl(String fileName) {
        return fileName == null ? "" : getBasePath() + fileName;
    }

    /**
     * The asset file of an image named in the book's image list.
     */
    public String getImageFileName(String imageName) {
        return imageName.startsWith("images/") ? imageName : "images/" + imageName;
    }

    /**
     * The text for a key that has no interface string: the key itself.
     */
    public String getDefaultString(String key) {
        return key;
    }

    public void reset() {
        html = new StringBuilder();
    }

    public void write(String line) {
        html.append(line).append('\n');
    }

    public String getHtml() {
        return html.toString();
    }

    public void startHtml() {
        write("<!DOCTYPE html>");
        write("<html>");
    }

    public void startHead() {
        write("<head>");
    }

    public void writeMetaTags() {
        write("<meta charset=\"utf-8\">");
        write("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
    }

    public void endHead() {
        write("</head>");
    }

    public void startBody(String cssClass) {
        write("<body class=\"" + cssClass + "\">");
    }

    public void endBody() {
        write("</body>");
    }

    public void endHtml() {
        write("</html>");
    }

    /**
     * Writes the base CSS with relative url('...') values taken from the base path, on one line
     * each rule for SINGLE_LINE.
     */
    public void writeBaseCss(String css, String basePath, TextFormat mode) {
        if (css != null) {
            css = css.replace("url('", "url('" + basePath);
            write(mode == TextFormat.SINGLE_LINE ? css.replaceAll("\\s*\\n\\s*", " ").trim() : css);
        }
    }

    public String startDiv(String cssClass) {
        return "<div class=\"" + cssClass + "\">";
    }

    public String startDivWithId(String cssClass, String id) {
        return "<div class=\"" + cssClass + "\" id=\"" + id + "\">";
    }

    public String endDiv() {
        return "</div>";
    }

    public String div(String cssClass, String text) {
        return startDiv(cssClass) + text + endDiv();
    }

    public String divWithId(String cssClass, String id, String text) {
        return startDivWithId(cssClass, id) + text + endDiv();
    }

    public String span(String cssClass, String text) {
        return "<span class=\"" + cssClass + "\">" + text + "</span>";
    }
}
