/*
 * Carries everything needed to build one notification: channel, title, text, type, text style,
 * image sources, progress, tap extras and action buttons. The type selects which fields the
 * factory reads: pictures use the URIs and paths, progress uses progress, and custom views use the
 * text style.
 */
package app.notification;

import layout.NotificationType;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.StringUtils;

import style.AttributeMap;

public class NotificationData {

    private String channelId;

    private String title;

    private String text;

    /**
     * Raw list of NotificationAction; created on first getActions, and both null and empty mean no
     * buttons.
     */
    private List actions;

    private AttributeMap textStyle;

    /**
     * Decoded for the picture when no image URI is set, and used for the viewer intent when no
     * picture URI, image URI or file path is set.
     */
    private String localPath;

    private Uri imageUri;

    private Map intentExtras;

    private String filePath;

    /**
     * DEFAULT and any other unhandled type are built with the big-text style.
     */
    private NotificationType type = NotificationType.DEFAULT;

    /**
     * Read on a 0..100 scale; values below 100 keep the notification ongoing.
     */
    private int progress;

    private Uri pictureUri;

    public NotificationData(String channelId, String title, String text) {
        this.channelId = channelId;
        this.title = title;
        this.text = text;
        this.intentExtras = null;
        this.textStyle = null;
    }

    public boolean hasTextStyle() {
        return textStyle != null;
    }

    public boolean hasActions() {
        return actions != null && !actions.isEmpty();
    }

    public boolean hasImageUri() {
        return imageUri != null;
    }

    /**
     * An empty path counts as missing, while the URIs are only checked for null.
     */
    public boolean hasFilePath() {
        return StringUtils.isNotEmpty(filePath);
    }

    public boolean hasPictureUri() {
        return pictureUri != null;
    }

    public void addAction(String title, Map extras) {
        NotificationAction action = new NotificationAction(title, extras);
        getActions().add(action);
    }

    /**
     * Creates the list on demand so addAction can append to it; calling this alone still leaves
     * hasActions false.
     */
    public List getActions() {
        if (actions == null) {
            actions = new ArrayList();
        }
        return actions;
    }

    public String getChannelId() {
        return channelId;
    }

    public AttributeMap getTextStyle() {
        return textStyle;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Map getIntentExtras() {
        return intentExtras;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    public int getProgress() {
        return progress;
    }

    public NotificationType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setTextStyle(AttributeMap textStyle) {
        this.textStyle = textStyle;
    }

    public void setIntentExtras(Map intentExtras) {
        this.intentExtras = intentExtras;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPictureUri(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }
}
