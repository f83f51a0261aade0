/*
 * Serves as the Android Application, giving the icon resources and one activity class for both
 * main and start. It builds two objects on their first request and then returns the same instance
 * each time: a Viewer for this context, and a notification factory. lifecycleHook gets the base
 * context while it is being attached.
 */
package viewer;

import android.app.Application;
import android.content.Context;

import U0.FieldList;
import U0.FormField;
import Z0.FontFace;

import app.notification.BaseNotificationFactory;
import app.notification.NotificationFactory;
import app.viewer.LifecycleHook;
import app.viewer.R;
import app.viewer.ViewerActivity;

/**
 * The application: its icons, activities, viewer and notifications.
 */
public class UserList extends Application {

    private final LifecycleHook lifecycleHook = new LifecycleHook();
    private Viewer viewer;
    private BaseNotificationFactory notificationFactory;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so that the base context is already attached when the hook sees it.
        lifecycleHook.onAttach(base);
    }

    public int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    public int getAppIcon() {
        return R.drawable.ic_launcher;
    }

    public Class getMainActivityClass() {
        return ViewerActivity.class;
    }

    public Class getStartActivityClass() {
        return ViewerActivity.class;
    }

    /**
     * Built lazily, so its TextRenderer is not created until something asks for the viewer.
     */
    public Viewer getViewer() {
        if (viewer == null) {
            viewer = new Viewer(this);
        }
        return viewer;
    }

    /**
     * Notifications are drawn in the system font until the settings name fonts.
     */
    public BaseNotificationFactory getNotificationFactory() {
        if (notificationFactory == null) {
            // The style sheet starts with a single face, "system", in normal weight and style,
            // with no font file.
            FieldList styleSheet = new FieldList(new FontFace("system", "normal", "normal", null));
            notificationFactory = new NotificationFactory(this, new FormField(styleSheet));
        }
        return notificationFactory;
    }
}
