package web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.utils.IntentUtils;

/**
 * The web view client of the in-app browser: web pages open in the view, other links (phone,
 * mail, app links) in the app that handles them.
 */
public class WebClient extends WebViewClient {

    public final Activity activity;

    public WebClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        IntentUtils.startActivityIfAvailable(activity, new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}
