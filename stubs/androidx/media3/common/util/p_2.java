/*
 * Stand-in for the media library's notification channel helper, which is not served as a
 * package: p_2.a makes a notification channel.
 */
package androidx.media3.common.util;

import android.app.NotificationChannel;

public class p_2 {

    public static NotificationChannel a(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
