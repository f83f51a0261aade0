/*
 * Shows one image from the app's assets in a zoomable TouchImageView on a black, edge-to-edge
 * screen, with an overlay bar holding close and fullscreen buttons. Intent extras give the image
 * path and say whether to start fullscreen; a confirmed single tap toggles the overlay together
 * with the system bars. Both showing and hiding the overlay re-request window insets, so the
 * listener installed in setupControls can size the overlay and its status-bar spacer for the
 * current bar state. setupControls must run before any show or hide call, because both use the
 * controls field it sets.
 */
package app.viewer;

import I0.ColorUtils;

import util.StringUtils;

import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;
import java.io.InputStream;

import org.sil.app.android.common.components.TouchImageView;

public abstract class ImageViewerActivity extends ValueLookup {
    /**
     * The overlay that holds the buttons; it is null until setupControls runs.
     */
    private RelativeLayout controls;

    private void hideControls() {
        // The bars change first and insets are requested last, so the listener measures the new
        // bar state.
        hideStatusBar();
        hideNavigationBar();
        // Invisible, not gone, so the controls keep their layout space.
        this.controls.setVisibility(View.INVISIBLE);
        ViewCompat.requestApplyInsets(this.controls);
    }

    /**
     * AssetManager.open takes a path relative to the assets root, so the 22-character asset URL
     * prefix is stripped. If opening fails, null is returned.
     */
    private Bitmap loadBitmap(String path) {
        AssetManager assets = getAssets();
        if (path.startsWith("file:///android_asset/")) {
            path = path.substring(22);
        }
        // try-with-resources closes the stream whether or not decoding succeeds. decodeStream
        // itself returns null, rather than throwing, for data it cannot decode.
        try (InputStream inputStream = assets.open(path)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setupButton(int buttonId, int iconId) {
        // The icon is tinted white so it stands out on the dark overlay.
        Drawable icon = ColorUtils.tint(ResourcesCompat.getDrawable(getResources(), iconId, null), Color.WHITE);
        ImageButton imageButton = (ImageButton) findViewById(buttonId);
        imageButton.setImageDrawable(icon);
        // The theme's selectable-item background gives the button touch feedback. The TypedArray
        // must be recycled once it has been read.
        TypedArray attributes = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        imageButton.setBackgroundResource(attributes.getResourceId(0, 0));
        attributes.recycle();
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both buttons: the close button ends the activity, and any
                // other button, here fullscreen, hides the overlay.
                if (view.getId() == R.id.close) {
                    ImageViewerActivity.this.finish();
                } else {
                    ImageViewerActivity.this.hideControls();
                }
            }
        });
    }

    private void setupControls() {
        this.controls = (RelativeLayout) findViewById(R.id.controls);
        final View statusBarSpace = findViewById(R.id.status_bar_space);
        // An alpha of 128 out of 255 makes the overlay black at about half opacity.
        this.controls.setBackground(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        setupButton(R.id.close, R.drawable.ic_close);
        setupButton(R.id.fullscreen, R.drawable.ic_fullscreen);
        // Keep the controls clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(this.controls, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                // System-bar insets cover the status and navigation bars. top is the status bar
                // height while that bar is shown, and 0 while it is hidden.
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                int top = insets.top;
                // Left and right padding keep the buttons clear of side bars in landscape, and the
                // vertical padding is left as it was set.
                view.setPadding(insets.left, view.getPaddingTop(), insets.right, view.getPaddingBottom());
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Layout params are reassigned only when the value changes, because each
                // setLayoutParams call triggers another layout pass.
                if (marginLayoutParams.topMargin != top) {
                    marginLayoutParams.topMargin = top;
                    view.setLayoutParams(marginLayoutParams);
                }
                // The spacer takes the status bar height, so the views below it start under the
                // bar.
                ViewGroup.LayoutParams layoutParams = statusBarSpace.getLayoutParams();
                if (layoutParams.height != top) {
                    layoutParams.height = top;
                    statusBarSpace.setLayoutParams(layoutParams);
                }
                // The insets are returned unconsumed, so other views still receive them.
                return windowInsetsCompat;
            }
        });
    }

    private void showControls() {
        showStatusBar();
        showNavigationBar();
        this.controls.setVisibility(View.VISIBLE);
        ViewCompat.requestApplyInsets(this.controls);
    }

    private void toggleControls() {
        // INVISIBLE counts as hidden, so the next tap shows the overlay.
        if (this.controls.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    protected void setupWindow(View view) {
        Window window = getWindow();
        // Content is laid out behind the system bars, and the insets listener then offsets the
        // overlay.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Bar colors are set only on releases before VANILLA_ICE_CREAM. From that release these
        // setters are deprecated, and the bars are drawn transparent under enforced edge-to-edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // false selects light status-bar icons, which read against the black background.
        WindowCompat.getInsetsController(getWindow(), view).setAppearanceLightStatusBars(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate and setContentView, so the window is already edge-to-edge
        // when the layout is attached.
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        View view = getLayoutInflater().inflate(R.layout.image_viewer, null);
        setContentView(view);
        setupWindow(view);
        view.setBackgroundColor(Color.BLACK);
        TouchImageView touchImageView = (TouchImageView) view.findViewById(R.id.image);
        // The double-tap callbacks return false, so the gesture is not marked as handled here.
        // Only a confirmed single tap, which fires once a double tap has been ruled out, toggles
        // the overlay.
        touchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                ImageViewerActivity.this.toggleControls();
                return false;
            }
        });
        Bundle extras = getIntent().getExtras();
        // The viewer starts fullscreen with the overlay hidden unless an extra says otherwise.
        // This default also holds when there are no extras at all.
        boolean fullscreen = true;
        if (extras != null) {
            String filename = extras.getString("image-filename");
            fullscreen = extras.getBoolean("fullscreen", true);
            // With no filename the image view stays empty. If loading fails, loadBitmap returns
            // null and the view is given no bitmap.
            if (StringUtils.isNotEmpty(filename)) {
                touchImageView.setImageBitmap(loadBitmap(filename));
            }
        }
        // Must come before hideControls or showControls, which both use the controls field.
        setupControls();
        if (fullscreen) {
            hideControls();
        } else {
            showControls();
        }
    }
}
