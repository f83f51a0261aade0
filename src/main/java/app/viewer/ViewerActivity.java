package app.viewer;

/**
 * The app's image viewer.
 */
public class ViewerActivity extends ImageViewerActivity {
}
