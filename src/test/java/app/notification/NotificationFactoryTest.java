/*
 * Robolectric tests of the notification factory that the UserList application provides. They cover
 * its channels, one notification of each NotificationType, tap intents, and the drawn size of
 * styled text. They also check that nothing is posted once notifications are turned off. post()
 * builds and shows a notification and then reads it back from the shadow manager by id, so it
 * gives null when nothing was posted.
 */
package app.notification;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import app.viewer.R;
import layout.NotificationType;
import style.AttributeMap;
import viewer.UserList;

@RunWith(RobolectricTestRunner.class)
public class NotificationFactoryTest {

    /**
     * The cast needs the test manifest to declare viewer.UserList as the application class.
     */
    private final UserList app = (UserList) RuntimeEnvironment.getApplication();
    private final BaseNotificationFactory factory = app.getNotificationFactory();
    private final ShadowNotificationManager manager =
            Shadows.shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * Posting again with an id that was already used replaces that notification, so the manager
     * keeps one per id.
     */
    private Notification post(int id, NotificationData data) {
        factory.show(id, factory.buildNotification(data));
        return manager.getNotification(id);
    }

    @Test
    public void postsEachTypeOnTheMessageChannel() throws Exception {
        // The permission is granted before canPostNotifications is checked, because the check
        // depends on it.
        Shadows.shadowOf((Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(factory.canPostNotifications());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel-message"));
        // The media-player channel exists and plays no sound. The message channel is the one every
        // notification here uses.
        assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel-media-player").getSound());

        NotificationData text = new NotificationData("channel-message", "Title", "Some longer text");
        // The action's extra map (page 2) is carried by the first action button.
        text.addAction("Open", Map.of("page", "2"));
        Notification posted = post(1, text);

        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        // The body text is posted in big-text style, so long text can expand.
        assertEquals("Some longer text", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Open", posted.actions[0].title);
        assertEquals(Color.DKGRAY, posted.color);
        assertNotNull(posted.contentIntent);

        NotificationData custom = new NotificationData("channel-message", "Drawn", "Text drawn into a picture");
        custom.setType(NotificationType.CUSTOM);
        // A CUSTOM notification gets a custom content view with the text drawn into a picture.
        assertNotNull(post(2, custom).contentView);

        File file = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an 8×6 PNG into the files directory. A PICTURE notification loads it from
            // localPath, so the posted picture is 8 pixels wide.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NotificationData picture = new NotificationData("channel-message", "Picture", "A picture");
        picture.setType(NotificationType.PICTURE);
        picture.setLocalPath(file.getPath());
        Notification pictureNotification = post(3, picture);
        assertEquals(8, ((Bitmap) pictureNotification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        NotificationData progress = new NotificationData("channel-message", "Loading", "Half");
        progress.setType(NotificationType.PROGRESS);
        progress.setProgress(50);
        Notification running = post(4, progress);
        assertEquals(50, running.extras.getInt(Notification.EXTRA_PROGRESS));
        // Progress below 100 marks the notification ongoing. At 100 the flag is cleared. Both
        // posts use id 4, so the manager holds ids 1 to 4, four in all.
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        progress.setProgress(100);
        assertEquals(0, post(4, progress).flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(4, manager.size());
    }

    private int drawnHeight(AttributeMap style) {
        NotificationData custom = new NotificationData("channel-message", "Drawn", "Text");
        custom.setType(NotificationType.CUSTOM);
        custom.setTextStyle(style);
        // The big content view is inflated into a FrameLayout so the bitmap in notification_image
        // can be read. Both calls reuse id 6.
        ImageView image = post(6, custom).bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapCarriesTheExtrasAndAStyleSizesTheDrawnText() {
        NotificationData text = new NotificationData("channel-message", "Title", "Text");
        text.setIntentExtras(Map.of("page", "7"));
        // The last saved intent is the one that carries the extras.
        Intent[] tapped = Shadows.shadowOf(post(1, text).contentIntent).getSavedIntents();
        NotificationData next = new NotificationData("channel-message", "Next", "Text");
        next.setIntentExtras(Map.of("page", "8"));
        Intent[] nextTapped = Shadows.shadowOf(post(2, next).contentIntent).getSavedIntents();
        AttributeMap larger = new AttributeMap();
        larger.put("font-size", "120%");

        assertEquals("7", tapped[tapped.length - 1].getStringExtra("page"));
        // The second notification keeps its own page value of 8 and not the first one's 7, so each
        // notification carries its own tap extras.
        assertEquals("8", nextTapped[nextTapped.length - 1].getStringExtra("page"));
        // A 120% font-size produces a taller drawn bitmap than no style at all.
        assertTrue(drawnHeight(larger) > drawnHeight(null));
    }

    @Test
    public void postsNothingWhenNotificationsAreOff() {
        // Once notifications are turned off, canPostNotifications is false and show posts nothing,
        // so post gives null.
        manager.setNotificationsEnabled(false);
        assertFalse(factory.canPostNotifications());
        assertNull(post(5, new NotificationData("channel-message", "Title", "Text")));
    }
}
