package de.rendavia.mticket.request;

import android.content.Context;

/**
 * The language the customer uses, as sent with every request and used in static file URLs.
 */
public class LanguageProvider {

    public static String getLanguage(Context context) {
        return HttpRequest.getLanguage(context);
    }
}
