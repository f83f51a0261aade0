/*
 * Drives the image viewer activity under Robolectric with native graphics, so a bundled asset
 * decodes into a real bitmap. Each test launches the activity through open with an image path and
 * a fullscreen flag as intent extras, then inspects views or feeds touch events. The pinch helper
 * builds two-finger events and reads back the image matrix scale, letting the zoom test compare
 * scales step by step.
 */
package app.viewer;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerActivityTest {

    private ViewerActivity open(String image, boolean fullscreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("image-filename", image).putExtra("fullscreen", fullscreen);
        // setup() runs the activity through create, start and resume, so the layout and image are
        // in place before any assertion.
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAndHidesControlsUntilClosed() {
        ViewerActivity activity = open("file:///android_asset/photo.png", false);
        ImageView image = activity.findViewById(R.id.image);
        View controls = activity.findViewById(R.id.controls);

        // The asset is 4 pixels wide, so a width of 4 shows the decoded picture reached the
        // ImageView.
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, controls.getVisibility());
        activity.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingImageLeavesTheViewEmptyAndStartsFullscreen() {
        ViewerActivity activity = open("missing.png", true);

        // The cast expects a BitmapDrawable even for a missing file, with only its bitmap null.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.controls).getVisibility());
    }

    /**
     * Pointers sit symmetrically about x 160, y 200, spread horizontally apart; with spread 400
     * they land at x -40 and 360.
     */
    private static float pinch(ImageView image, int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] values = new float[9];

        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 200;
        }
        // ACTION_DOWN carries a pointer count of 1, so only the first pointer is used.
        image.onTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 1 : 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void spreadingFingersZoomsInFromTheFittedPictureUpToFourTimes() {
        ImageView image = open("file:///android_asset/photo.png", false).findViewById(R.id.image);
        float fitted = pinch(image, MotionEvent.ACTION_DOWN, 400);

        // A 4-pixel picture fitted to the view needs a scale well above 10, so this shows fitting
        // happened.
        assertTrue(fitted > 10);
        pinch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400);
        // The first move keeps the fitted scale, so later ones scale by spread over 600: 750 gives
        // 1.25, 6000 would give 10 but is capped at 4, and 600 restores the fit.
        assertEquals(fitted, pinch(image, MotionEvent.ACTION_MOVE, 600), 0.01f);
        assertEquals(fitted * 1.25f, pinch(image, MotionEvent.ACTION_MOVE, 750), 0.01f);
        assertEquals(fitted * 4, pinch(image, MotionEvent.ACTION_MOVE, 6000), 0.01f);
        assertEquals(fitted, pinch(image, MotionEvent.ACTION_MOVE, 600), 0.01f);
    }
}
