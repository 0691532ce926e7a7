package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A text element that shows a running time: the schemata map thresholds in seconds to format
 * templates ("%HH%:%mm%:%ss%"); above the last threshold the default text is shown.
 */
public abstract class CountSecurityMethod extends TextElement {

    @SerializedName("default_text")
    private String defaultText;
    private Map<String, String> schemata;

    public String getDefaultText() {
        return defaultText;
    }

    public Map<String, String> getSchemata() {
        return schemata;
    }
}
