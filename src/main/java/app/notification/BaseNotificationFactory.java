/*
 * Builds and posts Android notifications from a NotificationData. buildNotification first applies
 * one of four styles chosen by the data's type: text drawn into bitmaps, a big picture, a progress
 * bar, or big text. It then adds the shared parts: auto-cancel, accent color, icons, sound on
 * pre-channel devices, the tap intent and action buttons. The constructor calls init, which
 * creates two channels on Android 8+. Two fields are shared between calls: the large icon, cached
 * once, and a counter that gives each content and action PendingIntent its own request code.
 */
package app.notification;

import graphics.DisplayUtils;
import I0.ColorUtils;
import I0.FontSet;

import W0.SizeUnit;
import layout.Hyphenation;
import layout.NotificationType;
import layout.TextAlignment;
import W0.TextStyle;

import U0.FormField;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import util.Messages;
import common.Permission;
import util.StringUtils;

import app.viewer.FontManager;
import viewer.PermissionUtils;
import app.viewer.TextRenderer;
import viewer.UserList;
import viewer.ViewerConstants;
import app.viewer.R;

public abstract class BaseNotificationFactory {

    /**
     * Used for resources, system services and the intents; its application context must be a
     * UserList (see getApp).
     */
    private final Context context;

    /**
     * Supplies the default font family and the accent color; hasSettings treats null or invalid
     * settings as absent.
     */
    private final FormField settings;

    private static final String TAG = "AB-Notifications";

    /**
     * Filled lazily by getLargeIcon from the app icon and reused for every later notification.
     */
    private Bitmap cachedLargeIcon;

    /**
     * Request code of the next content or action intent, so no notification's extras replace
     * another's.
     */
    private int nextRequestCode;

    public abstract void onBuild();

    /**
     * Paints the drawable into a new ARGB bitmap of its intrinsic size; a null drawable yields
     * null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // Without bounds the drawable would draw nothing or only part of itself into the
            // bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        }
        return null;
    }

    /**
     * The font-family from the data's text style wins; a missing or empty one falls back to the
     * form's default font family, and the result is loaded through getFontLoader.
     */
    private FontSet getTypeface(final NotificationData data) {
        String family = null;
        if (data.hasTextStyle()) {
            family = data.getTextStyle().getString("font-family");
        }
        if (StringUtils.isEmpty(family)) {
            family = getSettings().getForm().getDefaultFont().getFamily();
        }
        return getFontLoader().loadFontFamily(getContext(), getSettings(), family);
    }

    /**
     * Yields a size in sp, clamped to 10..30, or 15 when there is no style, no font-size or a
     * non-positive value. For example "120%" gives 120 * 15 / 100 = 18, "50%" gives 7.5 and is
     * raised to 10, and a plain value of 40 is lowered to 30.
     */
    private float getFontSize(NotificationData data) {
        String size = null;
        if (data.hasTextStyle()) {
            size = data.getTextStyle().getString("font-size");
        }
        if (StringUtils.isNotEmpty(size)) {
            int fontSize = data.getTextStyle().getInt("font-size");
            if (fontSize > 0) {
                if (size.trim().endsWith("%")) {
                    // percentage of default textsize
                    float px = fontSize * 15f / 100f;
                    return Math.max(10f, Math.min(30f, px));
                } else {
                    return Math.max(10f, Math.min(30f, fontSize));
                }
            }
        }
        return 15f;
    }

    /**
     * Caps the screen width at 416 dp, subtracts 136 dp on Android 12+ or 104 dp before, keeps at
     * least 160 dp and converts to pixels. A 411 dp screen on Android 12 gives 275 dp; a 280 dp
     * screen gives 144, raised to 160.
     */
    private int getImageWidth() {
        // screenWidthDp can be 0 when undefined, so the display metrics are used instead.
        int displayWidth = getContext().getResources().getConfiguration().screenWidthDp;
        if (displayWidth <= 0) {
            displayWidth = DisplayUtils.getScreenWidthDp(getContext(), DisplayUtils.getDisplayMetrics(getContext()));
        }
        int width = Math.min(displayWidth, 416) - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 136 : 104);
        return DisplayUtils.dpToPx(getContext(), Math.max(160, width));
    }

    /**
     * Height in dp of the expanded bitmap; renderCustomBitmap converts it to pixels.
     */
    private int getBigPictureHeight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 252 : 200;
    }

    private int getDefaultTextColor() {
        // Reads the system night mode rather than the app's own configuration, so the text is
        // white in system dark mode and black otherwise.
        boolean isDark = (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        return isDark ? Color.WHITE : Color.BLACK;
    }

    /**
     * A notification icon of 0 means none is configured, so the app icon is used.
     */
    private int getSmallIconRes() {
        int result = getApp().getNotificationIcon();
        if (result == 0) {
            result = getApp().getAppIcon();
        }
        return result;
    }

    private int getActionIconRes() {
        return ViewerConstants.ACTION_ICON_RES;
    }

    /**
     * Measures the title and text with a null canvas, fits them into 48 dp (collapsed) or the
     * big-picture height (expanded), then draws them into a bitmap of exactly the measured height.
     * Collapsed views keep one body line and shrink the font; expanded views keep the font and
     * drop lines.
     */
    private Bitmap renderCustomBitmap(final NotificationData data, final boolean isCompactView) {
        FontSet typeface = getTypeface(data);
        TextStyle layout = new TextStyle();
        layout.setTextSize(SizeUnit.PIXELS, spToPx(getFontSize(data)));
        layout.setLineSpacing(SizeUnit.PIXELS, Math.round(spToPx(2f)));
        layout.setTextColor(getDefaultTextColor());
        layout.setAlignment(TextAlignment.LEFT);
        layout.setHyphenation(Hyphenation.NONE);
        layout.setLetterSpacing(0);
        layout.setOffsetY(SizeUnit.PIXELS, 0);
        layout.setTextScale(100);

        int width = getImageWidth();
        int h = (isCompactView ? 48 : getBigPictureHeight());
        h = DisplayUtils.dpToPx(getContext(), h);
        layout.setWidth(width);

        // first pass to determine the height
        // needed to layout the paragraphs
        int lines = isCompactView ? 1 : 0;
        layout.setHeight(h);
        int height = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), lines);
        if (height > h) {
            if (isCompactView) {
                // shrink the text size until it fits the height
                height = fitLines(layout, typeface, data, lines, h);
            } else {
                // second pass with the number of lines that fit into the height
                lines = computeLineCount(layout, typeface, data, h);
                // Measures again with the reduced line count so that height matches what the final
                // draw produces.
                height = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), lines);
            }
        }
        // Adds 3 dp of bottom room but never exceeds max(height, h). With h = 150 px and 3 dp = 9
        // px, a height of 100 becomes 109, while an overflowing height of 160 stays at 160.
        int heightMax = height + DisplayUtils.dpToPx(getContext(), 3);
        heightMax = Math.min(heightMax, Math.max(height, h));
        layout.setHeight(heightMax);
        Bitmap bitmap = Bitmap.createBitmap(width, heightMax, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws with the layout as the passes left it, including any smaller text size set by
        // fitLines.
        drawTextBlock(canvas, layout, typeface, data.getTitle(), data.getText(), lines);
        return bitmap;
    }

    /**
     * Takes one line's height as the difference between the 1-line and 2-line measurements,
     * estimates how many lines fit, then steps down until the measured block fits. With a base of
     * 60 px, 90 px for two lines and h = 150, the estimate is 90 / 30 + 1 = 4; if 4 lines measure
     * 160 px, 3 is tried next. No growth from a second line (short text) gives 1, and the loop
     * never goes below 1 even if one line does not fit.
     */
    private int computeLineCount(TextStyle layout, FontSet typeface, final NotificationData data, int h) {
        int lines;
        int height, baseHeight, heightMax;
        baseHeight = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), 1);
        height = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), 2) - baseHeight;
        if (height > 0) {
            lines = Math.max(1, (h - baseHeight) / height + 1);
            while (lines > 1) {
                heightMax = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), lines);
                if (heightMax <= h) {
                    // found
                    break;
                }
                lines--;
            }
        } else {
            lines = 1;
        }
        return lines;
    }

    /**
     * Lowers the layout's text size by 1 px per step, down to 10 sp in pixels, re-measuring each
     * time. It changes the caller's layout in place and may return a height still above h once the
     * floor is reached.
     */
    private int fitLines(TextStyle layout, FontSet typeface, final NotificationData data, int lines, int h) {
        int height;
        float size = spToPx(10f);
        height = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), lines);
        while (height > h) {
            if (layout.getTextSize() > size) {
                layout.setTextSize(SizeUnit.PIXELS, Math.max(size, layout.getTextSize() - 1f));
                height = drawTextBlock(null, layout, typeface, data.getTitle(), data.getText(), lines);
            } else {
                // cannot reduce any more, return, as we cannot fit it into
                // the given size
                break;
            }
        }
        return height;
    }

    /**
     * A BitmapDrawable's own bitmap is reused; other drawables are rendered. If the icon resolves
     * to null, nothing is cached and the next call tries again.
     */
    public Bitmap getLargeIcon() {
        if (cachedLargeIcon == null) {
            Drawable icon = ContextCompat.getDrawable(context, getIconResId());
            if (icon instanceof BitmapDrawable) {
                cachedLargeIcon = ((BitmapDrawable) icon).getBitmap();
            } else {
                cachedLargeIcon = drawableToBitmap(icon);
            }
        }
        return cachedLargeIcon;
    }

    private String getMimeType(Uri uri) {
        String mime = getContext().getContentResolver().getType(uri);
        if (mime == null) {
            // try to get it from the url itself
            mime = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }
        if (mime == null) {
            if (uri.toString().contains("/video/")) {
                mime = "video/*";
            } else {
                mime = "image/*";
            }
        }
        return mime;
    }

    /**
     * Picture notifications open the picture in a viewer; all others open the app's activity with
     * the data's extras under a fresh request code.
     */
    private void applyContentIntent(NotificationCompat.Builder builder, NotificationData data) {
        PendingIntent pendingIntent;
        if (data.getType() == NotificationType.PICTURE) {
            pendingIntent = createPictureIntent(data);
        } else {
            pendingIntent = createContentIntent(data.getIntentExtras(), nextRequestCode++);
        }
        builder.setContentIntent(pendingIntent);
    }

    private void applyIcons(NotificationCompat.Builder builder, NotificationData data) {
        builder.setSmallIcon(getSmallIconRes());
        // Picture notifications already set the picture as their large icon in applyPicture, which
        // buildNotification runs earlier, so it must not be replaced here.
        if (data.getType() != NotificationType.PICTURE) {
            builder.setLargeIcon(getLargeIcon());
        }
    }

    private void applySound(NotificationCompat.Builder builder) {
        // From Android 8 the sound comes from the channel, so it is set per notification only on
        // older versions.
        if (!supportsChannels()) {
            builder.setSound(getSoundUri());
        }
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private void applyPicture(NotificationCompat.Builder builder, NotificationData data) {
        // Stays null if decoding fails; the notification is still built, just without a picture.
        Bitmap bitmap = null;
        if (data.hasImageUri()) {
            ContentResolver resolver = getContext().getContentResolver();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, data.getImageUri()));
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(resolver, data.getImageUri());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(data.getLocalPath());
        }
        NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap).bigLargeIcon((Bitmap) null);
        builder.setStyle(bigPicture).setContentTitle(data.getTitle()).setContentText(data.getText())
                .setLargeIcon(bitmap);
    }

    /**
     * Uses a 0..100 scale. Only the first update alerts the user, and the notification stays
     * ongoing, so it cannot be swiped away, until progress reaches 100.
     */
    private void applyProgress(NotificationCompat.Builder builder, NotificationData data) {
        builder.setContentTitle(data.getTitle()).setContentText(data.getText());
        builder.setOnlyAlertOnce(true);
        builder.setProgress(100, data.getProgress(), false);
        if (data.getProgress() < 100) {
            builder.setOngoing(true);
        }
    }

    /**
     * Inflates the same layout twice: the collapsed view gets the 48 dp rendering and the expanded
     * view gets the full-height one. DecoratedCustomViewStyle keeps the system header around both.
     */
    private void applyCustomView(NotificationCompat.Builder builder, NotificationData data) {
        RemoteViews customView = new RemoteViews(getContext().getPackageName(), R.layout.notification_custom);
        RemoteViews customViewBig = new RemoteViews(getContext().getPackageName(), R.layout.notification_custom);

        // render texts into bitmap and add to custom views
        Bitmap bm = renderCustomBitmap(data, true);
        customView.setImageViewBitmap(R.id.notification_image, bm);
        bm = renderCustomBitmap(data, false);
        customViewBig.setImageViewBitmap(R.id.notification_image, bm);
        builder.setCustomContentView(customView);
        builder.setCustomBigContentView(customViewBig);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
    }

    private void applyBigText(NotificationCompat.Builder builder, NotificationData data) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(data.getText());
        style.setBigContentTitle(data.getTitle());
        builder.setStyle(style).setContentTitle(data.getTitle()).setContentText(data.getText());
    }

    /**
     * The URI comes from pictureUri, else imageUri, else a FileProvider URI for filePath or
     * localPath. The authority package name + ".file.provider" must match a provider declared by
     * the app. The viewer intent grants read access to that URI, and the PendingIntent is
     * one-shot.
     */
    private PendingIntent createPictureIntent(NotificationData data) {
        Uri uri;
        if (data.hasPictureUri()) {
            uri = data.getPictureUri();
        } else if (data.hasImageUri()) {
            uri = data.getImageUri();
        } else {
            String authority = getContext().getApplicationContext().getPackageName() + ".file.provider";
            String filePath = data.hasFilePath() ? data.getFilePath() : data.getLocalPath();
            uri = FileProvider.getUriForFile(getContext(), authority, new File(filePath));
        }
        String mime = getMimeType(uri);

        Intent picIntent = new Intent(Intent.ACTION_VIEW);
        picIntent.setDataAndType(uri, mime);
        picIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Putting the URI in ClipData as well lets the read grant also cover it there.
            picIntent.setClipData(ClipData.newUri(getContext().getContentResolver(), "media", uri));
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        return PendingIntent.getActivity(getContext(), 0, picIntent, flags);
    }

    /**
     * Draws the title in bold on a single line at offset 0, then the body below it at the title's
     * height with numLines lines, and returns the total height. It resets the bold flag, line
     * limit and offset on every call, so the measuring passes can share one layout.
     */
    private int drawTextBlock(Canvas canvas, TextStyle layout, FontSet typeface,
                              String title, String text, int numLines) {
        layout.setBold(true);
        layout.setMaxLines(1);
        layout.setOffsetY(SizeUnit.PIXELS, 0);
        int yPos = getTextRenderer().drawTextBlock(canvas, layout, typeface, title, "");
        layout.setBold(false);
        layout.setMaxLines(numLines);
        layout.setOffsetY(SizeUnit.PIXELS, yPos);
        yPos += getTextRenderer().drawTextBlock(canvas, layout, typeface, text, "");
        return yPos;
    }

    /**
     * Reads the form's "ui.dialog.button" color and falls back to dark gray when it is missing or
     * cannot be parsed; used as the notification's accent color.
     */
    private int getButtonColor() {
        return ColorUtils.parseColorOrDefault(getSettings().getForm().getProperty("ui.dialog.button", "color"), Color.DKGRAY);
    }

    private TextRenderer getTextRenderer() {
        return getApp().getViewer().getTextRenderer();
    }

    private int getIconResId() {
        return getApp().getAppIcon();
    }

    /**
     * Target activity of every content and action intent built by createContentIntent.
     */
    private Class getActivityClass() {
        return getApp().getMainActivityClass();
    }

    /**
     * init runs inside this constructor, so a subclass override of init runs before the subclass's
     * own field initializers and constructor body.
     */
    public BaseNotificationFactory(Context context, FormField settings) {
        this.context = context;
        this.settings = settings;
        init();
    }

    /**
     * Throws ClassCastException if the application object is not a UserList.
     */
    protected UserList getApp() {
        return (UserList) getContext().getApplicationContext();
    }

    protected FormField getSettings() {
        return settings;
    }

    /**
     * Applies to pre-channel devices; a subclass can vary it by channel id.
     */
    protected int getPriority(String channel) {
        return Notification.PRIORITY_HIGH;
    }

    /**
     * Importance given to the message channel when it is created.
     */
    protected int getChannelFlags(String channel) {
        return supportsChannels() ? NotificationManager.IMPORTANCE_HIGH : 0;
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent; from Android 6 the
     * intent is also made immutable.
     */
    protected int getPendingIntentFlags() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    protected void addActions(NotificationCompat.Builder builder, NotificationData data) {
        if (data.hasActions()) {
            // Each action takes the next request code, so it differs from every content intent and
            // every other action. PendingIntents match on intent and code, not extras, so a shared
            // code with FLAG_UPDATE_CURRENT would overwrite earlier extras.
            for (final NotificationAction action : (List<NotificationAction>) data.getActions()) {
                PendingIntent pendingIntent = createContentIntent(action.getExtras(), nextRequestCode++);
                builder.addAction(getActionIconRes(), action.getTitle(), pendingIntent);
            }
        }
    }

    protected AlarmManager getAlarmManager() {
        return (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
    }

    protected void init() {
        createChannels();
    }

    /**
     * May be null; hasActivity reports whether a start activity is configured.
     */
    protected Class getActivityClassOrNull() {
        return getApp().getStartActivityClass();
    }

    protected boolean hasActivity() {
        return getActivityClassOrNull() != null;
    }

    protected boolean hasSettings() {
        return getSettings() != null && getSettings().isValid();
    }

    /**
     * Shows the notification.
     */
    public void show(int id, final Notification notification) {
        // Only the system-wide enabled state is checked here; canPostNotifications adds the
        // runtime permission check.
        if (areNotificationsEnabled()) {
            NotificationManagerCompat.from(getContext()).notify(id, notification);
        } else {
            Log.i(TAG, "Unable to show notification: not enabled");
        }
    }

    /**
     * The style is applied first; icons, sound, intents and actions follow and may override the
     * style's settings. Each call uses up one request code, plus one for each action.
     */
    public Notification buildNotification(final NotificationData data) {
        // On Android 8+ the data's channel id must be one created by createChannels:
        // "channel-message" or "channel-media-player".
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), data.getChannelId());
        builder.setPriority(getPriority(data.getChannelId()));
        switch (data.getType()) {
            case CUSTOM:
                applyCustomView(builder, data);
                break;
            case PICTURE:
                applyPicture(builder, data);
                break;
            case PROGRESS:
                applyProgress(builder, data);
                break;
            default:
                applyBigText(builder, data);
                break;
        }
        // Removes the notification when the user taps it.
        builder.setAutoCancel(true);
        builder.setColor(getButtonColor());
        applyIcons(builder, data);
        applySound(builder);
        applyContentIntent(builder, data);
        addActions(builder, data);
        return builder.build();
    }

    public boolean canPostNotifications() {
        return areNotificationsEnabled() && PermissionUtils.hasPermission(getContext(), Permission.POST_NOTIFICATIONS);
    }

    public boolean areNotificationsEnabled() {
        // Before Android 7 notifications are assumed to be enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        } else {
            return true;
        }
    }

    protected String lookupString(String key) {
        return Messages.INSTANCE.getString(key);
    }

    /**
     * Returns a translation for the given key or the given default value.
     *
     * @param key The key of the string
     */
    protected String getStringOrDefault(String key, String defaultValue) {
        // A translation for the device language wins. An empty result falls back to the general
        // lookup, and an empty result or one equal to the key yields defaultValue. For example, an
        // unresolved "Notification_Channel_Name_Messages" gives "Messages".
        String language = Locale.getDefault().getLanguage();
        String result = Messages.INSTANCE.hasTranslation(key, language) ? Messages.INSTANCE.getTranslation(key, language) : "";
        if (StringUtils.isEmpty(result)) {
            // try accessing it again through the general lookup
            result = lookupString(key);
        }
        if (StringUtils.isEmpty(result) || result.equals(key)) {
            result = defaultValue;
        }
        return result;
    }

    protected Context getContext() {
        return context;
    }

    protected Uri getSoundUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Returns true, if the device supports notification channels.
     */
    protected boolean supportsChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Creates the message channel with getChannelFlags importance and a silent media-player
     * channel at default importance. Creating an existing channel id again updates its name and
     * description but keeps its importance and sound.
     */
    protected void createChannels() {
        if (supportsChannels()) {
            final NotificationManager nm = getContext().getSystemService(NotificationManager.class);
            if (nm != null) {
                // messages
                String channelId = "channel-message";
                String name = getStringOrDefault("Notification_Channel_Name_Messages", "Messages");
                NotificationChannel channel = new NotificationChannel(channelId, name, getChannelFlags(channelId));
                channel.setDescription(name);
                nm.createNotificationChannel(channel);

                // media player
                channelId = "channel-media-player";
                name = getStringOrDefault("Notification_Channel_Name_Media_Player", "Media Player");
                channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(name);
                channel.setSound(null, null);
                nm.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns a pending intent for an activity.
     */
    public PendingIntent createContentIntent(Map extras, int code) {
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the activity instead of stacking
        // a new one. TaskStackBuilder adds the activity's declared parent stack, so pressing Back
        // leads to the parent. Different request codes keep the pending intents apart.
        Intent intent = new Intent(getContext(), getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            // Every key and value must be a String; any other value type throws ClassCastException
            // here.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
        stackBuilder.addNextIntentWithParentStack(intent);
        return stackBuilder.getPendingIntent(code, getPendingIntentFlags());
    }

    /**
     * A subclass can override this to load fonts some other way.
     */
    protected FontManager getFontLoader() {
        return FontManager.INSTANCE;
    }
}
