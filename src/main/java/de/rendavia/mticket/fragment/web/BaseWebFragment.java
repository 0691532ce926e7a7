package de.rendavia.mticket.fragment.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.Collections;
import java.util.Map;

import listener.WebErrorListener;

/**
 * A screen that shows one web page. Subclasses supply the WebViewClient that watches the page's
 * URLs and may add HTTP headers to the first request. Load errors are shown in an error dialog.
 */
public abstract class BaseWebFragment extends ActivityHost implements WebErrorListener {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_JAVASCRIPT = "javascript_enabled";
    private static final String ARG_ZOOM = "zoom_enabled";

    private WebView webView;

    /**
     * For re-creation by the system; the arguments then come from the saved state.
     */
    public BaseWebFragment() {
    }

    public BaseWebFragment(String url, String title) {
        this(url, title, true, true);
    }

    public BaseWebFragment(String url, String title, boolean javascriptEnabled, boolean zoomEnabled) {
        initArguments().putString(ARG_URL, url);
        initArguments().putString(ARG_TITLE, title);
        initArguments().putBoolean(ARG_JAVASCRIPT, javascriptEnabled);
        initArguments().putBoolean(ARG_ZOOM, zoomEnabled);
    }

    /**
     * The client is set on the web view before the page loads.
     */
    public abstract WebViewClient createWebViewClient();

    /**
     * Headers sent with the first page request; none by default.
     */
    public Map<String, String> getAdditionalHttpHeaders() {
        return Collections.emptyMap();
    }

    public String getPageTitle() {
        return initArguments().getString(ARG_TITLE, "");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = initArguments();
        webView = new WebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(arguments.getBoolean(ARG_JAVASCRIPT, true));
        settings.setDomStorageEnabled(true);
        boolean zoomEnabled = arguments.getBoolean(ARG_ZOOM, true);
        settings.setSupportZoom(zoomEnabled);
        settings.setBuiltInZoomControls(zoomEnabled);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(createWebViewClient());

        String url = arguments.getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url, getAdditionalHttpHeaders());
        }
        return webView;
    }

    /**
     * Loads the page into the web view once it exists, for screens whose page is known only
     * later.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url, getAdditionalHttpHeaders());
        } else {
            initArguments().putString(ARG_URL, url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().setTitle(getPageTitle());
    }

    /**
     * Goes back one page in the web view's history. Returns false when there is no page to go
     * back to, so the screen itself is left.
     */
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPress();
    }

    /**
     * Shows the load error while the screen is attached.
     */
    @Override
    public void onError(HttpResponseStatus httpResponseStatus) {
        if (getContext() != null) {
            DialogFactory.createErrorDialog(getContext(), httpResponseStatus).show();
        }
    }
}
