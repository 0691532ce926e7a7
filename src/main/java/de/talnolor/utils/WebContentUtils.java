package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Helpers for links and HTML text.
 */
public final class WebContentUtils {

    private WebContentUtils() {
    }

    /**
     * A link with the text, or the escaped text alone without a URL.
     */
    public static String asHref(String text, String url) {
        String escaped = TextUtils.htmlEncode(text == null ? "" : text);
        if (TextUtils.isEmpty(url)) {
            return escaped;
        }
        return "<a href=\"" + TextUtils.htmlEncode(url) + "\">" + escaped + "</a>";
    }

    @SuppressWarnings("deprecation")
    public static void setHtmlText(TextView view, String html) {
        if (view == null) {
            return;
        }
        view.setText(Html.fromHtml(html == null ? "" : html));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Whether the URI can be shown: an http(s) URL with a host.
     */
    public static boolean isUriValid(Context context, Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * The page to open: the "url" parameter of a redirecting link, else the URI itself.
     */
    public static String getTargetUrl(Uri uri) {
        String target = uri.getQueryParameter("url");
        return target != null ? target : uri.toString();
    }
}
