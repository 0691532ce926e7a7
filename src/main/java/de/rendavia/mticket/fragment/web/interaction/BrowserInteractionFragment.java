/*
 * Hosts a web flow that ends when the WebView reaches a done, cancel or registration-done URL, as
 * detected by BrowserInteractionWebViewClient. The URLs and the auth flag are stored in the
 * fragment arguments at construction and read back in onCreate and createWebViewClient. On done, a
 * username may be extracted from a registration URL and persisted; the fragment then pops itself
 * and delivers RESULT_OK, while cancel only pops. onDestroy marks the client's result as delivered
 * so later page events no longer call back here.
 */
package de.rendavia.mticket.fragment.web.interaction;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.Objects;

public class BrowserInteractionFragment extends BaseWebFragment implements BrowserInteractionWebViewClient.BrowserInteractionListener {

    private BrowserInteractionWebViewClient webViewClient;
    /**
     * An empty value turns off page tracking in onResume; only the longer constructor sets it, and
     * it is not stored in the arguments.
     */
    private String trackingPageName = "";
    /**
     * Defaults to true and is replaced from the arguments in onCreate, again falling back to true
     * if the key is absent.
     */
    private boolean authRequired = true;

    public BrowserInteractionFragment(String url, String doneUrl, String cancelUrl, String pageName, boolean auth) {
        super(url, pageName);
        // Only url and doneUrl are checked; cancelUrl may be null.
        Objects.requireNonNull(url, "url");
        Objects.requireNonNull(doneUrl, "doneUrl");
        initArguments().putString("done_url", doneUrl);
        initArguments().putString("cancel_url", cancelUrl);
        initArguments().putBoolean("auth_required", auth);
    }

    public BrowserInteractionFragment(String url, String doneUrl, String cancelUrl, String pageName, boolean auth, boolean zoomEnabled, String pageView) {
        this(url, doneUrl, cancelUrl, pageName, auth);
        this.trackingPageName = pageView;
        initArguments().putBoolean("zoom_enabled", zoomEnabled);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return authRequired;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authRequired = getArguments().getBoolean("auth_required", true);
    }

    @Override
    public WebViewClient createWebViewClient() {
        if (webViewClient == null) {
            String doneUrl = getArguments().getString("done_url");
            String cancelUrl = getArguments().getString("cancel_url");
            // Neither constructor here stores registration_done_url, so getString yields null
            // unless the key is added to the arguments elsewhere.
            String registrationDoneUrl = getArguments().getString("registration_done_url");
            webViewClient = new BrowserInteractionWebViewClient(getActivity(), doneUrl, cancelUrl, registrationDoneUrl, this, this::closeSelf);
            webViewClient.setErrorListener(this);
        }
        return webViewClient;
    }

    @Override
    public void onDone(URI doneUri) {
        try {
            Backend backend = BackendRegistry.getActiveBackend();
            if (backend.hasWebviewRegistrationUrl()) {
                String registrationDoneUrl = RegistrationDoneUrlParser.buildUrlWithPath(backend.getWebviewRegistrationUrl(), backend.getWebviewRegistrationDoneUrl());
                if (doneUri.toString().startsWith(registrationDoneUrl)) {
                    RegistrationDoneUrlParser parser = new RegistrationDoneUrlParser(doneUri.toString());
                    String username = parser.getUsername();
                    // An empty name is only logged; it is still saved.
                    if ("".equals(username)) {
                        LogCat.w("BrowserInteractionFragment", "onBrowserInteractionDone: username not found in doneUri=" + doneUri);
                    }
                    this.saveUsername(username);
                }
            }
        } catch (MalformedURLException | RegistrationDoneUrlParser.UnexpectedUrlException | RegistrationDoneUrlParser.MissingUsernameException e) {
            LogCat.stackTrace("BrowserInteractionFragment", e);
        }
        // The pop and the result happen whether or not a username was found.
        getEosFragmentManager().popBackStack();
        deliverResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onRegistrationDone(URI registrationDoneUri) {
        getEosFragmentManager().popBackStack();
        // Same outcome as onDone, but with no username extraction.
        deliverResult(Activity.RESULT_OK, null);
    }

    private void saveUsername(String username) {
        SessionManager.persistUsername(mActivity, username);
        Tracker.getInstance().trackButtonEvent(getString(R.string.tickeos_tracking_browser_register_button_done));
    }

    @Override
    public void onCancel(URI cancelUri) {
        // Cancel pops without delivering a result.
        getEosFragmentManager().popBackStack();
    }

    private void closeSelf() {
        getEosFragmentManager().popBackStack();
    }

    /**
     * Closes the given fragment, for callers outside the class that act as its dismiss callback.
     */
    public static void closeFragment(BrowserInteractionFragment fragment) {
        fragment.closeSelf();
    }

    @Override
    public void onDestroy() {
        if (webViewClient != null) {
            // Stops the client from calling onDone, onCancel or onRegistrationDone on this
            // fragment for page events that still arrive after destruction.
            webViewClient.setResultDelivered(true);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.trackingPageName.equals("")) {
            Tracker.getInstance().trackPageEvent((Activity)this.getContext(), trackingPageName);
        }
    }
}
