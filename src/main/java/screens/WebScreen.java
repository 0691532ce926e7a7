/*
 * The URL and title travel in the fragment arguments, so they are still there when the fragment is
 * recreated; newInstance is the way to set them. A non-empty title turns on the screen's toolbar
 * in onCreate, and the web view is made fresh in each onCreateView and dropped in onDestroyView.
 */
package screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screen.BackDispatcher;

/**
 * Shows a web page given by its URL, with an optional title.
 */
public class WebScreen extends BackDispatcher {

    public static final String ARG_URL = "WebScreen.url";
    public static final String ARG_TITLE = "WebScreen.title";

    @Nullable
    public WebView webView;

    public static WebScreen newInstance(String url, @Nullable String title) {
        WebScreen screen = new WebScreen();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_TITLE, title);
        screen.setArguments(bundle);
        return screen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String title = args != null ? args.getString(ARG_TITLE) : null;
        // A missing or empty title leaves both the title and the toolbar flag unchanged.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
            showsToolbar = true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        String url = args != null ? args.getString(ARG_URL) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field keeps the fragment from holding a view that has been destroyed.
        webView = null;
    }
}
