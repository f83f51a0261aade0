package viewer;

import app.viewer.R;

public class ViewerConstants {

    /**
     * The icon of notification action buttons.
     */
    public static final int ACTION_ICON_RES = R.drawable.ic_action;
}
