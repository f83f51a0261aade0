/*
 * Stand-in for the media library's channel set-up hook, which is not served as a package: q_2.a
 * has nothing to prepare.
 */
package androidx.media3.common.util;

public class q_2 {

    public static void a() {
    }
}
