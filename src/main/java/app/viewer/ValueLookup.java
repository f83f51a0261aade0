/*
 * Gives activities protected calls that hide or show the status bar and the navigation bar
 * separately. Each call fetches the window's insets controller through getBars and sets the swipe
 * behaviour before acting.
 */
package app.viewer;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Base of the app's activities, which show and hide the system bars.
 */
public class ValueLookup extends ComponentActivity {

    private WindowInsetsControllerCompat getBars() {
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(getWindow(), decorView);
        // With this behaviour, a swipe from the screen edge shows hidden bars for a while and then
        // they hide again, instead of staying shown.
        bars.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        return bars;
    }

    protected void hideStatusBar() {
        getBars().hide(WindowInsetsCompat.Type.statusBars());
    }

    protected void hideNavigationBar() {
        getBars().hide(WindowInsetsCompat.Type.navigationBars());
    }

    protected void showStatusBar() {
        getBars().show(WindowInsetsCompat.Type.statusBars());
    }

    protected void showNavigationBar() {
        getBars().show(WindowInsetsCompat.Type.navigationBars());
    }
}
