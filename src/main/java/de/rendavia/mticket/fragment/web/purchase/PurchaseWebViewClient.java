/*
 * Watches every page start in the purchase web view and compares its URL with three URLs of the
 * active backend: login success, purchase success and purchase cancel. On login success it parses
 * the redirect and stores the session through SessionManager. On purchase success it calls
 * finishPurchase on the listener, at most once per URL that parses. On cancel it clears the
 * PurchaseCache and pops the fragment. The listener must be a BrowserPurchaseFragment, since the
 * handlers cast it to that type, and the fragment calls release when it is destroyed.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.DismissCallback;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.auth2.Authorization;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.backendswitch.BackendSwitcher;
import de.rendavia.mticket.store.PurchaseCache;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PurchaseWebViewClient extends EosWebViewClient {

    private Context context;
    private PurchaseListener listener;
    private boolean doneHandled = false;

    public PurchaseWebViewClient(Context context, PurchaseWebViewClient.PurchaseListener listener, DismissCallback errorDismissCallback) {
        super(context, errorDismissCallback);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Every URL is converted to an ASCII URI before ParcelUtils.isSameUri compares it. The
        // backend URLs are read again from the active backend on each page start.
        final URI currentUri = ParcelUtils.toAsciiUri(url);
        final URI loginUri = ParcelUtils.toAsciiUri(BackendRegistry.getActiveBackend().getLoginSuccessUrl());
        final URI finishedUri = ParcelUtils.toAsciiUri(BackendRegistry.getActiveBackend().getPurchaseSuccessUrl());
        final URI cancelledUri = ParcelUtils.toAsciiUri(BackendRegistry.getActiveBackend().getPurchaseCancelUrl());

        if (ParcelUtils.isSameUri(currentUri, loginUri)) {
            // logged in: store the session from the url parameters
            LoginDoneUrlParser loginUrlParser;
            try {
                loginUrlParser = new LoginDoneUrlParser(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }

            final List<Authorization> providers = new ArrayList<>();

            // With no authorization data, or data that cannot be decoded, the login branch stops
            // before reading the username, and no session is stored.
            final List<Authorization> authorizationTypes = loginUrlParser.getAuthorizations();
            if (authorizationTypes == null) {
                LogCat.e("PurchaseWebViewClient", "onPageStarted:auth_url authorization: null");
                return;
            }

            String username = null;
            try {
                username = loginUrlParser.getUsername();
            } catch (LoginDoneUrlParser.MissingUsernameException e) {
                e.printStackTrace();
                return;
            }
            final boolean rememberLogin = loginUrlParser.isRememberLogin();
            // rememberLogin is true unless the redirect carries remember_login with a value other
            // than "true".
            SessionManager.login(context, username, authorizationTypes, rememberLogin);
            // Backends that skip purchase confirmation get it marked as already confirmed right
            // after login.
            if (BackendRegistry.getActiveBackend().hasSkipPurchaseConfirmation()) {
                SessionManager.setPurchaseConfirmed(context, true);
            }
            // Fails with ClassCastException if the listener is not a BrowserPurchaseFragment, and
            // with NullPointerException after release.
            Objects.requireNonNull((BrowserPurchaseFragment) listener);

        } else if (!doneHandled && ParcelUtils.isSameUri(currentUri, finishedUri)) {
            // successfully finished purchase process
            try {
                PurchaseDoneUrlParser parser = new PurchaseDoneUrlParser(url);
                // Set as soon as the URL parses, so a reload or a second redirect to the success
                // URL does not finish the purchase twice.
                doneHandled = true;
                String purchaseId = parser.getPurchaseId();
                String customerCode = parser.getCustomerCode();
                ((BrowserPurchaseFragment) listener).finishPurchase(purchaseId);

            } catch (Exception e) {
                // A missing purchase ID or customer code only gets logged. The purchase is still
                // finished, with an empty ID.
                LogCat.v(PurchaseWebViewClient.class.getSimpleName(), e.getMessage());
                ((BrowserPurchaseFragment) listener).finishPurchase("");
            }

        } else if (ParcelUtils.isSameUri(currentUri, cancelledUri)) {
            // purchase canceled
            BrowserPurchaseFragment fragment = (BrowserPurchaseFragment) listener;
            Objects.requireNonNull(fragment);
            // Cancelling clears the cached purchase and pops the fragment without delivering a
            // result.
            PurchaseCache.getInstance(BackendSwitcher.getInstance()).clear();
            fragment.getEosFragmentManager().popBackStack();
        }
    }

    /**
     * Called from the fragment's onDestroy. It drops the references to the fragment and its
     * context.
     */
    public void release() {
        listener = null;
        context = null;
    }

    /**
     * Declares no methods. The client reaches the fragment by casting the listener.
     */
    public interface PurchaseListener {

    }
}
