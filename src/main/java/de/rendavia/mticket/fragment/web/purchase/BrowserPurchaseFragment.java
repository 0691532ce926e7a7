/*
 * Hosts the ticket purchase flow in a web view, with zoom turned off and a device identifier sent
 * as an extra HTTP header. The fragment hands itself to a PurchaseWebViewClient as its listener
 * and error listener, and hands closeFragment as the error dismiss callback. The client then calls
 * finishPurchase or pops the back stack when the page reaches the backend's success or cancel URL.
 * The cancel menu action and finishPurchase both clear the PurchaseCache before popping. onDestroy
 * releases the client so it drops its references to this fragment.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.identifier.DeviceIdentifierProvider;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.backendswitch.BackendSwitcher;
import de.rendavia.mticket.store.PurchaseCache;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BrowserPurchaseFragment extends BaseWebFragment implements PurchaseWebViewClient.PurchaseListener {

    private PurchaseWebViewClient purchaseWebViewClient;

    public BrowserPurchaseFragment(String urlToLoad, String title) {

        super(urlToLoad, title);
        // Throws a NullPointerException labelled "url" for a null URL. The check can only follow
        // super, because a Java constructor must call super first.
        Objects.requireNonNull(urlToLoad, "url");

        initArguments().putBoolean("zoom_enabled", false);
    }

    @Override
    public WebViewClient createWebViewClient() {
        // The client is created on first use and cached, so every later call returns the same
        // instance. That instance is the one onDestroy releases.
        if (purchaseWebViewClient == null) {
            purchaseWebViewClient = new PurchaseWebViewClient(getActivity(), this, this::closeFragment);
            purchaseWebViewClient.setErrorListener(this);
        }

        return purchaseWebViewClient;
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.browser_purchase, menu);
        // Menu.removeItem does nothing when no item has that id, so this is harmless if the
        // inflated menu has no info entry.
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before createWebViewClient ever ran. release
        // clears the client's listener and context references.
        if (purchaseWebViewClient != null) {
            purchaseWebViewClient.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cancel) {
            // The cached purchase data is cleared before leaving. Returning true marks the item as
            // handled.
            PurchaseCache.getInstance(BackendSwitcher.getInstance()).clear();

            getEosFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }


    @Override
    public Map<String, String> getAdditionalHttpHeaders() {
        // With secure ticketing, the identifier comes from DeviceIdentifierProvider, but only once
        // the provider reports ready. Otherwise the header value stays null, which HashMap
        // accepts. Without secure ticketing, the device ID is hashed with ParcelUtils.sha1Hex.
        Map<String, String> headers = new HashMap<>();
        String deviceIdentifier = null;
        if (BackendRegistry.getActiveBackend().hasSecureTicketing()) {
            DeviceIdentifierProvider deviceIdentifierProvider = DeviceIdentifierProvider.getInstance(getContext());
            if (deviceIdentifierProvider.isReady()) {
                deviceIdentifier = deviceIdentifierProvider.getIdentifier();
            }
        } else {
            deviceIdentifier = ParcelUtils.sha1Hex(DeviceInfo.getDeviceId(getContext()));
        }
        headers.put("Device-Identifier", deviceIdentifier);

        LogCat.v(BrowserPurchaseFragment.class.getSimpleName(), "getAdditionalHttpHeaders() headers=" + headers);
        return headers;
    }

    /**
     * The order is: stop ticket sync, deliver result code -1 (the value of Activity.RESULT_OK)
     * with no data, clear the purchase cache, notify the library, and pop this fragment.
     */
    public void finishPurchase(String purchaseUID) {
        TicketSyncService.stop(mActivity);

        deliverResult(-1, null);

        PurchaseCache.getInstance(BackendSwitcher.getInstance()).clear();
        TickeosLibraryInternal.notifyPurchaseFinished(true, false);

        getEosFragmentManager().popBackStack();
    }

    /**
     * Passed to the web view client as its error dismiss callback.
     */
    private void closeFragment() {
        getEosFragmentManager().popBackStack();
    }
}
