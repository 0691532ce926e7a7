package de.talnolor.ticketing.web;

/**
 * The JSON query of a provider request from the web page, read with Gson.
 */
public class ProviderJsonData {
    private String key;
    private String name;
    private String value;
    private String request;
    private boolean showLoginScreen;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getRequest() {
        return request;
    }

    public boolean getShowLoginScreen() {
        return showLoginScreen;
    }
}
