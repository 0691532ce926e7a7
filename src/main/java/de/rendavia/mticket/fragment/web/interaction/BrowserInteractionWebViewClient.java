/*
 * Extends EosWebViewClient to watch for three target URLs, converted once with
 * ParcelUtils.toAsciiUri. When a page starts loading or a navigation is requested at one of them,
 * the load is stopped and the matching listener method is called. resultDelivered lets at most one
 * such callback through across both paths, and the owner can also set it. Any other URL falls
 * through to the base client's handling.
 */
package de.rendavia.mticket.fragment.web.interaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.DismissCallback;
import de.rendavia.mticket.fragment.web.EosWebViewClient;

import java.net.URI;

public class BrowserInteractionWebViewClient extends EosWebViewClient {

    private final BrowserInteractionListener listener;
    /**
     * Shared by onPageStarted and shouldOverrideUrlLoading, so a target URL seen on both paths
     * calls the listener only once.
     */
    private boolean resultDelivered = false;
    private final URI doneUri;
    private final URI cancelUri;
    private final URI registrationDoneUri;

    public BrowserInteractionWebViewClient(Context context, String doneUrl, String cancelUrl, String registrationDoneUrl, BrowserInteractionWebViewClient.BrowserInteractionListener listener, DismissCallback dismissCallback) {
        super(context, dismissCallback);
        doneUri = ParcelUtils.toAsciiUri(doneUrl);
        cancelUri = ParcelUtils.toAsciiUri(cancelUrl);
        registrationDoneUri = ParcelUtils.toAsciiUri(registrationDoneUrl);
        this.listener = listener;
    }

    public void setResultDelivered(boolean resultDelivered) {
        this.resultDelivered = resultDelivered;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted current url= " + url);
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted done url=" + doneUri);
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted cancel url=" + cancelUri);
        LogCat.v("BrowserInteractionWebViewClient", "onPageStarted registration done url=" + registrationDoneUri);

        URI uri = ParcelUtils.toAsciiUri(url);

        // Checked in the order done, cancel, registration done, and the first match wins; the base
        // method runs only for other URLs, so pageLoaded is not reset for targets.
        if (ParcelUtils.isSameUri(doneUri, uri)) {
            view.stopLoading();

            if (!resultDelivered) {
                resultDelivered = true;
                listener.onDone(uri);
            }

        } else if (ParcelUtils.isSameUri(cancelUri, uri)) {
            view.stopLoading();

            if (!resultDelivered) {
                resultDelivered = true;
                listener.onCancel(uri);
            }

        } else if (ParcelUtils.isSameUri(registrationDoneUri, uri)) {
            view.stopLoading();

            if (!resultDelivered) {
                resultDelivered = true;
                listener.onRegistrationDone(uri);
            }

        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogCat.v("BrowserInteractionWebViewClient", "shouldOverrideUrlLoading url=" + url);
        URI uri = ParcelUtils.toAsciiUri(url);
        // Registration done is not checked here, so such a link navigates and is caught in
        // onPageStarted instead.
        if (ParcelUtils.isSameUri(doneUri, uri)) {
            view.stopLoading();
            if (!resultDelivered) {
                resultDelivered = true;
                listener.onDone(uri);
            }
            // Returning true also keeps the WebView from loading the target page.
            return true;
        } else if (ParcelUtils.isSameUri(cancelUri, uri)) {
            view.stopLoading();
            if (!resultDelivered) {
                resultDelivered = true;
                listener.onCancel(uri);
            }
            return true;
        }
        // Falls back to the base rules: network check, mailto, tel and PDF handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    public interface BrowserInteractionListener {

        void onDone(URI doneUri);

        void onRegistrationDone(URI registrationDoneUri);

        void onCancel(URI cancelUri);

    }

}
