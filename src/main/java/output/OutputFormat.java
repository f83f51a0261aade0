package output;

/**
 * Where a page is shown: inside the app, or as a plain HTML file.
 */
public enum OutputFormat {
    APP,
    HTML
}
