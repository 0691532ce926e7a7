/*
 * The screen builds its WebView in code, lets the page run script and use DOM storage, and gives
 * it one bridge object. The data helper and the authentication helper are created and registered
 * in onCreate, before onCreateView hands them to the bridge, and are unregistered in onDestroy.
 * The intent listener is added to and removed from the activity's listener list in those same two
 * callbacks. Helper results and auth codes reach the page through runnables posted to the UI
 * thread, the thread WebView calls must run on.
 */
package app.beltetro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import beltetro.BelteTroOwner;

import de.talnolor.app.AppContext;
import de.talnolor.ticketing.web.EosDataRequestHelper;
import de.talnolor.ticketing.web.EosTicketAuthenticationHelper;
import de.talnolor.ticketing.web.TicketAuthenticationHelper;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import screen.BackDispatcher;

/**
 * The web ticket shop: a web page with the "WebViewTicketing" JavaScript bridge. Answers of the
 * bridge helpers (customer data, the shop's access token) and authorization codes sent back into
 * the app are passed on to the page.
 */
public class TicketShopScreen extends BackDispatcher implements BelteTroOwner {
    /**
     * Keys of the argument Bundle written by createArguments and read back in onCreate and
     * onCreateView; each is prefixed with the class name.
     */
    public static final String ARG_URL = "TicketShopScreen.url";
    public static final String ARG_SHOP_CONTEXT = "TicketShopScreen.shopContext";
    public static final String ARG_RECONSTRUCTION_KEY = "TicketShopScreen.reconstructionKey";
    public static final String ARG_TARIFF_RESULT_DATA = "TicketShopScreen.tariffResultAdditionalData";
    public static final String ARG_SHOW_TOOLBAR = "TicketShopScreen.showToolbar";

    /**
     * Set during the lifecycle: the helpers and listener in onCreate, the view in every
     * onCreateView call.
     */
    public WebView webView;
    public EosDataRequestHelper eosDataRequestHelper;
    public EosTicketAuthenticationHelper authenticationHelper;
    public IntentCodeListener intentCodeListener;

    /**
     * Any string may be null; a null url leaves the view without a loaded page, and each other
     * null value is handed to the bridge as null.
     */
    public static Bundle createArguments(String url, String shopContext, String reconstructionKey,
                                         String tariffResultAdditionalData, boolean showToolbar) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putString(ARG_SHOP_CONTEXT, shopContext);
        bundle.putString(ARG_RECONSTRUCTION_KEY, reconstructionKey);
        bundle.putString(ARG_TARIFF_RESULT_DATA, tariffResultAdditionalData);
        bundle.putBoolean(ARG_SHOW_TOOLBAR, showToolbar);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the toolbar flag stays false.
        showsToolbar = args != null && args.getBoolean(ARG_SHOW_TOOLBAR);
        // Both helpers need the activity, so onCreate must run while the screen is attached;
        // registering here, before the view exists, gives the bridge registered helpers.
        eosDataRequestHelper = new EosDataRequestHelper(requireActivity(), this);
        eosDataRequestHelper.register();
        authenticationHelper = new EosTicketAuthenticationHelper(requireActivity(), this);
        authenticationHelper.register();
        intentCodeListener = new IntentCodeListener(this);
        // Only an AppContext activity holds the listener list, so with any other activity no
        // listener is added; onDestroy repeats the same check.
        if (requireActivity() instanceof AppContext) {
            ((AppContext) requireActivity()).newIntentListeners.add(intentCodeListener);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty Bundle makes the getString calls below return null instead of failing on
        // missing arguments.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        webView = new WebView(requireContext());
        // Script must run for the page to call the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient makes links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The lambda captures this local, so a later onCreateView that replaces webView leaves the
        // bridge loading into the view it was built with.
        final WebView page = webView;
        Map<String, TicketAuthenticationHelper> authHelpers = new HashMap<>();
        // The bridge finds the authentication helper under this key.
        authHelpers.put("eos_shop", authenticationHelper);
        BelteTroBridge bridge = new BelteTroBridge(this, requireActivity(), getViewSwitcher(),
                args.getString(ARG_SHOP_CONTEXT), args.getString(ARG_RECONSTRUCTION_KEY),
                args.getString(ARG_TARIFF_RESULT_DATA), authHelpers,
                eosDataRequestHelper, url -> page.loadUrl(url));
        // The page's script reaches the bridge under this name, so renaming it breaks the page.
        webView.addJavascriptInterface(bridge, "WebViewTicketing");
        String url = args.getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        if (eosDataRequestHelper != null) {
            eosDataRequestHelper.unregister();
        }
        if (authenticationHelper != null) {
            authenticationHelper.unregister();
        }
        // getActivity may be null while the screen is being torn down; null fails instanceof, so
        // nothing is removed then.
        if (getActivity() instanceof AppContext) {
            ((AppContext) getActivity()).newIntentListeners.remove(intentCodeListener);
        }
        super.onDestroy();
    }

    /**
     * Passes an authorization code (for example from a redirect into the app) to the page.
     */
    public void handleAuthCode(String type, String detail, String key, String value) {
        // May be called off the UI thread, so the page update is posted; it passes the same
        // trailing 1 as sendAuthResult, while sendProviderResult passes 0.
        AppUtils.runOnUiThread(new JsResultRunnable(this, type, detail, key, value, 1));
    }

    @Override
    public void sendProviderResult(String hash, String provider, String status, String data) {
        AppUtils.runOnUiThread(new JsResultRunnable(this, hash, provider, status, data, 0));
    }

    @Override
    public void sendAuthResult(String shopKey, String clientId, String status, String token) {
        AppUtils.runOnUiThread(new JsResultRunnable(this, shopKey, clientId, status, token, 1));
    }
}
