package core;

/**
 * What a page is written for: the request being answered and the app's version.
 */
public class Context {

    private final Request request;
    private final String appVersion;

    public Context(Request request, String appVersion) {
        this.request = request;
        this.appVersion = appVersion;
    }

    public Request getRequest() {
        return request;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
