package common;

import android.Manifest;

/**
 * The runtime permissions the app asks for.
 */
public class Permission {

    public static final String POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;
}
