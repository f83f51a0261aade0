package app.viewer;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAndHidesControlsUntilClosed() {
        ViewerActivity activity = open("file:///android_asset/photo.png", false);
        ImageView image = activity.findViewById(R.id.image);
        View controls = activity.findViewById(R.id.controls);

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

        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.controls).getVisibility());
    }
}
