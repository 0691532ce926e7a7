package de.rendavia.mticket.model;

import com.google.gson.JsonObject;

/**
 * A link of a server message or action: the URL and the query parameters to add to it. A parameter
 * value names what to send, e.g. "browser_done_url" or "session_id".
 */
public class ActionLink {

    private String url;
    private JsonObject uri_parameters;

    public String getUrl() {
        return url;
    }

    public JsonObject getUriParameters() {
        return uri_parameters;
    }
}
