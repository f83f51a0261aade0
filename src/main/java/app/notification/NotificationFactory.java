package app.notification;

import android.content.Context;

import U0.FormField;

/**
 * The app's notifications; they are built when they are asked for.
 */
public class NotificationFactory extends BaseNotificationFactory {

    public NotificationFactory(Context context, FormField settings) {
        super(context, settings);
    }

    @Override
    public void onBuild() {
    }
}
