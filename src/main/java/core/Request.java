package core;

import model.Registration;

/**
 * A page request: the registration it concerns and the display it is shown on.
 */
public class Request {

    private final Registration registration;
    private final int displayWidth;
    private final float displayDensity;

    public Request(Registration registration, int displayWidth, float displayDensity) {
        this.registration = registration;
        this.displayWidth = displayWidth;
        this.displayDensity = displayDensity;
    }

    public Registration getRegistration() {
        return registration;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public float getDisplayDensity() {
        return displayDensity;
    }
}
