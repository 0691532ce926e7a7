/*
 * Serves as the static core behind the library's public calls. It holds process-wide listener
 * sets, a bundle of host intents keyed per backend, and a queue of resource requests waiting on
 * the resource sync. initialize sets up the clock, tracker, session hooks, backend registry and a
 * local broadcast receiver once, and every sync or download start calls it first. The sync and
 * download services answer through nested result receivers, which turn numeric result codes into
 * calls on the matching listener set. Bundles carrying a LibraryAction become fragments on the
 * TickeosActivity navigator.
 */
package de.rendavia.mticket.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.FragmentNavigator;
import de.rendavia.mticket.InvocationSaveTask;
import de.rendavia.mticket.MessageDownloadListener;
import de.rendavia.mticket.ResourceListener;
import de.rendavia.mticket.StorageValidator;
import de.rendavia.mticket.TICKeosMobileShopProductData;
import de.rendavia.mticket.TICKeosMobileShopSimpleProductData;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryExternalTracker;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryProduct;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ExternalProductReceiver;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.resource.Resource;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.drawable.DrawableCache;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.password.CustomerLoginCredentialsFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketMetaQuery;
import de.rendavia.mticket.model.ticket.TicketMetaResponse;
import de.rendavia.mticket.model.ticket.d0.ExternalProductTicket;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;
import de.rendavia.mticket.model.ticket.d0.TickeosProductTicket;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.product.ProductDataFactory;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequest;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;
import de.rendavia.mticket.request.ticket.TicketRequest;
import de.rendavia.mticket.services.BaseResultReceiver;
import de.rendavia.mticket.services.resources.FileUtils;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.services.widget.BaseAppWidgetProvider;
import de.rendavia.mticket.session.SessionListener;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.storage.event.DebugEvent;
import de.rendavia.mticket.storage.event.InvocationEventNoResult;
import de.rendavia.mticket.storage.resource.ResourceHashTable;
import de.rendavia.mticket.storage.server.ServerTable;
import de.rendavia.mticket.storage.backendkey.TicketPeer;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.storage.backendkey.TicketStorageHelper;
import de.rendavia.mticket.storage.tickets.TicketStorageNotifier;
import de.rendavia.mticket.text.ResourceHelper;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.tracking.Tracker;
import de.rendavia.mticket.fields.IconField;
import de.tickeos.mobile.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TickeosLibraryInternal {

    public static boolean debugEnabled;

    /**
     * Set by the host through TickeosLibrary.setDrawerToggleIsBackButton.
     */
    public static boolean isSyncRunning;

    /**
     * Stays null until the first addExternalProductReceiver call creates it, so
     * removeExternalProductReceiver and getExternalProductReceivers each handle the null case
     * themselves.
     */
    private static CopyOnWriteArraySet<ExternalProductReceiver> externalProductReceivers;
    /**
     * Every listener set is a CopyOnWriteArraySet. Adding an equal listener twice returns false
     * and keeps one copy. Each notify loop walks a snapshot, so a listener may add or remove
     * listeners inside its callback without disturbing the loop in progress. Iteration follows
     * insertion order.
     */
    private static CopyOnWriteArraySet<TickeosLibraryLoginEventListener> loginListeners;
    private static CopyOnWriteArraySet<ResourceListener> resourceListeners;
    private static CopyOnWriteArraySet<TickeosLibraryProductSyncEventListener> productSyncListeners;
    private static CopyOnWriteArraySet<MessageDownloadListener> messageListeners;
    private static CopyOnWriteArraySet<TickeosLibraryPurchaseEventListener> purchaseListeners;
    private static CopyOnWriteArraySet<TickeosLibraryTicketSyncEventListener> ticketSyncListeners;
    private static CopyOnWriteArraySet<TickeosLibraryTicketDownloadEventListener> ticketDownloadListeners;

    /**
     * Holds requests queued by loadResourceAsync while ResourceService is working. An entry leaves
     * the list when a file-loaded broadcast names its key, or when removePendingResource is called
     * with its target.
     */
    private static ArrayList<PendingResource> pendingResources = new ArrayList();
    /**
     * Set to true by the manifest sync receiver once a product sync finishes; setDownloading can
     * also write it.
     */
    private static boolean downloading;
    private static boolean metaSyncDone;
    /**
     * Becomes true when the manifest sync cannot start, or when its receiver gets result code 20
     * or 22; read through isNoChangesDetected.
     */
    private static boolean noChangesDetected;
    private static boolean autoSyncEnabled;
    /**
     * Guards initialize so its registrations, including the local broadcast receiver and the
     * logout listener, happen once per process.
     */
    private static boolean initialized;

    /**
     * Maps "de.rendavia.mticket.TickeosLibrary." plus TICKETLIST, PRODUCTLIST, LOCATIONPICKER or
     * JOURNEYPLANNER, a dot and a backend identifier to an Intent. Each kind therefore holds one
     * intent per backend, and a later put replaces the earlier one.
     */
    private static final Bundle pendingIntents = new Bundle();

    static {
        // externalProductReceivers is not created here but on demand. The sets built here exist
        // from class load, so their add, remove and iteration never meet null.
        loginListeners = new CopyOnWriteArraySet();
        resourceListeners = new CopyOnWriteArraySet();
        productSyncListeners = new CopyOnWriteArraySet();
        messageListeners = new CopyOnWriteArraySet();
        purchaseListeners = new CopyOnWriteArraySet();
        ticketSyncListeners = new CopyOnWriteArraySet();
        ticketDownloadListeners = new CopyOnWriteArraySet();
        downloading = false;
        metaSyncDone = false;
        noChangesDetected = false;
        autoSyncEnabled = true;
        initialized = false;
    }

    /**
     * The private constructor means only classes nested in TickeosLibraryInternal can extend this
     * type. It is the element type exposed through getPendingResources.
     */
    public abstract static class PendingResource {
        private PendingResource() {
        }
    }

    // a resource request that waits until the running resource sync has loaded the file
    private static final class PendingResourceEntry extends PendingResource {
        /**
         * Used only as an identity key: removePendingResource drops every entry whose target
         * equals the object passed in.
         */
        private final Object target;
        private final String key;
        private final ResourceCallback callback;

        private PendingResourceEntry(Object target, String key, ResourceCallback callback) {
            this.target = target;
            this.key = key;
            this.callback = callback;
        }
    }

    /**
     * Declares no methods of its own. loadResourceAsync and the resource broadcast receiver cast
     * the callback to IconField to deliver the stream, so the callback passed in must also
     * implement IconField.
     */
    public interface ResourceCallback {
    }

    public static CopyOnWriteArraySet getTicketSyncListeners() {
        return ticketSyncListeners;
    }

    public static CopyOnWriteArraySet getTicketDownloadListeners() {
        return ticketDownloadListeners;
    }

    public static CopyOnWriteArraySet getResourceListeners() {
        return resourceListeners;
    }

    public static CopyOnWriteArraySet getLoginListeners() {
        return loginListeners;
    }

    public static CopyOnWriteArraySet getProductSyncListeners() {
        return productSyncListeners;
    }

    public static CopyOnWriteArraySet getMessageListeners() {
        return messageListeners;
    }

    /**
     * Returns the live list, not a copy. The broadcast receiver removes entries from it by index
     * while iterating from the end.
     */
    public static ArrayList getPendingResources() {
        return pendingResources;
    }

    /**
     * Returns the value just assigned, as a Java assignment expression yields it, not the previous
     * value.
     */
    public static boolean setNoChangesDetected(boolean value) {
        return noChangesDetected = value;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static boolean isMetaSyncDone() {
        return metaSyncDone;
    }

    public static boolean setDownloading(boolean value) {
        return downloading = value;
    }

    public static Collection<TICKeosMobileShopSimpleProductData> loadSimpleProducts(Context context) {
        return ProductDataFactory.getSimpleProductData(context);
    }

    /**
     * The checks run in order. A null key throws before the registry is asked, and an unknown
     * backend throws before anything is stored. A valid call replaces any ticket-list intent
     * already held for that backend.
     */
    public static void putTicketListIntent(Context context, String backendKey, Intent intent) {
        if (backendKey == null) {
            throw new IllegalArgumentException("backendKey == null");
        } else if (BackendRegistry.getBackend(context, backendKey) == null) {
            throw new IllegalArgumentException("Backend " + backendKey + " does not exist");
        } else {
            pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.TICKETLIST." + backendKey, intent);
        }
    }

    public static boolean isAutoSyncEnabled() {
        return autoSyncEnabled;
    }

    public static boolean isNoChangesDetected() {
        return noChangesDetected;
    }

    public static Collection<TICKeosMobileShopProductData> loadProducts(Context context) {
        return ProductDataFactory.getProductData(context);
    }

    public static boolean removeTicketSyncListener(TickeosLibraryTicketSyncEventListener listener) {
        return ticketSyncListeners.remove(listener);
    }

    /**
     * Only a live Activity can host the dialog. A null context, an application context or a
     * finishing Activity makes the call do nothing at all, including the tracking call. The error
     * is tracked under the category "global" only after the dialog has been shown.
     */
    public static void showErrorDialog(Context context, HttpResponseStatus status) {
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogFactory.createErrorDialog(context, status).show();
            Tracker.getInstance().trackErrorEvent("global", DialogFactory.buildErrorMessage(context, status, null).toString());
        }
    }

    public static boolean removeTicketDownloadListener(TickeosLibraryTicketDownloadEventListener listener) {
        return ticketDownloadListeners.remove(listener);
    }

    public static boolean removeLoginListener(TickeosLibraryLoginEventListener listener) {
        return loginListeners.remove(listener);
    }

    public static boolean removeProductSyncListener(TickeosLibraryProductSyncEventListener listener) {
        return productSyncListeners.remove(listener);
    }

    public static boolean removeMessageListener(MessageDownloadListener listener) {
        return messageListeners.remove(listener);
    }

    /**
     * Runs its setup once. Every sync and download start calls it, so callers need not call it
     * before those. It reads the stored server time, creates the cookie sync manager and tracker,
     * and installs the session listener. It loads the backend registry and drawable cache, and
     * subscribes to ResourceService's finished and file-loaded broadcasts through the local
     * broadcast manager.
     */
    public static void initialize(Context baseContext) {
        if (!initialized) {
            // The static hooks registered below keep this application context, so none of them
            // holds on to the activity that happened to call first.
            Context context = baseContext.getApplicationContext();
            ServerClock.loadServerTime(context);

            // loads the AsyncTask class early
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
            }

            CookieSyncManager.createInstance(context);
            Tracker.init(context);
            // SessionManager reports logins and logouts to sessionListener, which passes each one
            // on to every registered TickeosLibraryLoginEventListener.
            SessionManager.setListener(sessionListener);
            BackendRegistry.initialize(context);
            DrawableCache.init(context);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ResourceService.ACTION_FINISHED);
            filter.addAction(ResourceService.ACTION_FILE_LOADED);
            broadcastManager.registerReceiver(new ResourceBroadcastReceiver(), filter);
            // Set before the widget provider and the session hooks run. Any path from them back
            // into initialize, such as the catalog sync started on a content change, therefore
            // returns at once instead of repeating the setup.
            initialized = true;
            BaseAppWidgetProvider.init(context);
            // Registered through addLoginListener like any host listener. It clears the confirmed
            // purchase state on every logout.
            addLoginListener(new SessionLogoutListener(context));
            // A login or logout that changes whether the content is the customer's syncs the catalog again.
            SessionManager.addDynamicContentListener(required -> new Handler(Looper.getMainLooper()).post(() -> startManifestSync(context, true, true)));
        }

    }

    public static boolean removePurchaseListener(TickeosLibraryPurchaseEventListener listener) {
        return purchaseListeners.remove(listener);
    }

    public static boolean removeResourceListener(ResourceListener listener) {
        return resourceListeners.remove(listener);
    }

    /**
     * Runs the same checks as putTicketListIntent, plus a SecurityException when the backend hides
     * its product list. A valid call replaces the stored product-list intent for that backend.
     */
    public static void putProductListIntent(Context context, String backendKey, Intent intent) {
        if (backendKey == null) {
            throw new IllegalArgumentException("backendKey == null");
        } else if (BackendRegistry.getBackend(context, backendKey) == null) {
            throw new IllegalArgumentException("Backend " + backendKey + " does not exist");
        } else if (BackendRegistry.getBackend(context, backendKey).isProductListHidden()) {
            throw new SecurityException("Product List Feature is enabled");
        } else {
            pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + backendKey, intent);
        }
    }

    /**
     * Reads only the entry for the currently active backend, so an intent stored for another
     * backend is not returned. The result is null when none was stored.
     */
    public static Intent getProductListIntent() {
        String key = "de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + BackendRegistry.getActiveBackend().getIdentifier();
        return getIntent(key);
    }

    public static boolean removeExternalProductReceiver(@NonNull ExternalProductReceiver receiver) {
        // Returns false when no receiver was ever added, since the set has not been created yet.
        return externalProductReceivers != null && externalProductReceivers.remove(receiver);
    }

    /**
     * Returns 0 when the caller already is a TickeosActivity and the action was handled in place.
     * Otherwise it returns the request code used for startActivityForResult, which the caller can
     * match in onActivityResult.
     */
    public static int startLibrary(Activity activity, Bundle bundle, boolean embedded) {
        // Writes into the caller's bundle, so the forwarded or launched bundle always carries this
        // origin. The product branch of forwardToFragment compares this key.
        bundle.putString("origin", "timetable");
        if (activity instanceof TickeosActivity) {
            forwardAction((TickeosActivity) activity, bundle, false);
            return 0;
        } else {
            // The bundle travels under the DATA extra key. EXTRA_STANDALONE is added only when the
            // library is not embedded, so its absence marks an embedded start.
            Intent intent = new Intent(activity, TickeosActivity.class);
            intent.putExtra("de.rendavia.mticket.TickeosLibrary.DATA", bundle);
            if (!embedded) {
                intent.putExtra(TickeosActivity.EXTRA_STANDALONE, true);
            }

            activity.startActivityForResult(intent, 8425);
            return 8425;
        }
    }

    /**
     * When entering a tab, the tab's own action is forwarded first and the requested action
     * second. Example: with no TAB_ENTER_ACTION, a backend that has a dashboard and the action
     * SHOW_TICKET_LIST_SCREEN, SHOW_DASHBOARD runs first and then SHOW_TICKET_LIST_SCREEN. A null
     * action with enteringTab true forwards only the tab action; with enteringTab false it
     * forwards nothing.
     */
    public static void forwardAction(TickeosActivity activity, Bundle bundle, boolean enteringTab) {
        TickeosLibrary.LibraryAction action = (TickeosLibrary.LibraryAction) bundle.getSerializable("de.rendavia.mticket.TickeosLibrary.ACTION");
        Backend backend = BackendRegistry.getActiveBackend();
        if (enteringTab) {
            TickeosLibrary.LibraryAction tabAction = (TickeosLibrary.LibraryAction) bundle.getSerializable("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION");
            // A missing tab action and the generic ENTER_TAB both resolve to the backend's start
            // screen: the dashboard when it has one, else the ticket list.
            if (tabAction == null || tabAction == TickeosLibrary.LibraryAction.ENTER_TAB) {
                tabAction = backend.hasDashboard() ? TickeosLibrary.LibraryAction.SHOW_DASHBOARD : TickeosLibrary.LibraryAction.SHOW_TICKET_LIST_SCREEN;
            }

            // Skips the tab step when it equals the requested action, so the same screen is not
            // built twice.
            if (tabAction != action) {
                forwardToFragment(activity, bundle, tabAction);
            }
        }

        if (action != null) {
            forwardToFragment(activity, bundle, action);
        }
    }

    /**
     * Each call first clears the navigator to its root, then adds one screen chosen by the
     * action's ordinal. The case numbers must therefore stay in step with the enum's declaration
     * order. An ordinal with no case logs an error and falls back to the ticket list pager.
     */
    private static void forwardToFragment(TickeosActivity tickeosActivity, Bundle bundle, TickeosLibrary.LibraryAction libraryAction) {
        FragmentNavigator eosFragmentManager = tickeosActivity.getEosFragmentManager();
        eosFragmentManager.popToRoot();
        // the cases are the declaration positions of TickeosLibrary.LibraryAction
        switch (libraryAction.ordinal()) {
            case 0:
                eosFragmentManager.addFragment(new DashboardFragment(), bundle, true, "DashboardFragment");
                return;
            case 1:
                // The product case checks in this order: a backend that preconfigures purchase in
                // a web view, a favourite id, a personal_topseller origin, then a rebuy ticket.
                // The first that holds decides the screen. The product parcel read here is used
                // only by the web view branch.
                TickeosLibraryProduct product = (TickeosLibraryProduct) bundle.getParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT");
                if (BackendRegistry.getActiveBackend().isWebViewExternalPreconfigured()) {
                    String urlForPreconfiguration = BackendRegistry.getActiveBackend().getExternalPreconfigurationUrl(tickeosActivity, product);
                    String headline = tickeosActivity.getString(R.string.headline_product);
                    eosFragmentManager.addFragment(new BrowserPurchaseFragment(urlForPreconfiguration, headline), bundle, true, "BrowserPurchaseFragment");
                    return;
                } else if (bundle.containsKey(ProductFragment.FAVORITE_ID_KEY)) {
                    // The favourite is loaded from the database by its id. An external product
                    // opens its ticket action in ExternalProductFragment; any other goes through
                    // ProductClickHandler, using the product loaded for the favourite's
                    // identifier.
                    Long favoriteId = bundle.getLong(ProductFragment.FAVORITE_ID_KEY);
                    BaseFavorite favorite = new FavoriteTable(DatabaseProvider.getInstance(tickeosActivity)).findById(favoriteId.longValue());
                    if (favorite.getProductIdentifier().isExternal()) {
                        ExternalProductFragment externalProductFragment = new ExternalProductFragment();
                        externalProductFragment.setTicket((ExternalProductTicket) favorite.getTicketAction());
                        tickeosActivity.getEosFragmentManager().commitFragment(externalProductFragment, null, 0, null, true, "ExternalProductFragment", -1);
                        return;
                    }
                    ProductClickHandler.handleProductClick(ProductDao.loadProduct(tickeosActivity, favorite.getProductIdentifier()), favorite, null, tickeosActivity, "");
                    return;
                } else if (bundle.containsKey("origin") && bundle.get("origin").equals("personal_topseller")) {
                    // The cart product from the bundle supplies the identifier to load. It is also
                    // passed as the cart argument, where the favourite branch passes the
                    // favourite.
                    CartProduct cartProduct = (CartProduct) bundle.getParcelable(ProductFragment.CART_PRODUCT_KEY);
                    ProductClickHandler.handleProductClick(ProductDao.loadProduct(tickeosActivity, cartProduct.getProductIdentifier()), null, cartProduct, tickeosActivity, "");
                    return;
                } else if (!bundle.containsKey(ProductFragment.TICKET_KEY) || !bundle.get("origin").equals("rebuy_ticket")) {
                    eosFragmentManager.addFragment(new ProductFragment(), bundle, true, "ProductFragment");
                    return;
                } else {
                    // A rebuy ticket picks its screen by isExternal. External tickets go to
                    // ExternalProductFragment; any other is set on a ProductFragment as a
                    // TickeosProductTicket.
                    ProductTicketBase productTicketBase = (ProductTicketBase) bundle.getParcelable(ProductFragment.TICKET_KEY);
                    if (productTicketBase.isExternal()) {
                        ExternalProductFragment externalProductFragment = new ExternalProductFragment();
                        externalProductFragment.setTicket((ExternalProductTicket) productTicketBase);
                        tickeosActivity.getEosFragmentManager().commitFragment(externalProductFragment, null, 0, null, true, "ExternalProductFragment", -1);
                        return;
                    }
                    ProductFragment productFragment = new ProductFragment();
                    productFragment.setTicket((TickeosProductTicket) productTicketBase);
                    eosFragmentManager.addFragment(productFragment, bundle, true, "ProductFragment");
                    return;
                }
            case 2:
                eosFragmentManager.addFragment(new InfoOptionFragment(), bundle, true, "InfoOptionFragment");
                return;
            case 3:
                eosFragmentManager.addFragment(new CustomerDataFragment(), bundle, true, "CustomerDataFragment");
                return;
            case 4:
                eosFragmentManager.addFragment(new CustomerLoginCredentialsFragment(), bundle, true, "CustomerLoginCredentialsFragment");
                return;
            case 5:
                eosFragmentManager.addFragment(new LoginFragment(), bundle, true, "LoginFragment");
                return;
            case 6:
                // The login screen uses the first server returned by ServerTable.queryAll. With an
                // empty result, an alert with the no-login-method message is shown and tracked,
                // unless the activity is finishing, in which case nothing happens.
                List<BackendServerConfig> servers = new ServerTable(tickeosActivity, DatabaseProvider.getInstance(tickeosActivity)).queryAll(null, true, null);
                if (servers.size() > 0) {
                    String headline = tickeosActivity.getString(R.string.headline_login);
                    eosFragmentManager.addFragment(new TConnectBrowserFragment(servers.get(0), headline), bundle, true, "TConnectBrowserFragment");
                    return;
                }
                String errorMessage = tickeosActivity.getString(R.string.error_no_login_method_available);
                if (!tickeosActivity.isFinishing()) {
                    DialogFactory.createAlertDialog(tickeosActivity).setMessage(errorMessage).show();
                    Tracker.getInstance().trackErrorEvent("global", errorMessage);
                    return;
                }
                return;
            case 7:
                // A backend with a product list route shows the list as a web page. Otherwise,
                // backends with product favourites get the pager and the rest get the plain list
                // fragment.
                if (BackendRegistry.getActiveBackend().hasProductListRoute()) {
                    String productListUrl = BackendRegistry.getActiveBackend().getProductListUrl(tickeosActivity);
                    String headline = tickeosActivity.getString(R.string.headline_product);
                    eosFragmentManager.addFragment(new BrowserPurchaseFragment(productListUrl, headline), bundle, true, "BrowserPurchaseFragment");
                    return;
                } else if (BackendRegistry.getActiveBackend().hasProductFavourites()) {
                    eosFragmentManager.addFragment(new ProductListPagerFragment(), bundle, true, "ProductListPagerFragment");
                    return;
                } else {
                    eosFragmentManager.addFragment(new ProductListFragment(), bundle, true, "ProductListFragment");
                    return;
                }
            case 8:
                eosFragmentManager.addFragment(new TicketListPagerFragment(), bundle, true, "TicketListPagerFragment");
                return;
            case 9:
                eosFragmentManager.addFragment(new ReceiptFragment(), bundle, true, "ReceiptFragment");
                return;
            case 10:
                eosFragmentManager.addFragment(new SeasonTicketManagementFragment(), bundle, true, "SeasonTicketManagementFragment");
                return;
            default:
                LogCat.e("TickeosLibraryInternal", "forwardToFragment: unknown action: " + libraryAction);
                eosFragmentManager.addFragment(new TicketListPagerFragment(), bundle, true, "TicketListPagerFragment");
                return;
        }
    }

    /**
     * A null context drops the event silently. The task gets the application context, so it does
     * not keep the calling activity alive while it runs.
     */
    public static void runBackgroundTask(Context context, InvocationEventNoResult invocationEventNoResult) {
        if (context != null) {
            new InvocationSaveTask(context.getApplicationContext(), invocationEventNoResult).execute(new Void[0]);
        }
    }

    /**
     * Stores the record of a library call in the debug invocation log, off the calling thread.
     */
    public static void logEvent(Context context, DebugEvent event) {
        runBackgroundTask(context, event);
    }

    /**
     * Takes the same background path as logEvent, for events that produce no result.
     */
    public static void logEventNoResult(Context context, InvocationEventNoResult event) {
        runBackgroundTask(context, event);
    }

    /**
     * Calls initialize first, so this can be the first library call of the process. When the
     * service refuses to start, the no-change flag is set and every message listener hears
     * onMessageDownloadNoChanges at once, so listeners waiting for a message result still get one.
     * The returned boolean says whether a sync was started.
     */
    public static boolean startManifestSync(Context context, boolean silent, boolean force) {
        initialize(context);
        // new Handler() binds to the calling thread's Looper, and the receiver's results are
        // delivered on that thread, so the caller must be on a thread that has one. The locale
        // sent is the localized tickeos_locale text.
        boolean started = ManifestSyncService.start(context, new ManifestSyncReceiver(new Handler(), context, silent), force, ResourceHelper.getLocalizedText(context.getResources(), "tickeos_locale").toString());
        if (!started) {
            noChangesDetected = true;
            Iterator iterator = messageListeners.iterator();

            while (iterator.hasNext()) {
                MessageDownloadListener listener = (MessageDownloadListener) iterator.next();
                listener.onMessageDownloadNoChanges();
            }
        }

        return started;
    }

    /**
     * Null listeners and duplicates are rejected with false. addMessageListener and
     * addResourceListener pass null straight to the set.
     */
    public static boolean addTicketSyncListener(TickeosLibraryTicketSyncEventListener listener) {
        return listener != null && ticketSyncListeners.add(listener);
    }

    public static boolean addTicketDownloadListener(TickeosLibraryTicketDownloadEventListener listener) {
        return listener != null && ticketDownloadListeners.add(listener);
    }

    public static boolean addLoginListener(TickeosLibraryLoginEventListener listener) {
        return listener != null && loginListeners.add(listener);
    }

    public static boolean addProductSyncListener(TickeosLibraryProductSyncEventListener listener) {
        return listener != null && productSyncListeners.add(listener);
    }

    public static boolean addMessageListener(MessageDownloadListener listener) {
        return messageListeners.add(listener);
    }

    public static boolean addPurchaseListener(TickeosLibraryPurchaseEventListener listener) {
        return listener != null && purchaseListeners.add(listener);
    }

    public static boolean addResourceListener(ResourceListener listener) {
        return resourceListeners.add(listener);
    }

    /**
     * Purchase listeners are notified in registration order. A listener that throws stops the
     * later ones from hearing this event.
     */
    public static void notifyPurchaseFinished(boolean success, boolean hasTickets) {
        Iterator iterator = purchaseListeners.iterator();

        while (iterator.hasNext()) {
            TickeosLibraryPurchaseEventListener listener = (TickeosLibraryPurchaseEventListener) iterator.next();
            listener.onPurchaseFinished(success, hasTickets);
        }

    }

    public static void notifyPurchaseInterrupted() {
        Iterator iterator = purchaseListeners.iterator();

        while (iterator.hasNext()) {
            TickeosLibraryPurchaseEventListener listener = (TickeosLibraryPurchaseEventListener) iterator.next();
            listener.onPurchaseInterrupted();
        }

    }

    /**
     * The receiver keeps silent and retryDownload. silent hides the error dialog on failure, and
     * retryDownload restarts all ticket downloads when the metadata download stops. force is
     * passed to the service unchanged.
     */
    public static boolean startTicketSync(Context context, boolean silent, boolean retryDownload, boolean force) {
        initialize(context);
        return TicketSyncService.start(context, new TicketSyncReceiver(new Handler(), context, silent, retryDownload), force);
    }

    /**
     * Both download starts use a receiver that passes each service result on to the ticket
     * download listeners. This one asks for every ticket; startTicketDownloads asks only for the
     * ids given.
     */
    public static boolean startAllTicketDownloads(Context context) {
        initialize(context);
        return TicketDownloadService.start(context, new TicketDownloadReceiver(new Handler()));
    }

    public static boolean startTicketDownloads(Context context, ArrayList<String> ticketIds) {
        initialize(context);
        return TicketDownloadService.start(context, new TicketDownloadReceiver(new Handler()), ticketIds);
    }

    /**
     * Fetches the tickets of one purchase and updates local state in a fixed order. Listeners hear
     * that the metadata download started, with the ticket count, and the tickets are stored. Rows
     * under the purchase id are deleted through TicketPeer and TicketRepository, and the storage
     * notifier fires. Sync listeners then hear finished and stopped, and download listeners hear
     * all downloads finished. The callback shows progress before the request and a result at the
     * end.
     */
    public static void downloadTicketMeta(final Context context, final BaseTicketMeta ticketMeta, @NonNull final TicketCallback callback) {
        callback.showTransferProgress();
        TicketMetaQuery query = new TicketMetaQuery();
        query.setPurchaseId(ticketMeta.getPurchaseId());
        TicketRequest request = TicketRequest.create(context, query);
        // A server message is preferred over the exception message. A status carrying neither
        // reaches no callback method.
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                LogCat.w("TickeosLibraryInternal", "onErrorOccured status=" + status);
                if (status.getServerMessage() != null) {
                    callback.showTransferResult(null, status.getServerMessage());
                } else if (status.hasException()) {
                    callback.showTransferResult(null, status.getExceptionMessage());
                }
            }
        };
        new AsyncRequest(errorListener) {
            @Override
            public void onSuccess(Object result) {
                TicketMetaResponse response = (TicketMetaResponse) result;
                // A response that is neither a success nor an error falls back to the generic
                // unknown-error string.
                if (response.isSuccess()) {
                    for (TickeosLibraryTicketSyncEventListener listener : ticketSyncListeners) {
                        listener.onTicketMetaDownloadStarted(response.getTickets().size());
                    }
                    TicketStorageHelper.storeTickets(context, response.getTickets());
                    // The purchase id list is built from the single meta passed in, so it always
                    // holds exactly one id.
                    ArrayList metas = AppUtils2.arrayListOf(new BaseTicketMeta[]{ticketMeta});
                    ArrayList<String> purchaseIds = new ArrayList<>(metas.size());
                    for (BaseTicketMeta meta : (ArrayList<BaseTicketMeta>) metas) {
                        purchaseIds.add(meta.getPurchaseId());
                    }
                    new TicketPeer(DatabaseProvider.getInstance(context)).deleteByPurchaseIds(purchaseIds);
                    new TicketRepository(DatabaseProvider.getInstance(context)).deleteByPurchaseIds(purchaseIds);
                    // Fires after both deletes, so observers reload tables that already reflect
                    // this purchase.
                    TicketStorageNotifier.notifyChanged(context);
                    for (TickeosLibraryTicketSyncEventListener listener : ticketSyncListeners) {
                        listener.onTicketMetaDownloadFinished(response.getTicketIds());
                        listener.onTicketMetaDownloadStopped();
                    }
                    for (TickeosLibraryTicketDownloadEventListener listener : ticketDownloadListeners) {
                        listener.onAllTicketDownloadsFinished();
                    }
                    // On success the response message goes in the first argument and null in the
                    // second; the error branches reverse this.
                    callback.showTransferResult(response.getMessage(), null);
                } else if (response.isError()) {
                    callback.showTransferResult(null, response.getMessage());
                } else {
                    callback.showTransferResult(null, context.getString(R.string.error_unknown_error_occured));
                }
            }
        }.execute(request);
    }

    /**
     * While ResourceService is working, the request is queued and answered later, when a
     * file-loaded broadcast names the key. Otherwise it is answered at once from openResource.
     * Example: a key with no stored hash hands the callback a null stream right away.
     */
    public static void loadResourceAsync(final Context context, Object target, @NonNull String key, @NonNull final ResourceCallback resourceCallback) {
        Objects.requireNonNull(key, "key == null");
        if (ResourceService.isWorking()) {
            pendingResources.add(new PendingResourceEntry(target, key, resourceCallback));
        } else {
            InputStream inputStream = openResource(context, key);
            ((IconField) resourceCallback).setIconFromStream(key, inputStream);
        }

    }

    /**
     * Returns null for a null key, for a key without a readable stored file, or for a stream that
     * Drawable cannot decode. The stream is closed here, and a failure to close is only logged.
     */
    public static Drawable loadDrawable(Context context, String key) {
        if (key == null) {
            return null;
        } else {
            InputStream stream = openResource(context, key);
            Drawable drawable = null;
            if (stream != null) {
                drawable = Drawable.createFromStream(stream, (String) null);

                try {
                    stream.close();
                } catch (IOException e) {
                    LogCat.e("TickeosLibraryInternal", "IOException: " + e.getMessage());
                }
            }

            return drawable;
        }
    }

    /**
     * Looks up the content hash stored for the key under the active backend in the resource table.
     * It then opens the file whose path FileUtils derives from that hash inside the tick
     * directory. The caller owns the returned stream and must close it. A missing row or a missing
     * file both yield null; a missing file is logged first.
     */
    public static InputStream openResource(Context context, String key) {
        Objects.requireNonNull(key, "key == null");
        InputStream stream = null;
        ResourceHashTable resourceTable = new ResourceHashTable(context, DatabaseProvider.getInstance(context), BackendRegistry.getActiveBackend()
                .getIdentifier());
        SQLiteDatabase database = resourceTable.getDatabaseProvider().getWritableDatabase();
        String[] selectionArgs = new String[]{key, BackendRegistry.getActiveBackend()
                .getIdentifier()};
        String path = null;

        Cursor cursor = null;
        try {
            // Only the first matching row is used. The cursor is closed in finally, so a failing
            // query still releases it.
            cursor = database.query("resource", new String[]{"hash"}, "identifier = ? AND backend = ?", selectionArgs, (String) null, (String) null, (String) null, (String) null);
            String hash;
            if (cursor.moveToFirst()) {
                hash = cursor.getString(0);
                path = FileUtils.getPathForSha1(ResourceHashTable.getTickDirectory(resourceTable.getContext()), hash);
            } else {
                path = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        if (path != null) {
            try {
                stream = new FileInputStream(new File(path));
            } catch (FileNotFoundException e) {
                LogCat.stackTrace("ResourcePeer", "openResourceByKey", e);
            }
        }

        return stream;
    }

    /**
     * Walks backwards so that removing index i does not shift an unvisited entry into it. Example:
     * with targets A, B, A and target A, i=2 is removed, i=1 is kept and i=0 is removed, leaving
     * B. Every entry must be a PendingResourceEntry because of the cast; loadResourceAsync creates
     * them that way.
     */
    public static void removePendingResource(Object target) {
        for (int i = pendingResources.size() - 1; i >= 0; --i) {
            if (target.equals(((PendingResourceEntry) pendingResources.get(i)).target)) {
                pendingResources.remove(i);
            }
        }

    }

    /**
     * Requires a backend with an external station interface, otherwise it throws a
     * SecurityException. A null or unknown key throws IllegalArgumentException, as in the other
     * put methods.
     */
    public static void putLocationPickerIntent(Context context, String backendKey, Intent intent) {
        if (backendKey == null) {
            throw new IllegalArgumentException("backendKey == null");
        } else if (BackendRegistry.getBackend(context, backendKey) == null) {
            throw new IllegalArgumentException("Backend " + backendKey + " does not exist");
        } else if (!BackendRegistry.getBackend(context, backendKey).hasExternalStationInterface()) {
            throw new SecurityException("Feature is disabled");
        } else {
            pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.LOCATIONPICKER." + backendKey, intent);
        }
    }

    /**
     * Unlike the other put methods, a backend with neither journey planner jump enabled returns
     * false instead of throwing. true means the intent was stored.
     */
    public static boolean putJourneyPlannerIntent(Context context, String backendKey, Intent intent) {
        if (backendKey == null) {
            throw new IllegalArgumentException("backendKey == null");
        } else if (BackendRegistry.getBackend(context, backendKey) == null) {
            throw new IllegalArgumentException("Backend " + backendKey + " does not exist");
        } else if (!BackendRegistry.getBackend(context, backendKey).hasJumpToJourneyPlannerOnPurchaseList() && !BackendRegistry.getBackend(context, backendKey).hasJumpToJourneyPlannerOnDashboard()) {
            return false;
        } else {
            pendingIntents.putParcelable("de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER." + backendKey, intent);
            return true;
        }
    }

    public static Intent getJourneyPlannerIntent() {
        String key = "de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER." + BackendRegistry.getActiveBackend().getIdentifier();
        return getIntent(key);
    }

    /**
     * Returns null when the key was never stored. The key must match the full prefix-plus-backend
     * form that the put methods build.
     */
    public static Intent getIntent(String key) {
        return (Intent) pendingIntents.getParcelable(key);
    }

    /**
     * Returns the live bundle, so changes made through it change what the getters return.
     */
    public static Bundle getIntentExtras() {
        return pendingIntents;
    }

    /**
     * Keys already held are kept, so here the first value wins, while the put methods replace.
     * Example: with the ticket-list entry for backend A stored, extras holding ticket-list and
     * product-list entries for A add only the product-list one. Every value is copied as a
     * Parcelable.
     */
    public static void addIntentExtras(Bundle extras) {
        Iterator iterator = extras.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!pendingIntents.containsKey(key)) {
                pendingIntents.putParcelable(key, extras.getParcelable(key));
            }
        }

    }

    /**
     * The tracker is initialised before the backend lookup, so registration has a Tracker to
     * attach to even before initialize has run. The backend must exist and have tracking enabled.
     */
    public static void registerExternalTracker(Context context, String backendKey, TickeosLibraryExternalTracker tracker) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        } else if (backendKey == null) {
            throw new IllegalArgumentException("backendKey == null");
        } else {
            Tracker.init(context.getApplicationContext());
            Backend backend = BackendRegistry.getBackend(context, backendKey);
            if (backend == null) {
                throw new IllegalArgumentException("backend " + backendKey + " not found");
            } else if (!backend.hasTracking()) {
                throw new SecurityException("Feature is disabled");
            } else {
                Tracker.getExternalTracking().registerExternalTracker(backendKey, tracker);
            }
        }
    }

    public static boolean addExternalProductReceiver(@NonNull ExternalProductReceiver receiver) {
        if (externalProductReceivers == null) {
            externalProductReceivers = new CopyOnWriteArraySet();
        }

        // Returns false for a receiver already in the set.
        return externalProductReceivers.add(receiver);
    }

    /**
     * When nothing was registered, a new empty set is returned, so adding to it registers nothing.
     * Otherwise the live set comes back.
     */
    public static Set<ExternalProductReceiver> getExternalProductReceivers() {
        return (Set) (externalProductReceivers == null ? new CopyOnWriteArraySet() : externalProductReceivers);
    }

    /**
     * Without stored credentials, the callback gets a 401 status at once and no request is sent.
     * With credentials, the request runs asynchronously; its first handler also reports 401, and
     * errors go to the callback's onError.
     */
    public static void loadCustomerData(final Context context, final CustomerDataRequestCallback customerDataRequestCallback) {
        if (!SessionManager.hasCredentials(context)) {
            notifyNotLoggedIn(customerDataRequestCallback);
        } else {
            CustomerDataRequest customerDataRequest = new CustomerDataRequest(context);
            new AsyncRequest(() -> notifyNotLoggedIn(customerDataRequestCallback), customerDataRequestCallback::onError) {
                @Override
                public void onSuccess(Object result) {
                    CustomerData customerData = (CustomerData) result;
                    customerDataRequestCallback.onSuccess(customerData);
                }
            }.execute(customerDataRequest);
        }
    }

    /**
     * Reports a not-logged-in state through the same onError path as HTTP failures, with status
     * code 401, so callers can handle both alike.
     */
    private static void notifyNotLoggedIn(CustomerDataRequestCallback customerDataRequestCallback) {
        customerDataRequestCallback.onError(new HttpResponseStatus(401));
    }

    public static void reportNotLoggedIn(CustomerDataRequestCallback customerDataRequestCallback) {
        notifyNotLoggedIn(customerDataRequestCallback);
    }

    /**
     * Reads go straight to the repository with no name or key validation, unlike the save methods.
     */
    public static void getStorageItem(@NonNull Context context,
                                      @NonNull String appIdentifier,
                                      @NonNull String itemKey,
                                      @NonNull GetStorageCallback<StorageItem> callback) {
        new StorageRepository().getItem(appIdentifier, itemKey, callback, context);
    }

    public static void getStorage(@NonNull Context context,
                                  @NonNull String appIdentifier,
                                  @NonNull GetStorageCallback<Storage> callback) {
        new StorageRepository().getStorage(appIdentifier, callback, context);
    }

    /**
     * All three checks run before the repository is touched. An invalid name, key or value throws
     * StorageValidatorException, and the callback is never called.
     */
    public static void saveStorageItem(@NonNull Context context,
                                       @NonNull String appIdentifier,
                                       @NonNull String itemKey,
                                       @NonNull String itemValue,
                                       @NonNull SaveStorageCallback<StorageItem> callback)
                                            throws StorageValidatorException {
        StorageValidator.validateStorageName(appIdentifier);
        StorageValidator.validateStorageKey(itemKey);
        StorageValidator.validateValueLength(itemValue);

        new StorageRepository().saveItem(appIdentifier, new StorageItem(itemKey, itemValue), callback, context);
    }

    /**
     * Every entry is checked before anything is saved. A null key or value throws
     * NullPointerException and an invalid one throws StorageValidatorException, leaving the
     * storage untouched. An empty map still passes the name check and saves an empty item list.
     */
    public static void saveStorage(@NonNull Context context,
                                   @NonNull String appIdentifier,
                                   @NonNull Map<String, String> keyValuePairs,
                                   @NonNull SaveStorageCallback<List<StorageItem>> callback)
                                        throws StorageValidatorException {
        StorageValidator.validateStorageName(appIdentifier);

        List<StorageItem> storageItems = new ArrayList<>();
        Iterator iterator = keyValuePairs.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            Objects.requireNonNull(entry.getKey());
            StorageValidator.validateStorageKey(entry.getKey());
            Objects.requireNonNull(entry.getValue());
            StorageValidator.validateValueLength(entry.getValue());

            storageItems.add(new StorageItem(entry.getKey(), entry.getValue()));
        }

        new StorageRepository().saveStorage(new Storage(appIdentifier, storageItems), callback, context);
    }

    public static void deleteStorageItem(@NonNull Context context,
                                         @NonNull String appIdentifier,
                                         @NonNull String storageItemKey,
                                         @NonNull DeleteStorageCallback callback) {
        // The repository takes a StorageItem, so the key is paired with an empty value. No
        // validation runs before the delete.
        new StorageRepository().deleteItem(appIdentifier, new StorageItem(storageItemKey, ""), callback, context);
    }

    /**
     * Returns false for a null intent or when no activity can handle it, and true once it has been
     * started.
     */
    public static boolean startExternalActivity(TickeosActivity activity, Intent intent) {
        if (intent == null) {
            return false;
        } else {
            // A copy is sent, so the caller's intent is not changed. The copy carries the active
            // backend's identifier under the BACKEND extra.
            Intent startIntent = new Intent(intent);
            startIntent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getIdentifier());
            try {
                activity.getEosFragmentManager().getTopFragment().startActivity(startIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                LogCat.stackTrace("TickeosLibraryInternal", e);
                return false;
            }
        }
    }

    /**
     * Installed on SessionManager by initialize. Each login or logout is passed on to every
     * registered login listener, including the SessionLogoutListener added there.
     */
    private static SessionListener sessionListener = new SessionListener() {
        @Override
        public void onUserLoggedIn() {
            Iterator iterator = TickeosLibraryInternal.getLoginListeners().iterator();

            while(iterator.hasNext()) {
                TickeosLibraryLoginEventListener listener = (TickeosLibraryLoginEventListener) iterator.next();
                listener.onUserLoggedIn();
            }

        }

        @Override
        public void onUserLoggedOut() {
            Iterator iterator = TickeosLibraryInternal.getLoginListeners().iterator();

            while(iterator.hasNext()) {
                TickeosLibraryLoginEventListener listener = (TickeosLibraryLoginEventListener) iterator.next();
                listener.onUserLoggedOut();
            }

        }
    };

    /**
     * Built by startManifestSync. It keeps the context only for error dialogs, and silent to
     * suppress them. Result code 1 ends the product sync and sets downloading. Codes 20 and 22 set
     * the no-change flag and report message success, 21 reports message failure, and any other
     * code is handled as an error.
     */
    @SuppressLint({"ParcelCreator"})
    public static final class ManifestSyncReceiver extends BaseResultReceiver {
        private Context context;
        private boolean silent;

        private ManifestSyncReceiver(Handler handler) {
            super(handler);
        }

        private ManifestSyncReceiver(Handler handler, Context context, boolean silent) {
            this(handler);
            this.context = context;
            this.silent = silent;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch(resultCode) {
                case 1:
                    Iterator finishedIterator = getProductSyncListeners().iterator();

                    while(finishedIterator.hasNext()) {
                        TickeosLibraryProductSyncEventListener listener = (TickeosLibraryProductSyncEventListener) finishedIterator.next();
                        listener.onProductSyncFinished();
                    }

                    // Set after the listeners run, so a listener reading isDownloading during
                    // onProductSyncFinished still sees the old value.
                    TickeosLibraryInternal.setDownloading(true);
                    break;
                case 20:
                    TickeosLibraryInternal.setNoChangesDetected(true);
                    Handler handler = new Handler();
                    // Unlike code 22, the message listeners here are told after a 100 millisecond
                    // delay. The delay runs on the thread that called onReceiveResult, since new
                    // Handler() binds to that thread's Looper.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Iterator iterator = getMessageListeners().iterator();

                            while(iterator.hasNext()) {
                                MessageDownloadListener listener = (MessageDownloadListener) iterator.next();
                                listener.onMessageDownloadSuccessful();
                            }

                        }
                    }, 100L);
                    break;
                case 21:
                    Iterator failedIterator = messageListeners.iterator();

                    while(failedIterator.hasNext()) {
                        MessageDownloadListener listener = (MessageDownloadListener) failedIterator.next();
                        listener.onMessageDownloadFailed();
                    }
                    break;
                case 22:
                    TickeosLibraryInternal.setNoChangesDetected(true);
                    Iterator successIterator = messageListeners.iterator();

                    while(successIterator.hasNext()) {
                        MessageDownloadListener listener = (MessageDownloadListener) successIterator.next();
                        listener.onMessageDownloadSuccessful();
                    }
                    break;
                default:
                    // The status is converted from the result bundle once, and the same object
                    // feeds the dialog and each listener's status code.
                    HttpResponseStatus status = this.convertResultDataToHttpResponseStatus(resultData);
                    if (!this.silent) {
                        showErrorDialog(this.context, status);
                    }

                    Iterator errorIterator = getProductSyncListeners().iterator();

                    while(errorIterator.hasNext()) {
                        TickeosLibraryProductSyncEventListener listener = (TickeosLibraryProductSyncEventListener) errorIterator.next();
                        listener.onProductSyncFailed(status.getStatusCode());
                    }
                    break;
            }

        }
    }

    /**
     * Created and registered only by initialize. It answers pending resource requests and passes
     * resource sync progress on to the resource listeners.
     */
    public static final class ResourceBroadcastReceiver extends BroadcastReceiver {
        private ResourceBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ResourceService.ACTION_FINISHED.equals(action)) {
                // A missing success extra counts as failure.
                boolean success = intent.getBooleanExtra(ResourceService.RESULT_SUCCESS, false);
                Exception exception = (Exception) intent.getSerializableExtra("exception");
                Iterator iterator = TickeosLibraryInternal.getResourceListeners().iterator();

                while(iterator.hasNext()) {
                    ResourceListener listener = (ResourceListener) iterator.next();
                    listener.onResourceSyncFinished(success);
                }
            } else if (ResourceService.ACTION_FILE_LOADED.equals(action)) {
                String path = intent.getStringExtra(ResourceService.RESULT_PATH);
                File file = path == null ? null : new File(path);
                Resource resource = (Resource) intent.getParcelableExtra(ResourceService.RESULT_RESOURCE);

                // Scans backwards so that removing a matched entry does not skip the next one.
                // Every entry whose key equals the loaded resource's identifier is answered, so
                // two requests for the same key each receive their own separately opened stream.
                for(int i = TickeosLibraryInternal.getPendingResources().size() - 1; i >= 0; --i) {
                    PendingResourceEntry pendingResourceEntry = (PendingResourceEntry) ((TickeosLibraryInternal.PendingResource) TickeosLibraryInternal.getPendingResources().get(i));
                    if (pendingResourceEntry.key.equals(resource.getIdentifier())) {
                        FileInputStream stream = null;

                        try {
                            stream = new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            stream = null;
                        }

                        ((IconField) pendingResourceEntry.callback).setIconFromStream(pendingResourceEntry.key, stream);
                        TickeosLibraryInternal.getPendingResources().remove(i);
                    }
                }

                // Resource listeners are told only after the pending requests have been answered.
                Iterator iterator = TickeosLibraryInternal.getResourceListeners().iterator();

                while(iterator.hasNext()) {
                    ResourceListener listener = (ResourceListener) iterator.next();
                    listener.onResourceFileLoaded(resource, file);
                }
            }

        }
    }

    /**
     * Ignores login events and acts only on logout.
     */
    public static class SessionLogoutListener implements TickeosLibraryLoginEventListener {
        private final Context context;

        private SessionLogoutListener(Context context) {
            this.context = context;
        }

        @Override
        public void onUserLoggedIn() {
        }

        @Override
        public void onUserLoggedOut() {
            // Clears the confirmed purchase and stores the confirm-purchase checkbox preference as
            // the string "false".
            SessionManager.clearConfirmedPurchase(this.context, true);
            MobileShopPrefs.saveString(this.context, MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, String.valueOf(false));
        }
    }

    /**
     * Receives per-ticket results from TicketDownloadService. -1 is a failure carrying a status
     * code, 0 means started, 1 means finished, and the all-finished code ends the batch. Any other
     * code is ignored.
     */
    @SuppressLint({"ParcelCreator"})
    public static final class TicketDownloadReceiver extends BaseResultReceiver {
        private TicketDownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Read for every result code, so listeners get a null id whenever the service left it
            // out. The all-finished case does not use it.
            String ticketId = resultData.getString("ticket_id");
            Iterator iterator;
            TickeosLibraryTicketDownloadEventListener listener;
            HttpResponseStatus status;
            switch(resultCode) {
                case -1:
                    status = this.convertResultDataToHttpResponseStatus(resultData);
                    iterator = ticketDownloadListeners.iterator();

                    while(iterator.hasNext()) {
                        listener = (TickeosLibraryTicketDownloadEventListener) iterator.next();
                        listener.onTicketDownloadFailed(ticketId, status.getStatusCode());
                    }
                    break;
                case 0:
                    iterator = ticketDownloadListeners.iterator();

                    while(iterator.hasNext()) {
                        listener = (TickeosLibraryTicketDownloadEventListener) iterator.next();
                        listener.onTicketDownloadStarted(ticketId);
                    }
                    break;
                case 1:
                    iterator = ticketDownloadListeners.iterator();

                    while(iterator.hasNext()) {
                        listener = (TickeosLibraryTicketDownloadEventListener) iterator.next();
                        listener.onTicketDownloadFinished(ticketId);
                    }
                    break;
                case TicketDownloadService.RESULT_ALL_TICKETS_FINISHED:
                    iterator = ticketDownloadListeners.iterator();

                    while(iterator.hasNext()) {
                        listener = (TickeosLibraryTicketDownloadEventListener) iterator.next();
                        listener.onAllTicketDownloadsFinished();
                    }
            }

        }
    }

    /**
     * Built for each startTicketSync call. An error shows a dialog unless silent, then notifies
     * the listeners. A finished sync starts all ticket downloads before the listeners hear of it.
     * The metadata codes pass counts and id lists on to the listeners.
     */
    @SuppressLint({"ParcelCreator"})
    public static final class TicketSyncReceiver extends BaseResultReceiver {
        private Context context;
        private boolean silent;
        private boolean retryDownload;

        private TicketSyncReceiver(Handler handler, Context context, boolean silent, boolean retryDownload) {
            super(handler);
            this.context = context;
            this.silent = silent;
            this.retryDownload = retryDownload;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch(resultCode) {
                case -1:
                    HttpResponseStatus httpResponseStatus = this.convertResultDataToHttpResponseStatus(resultData);
                    LogCat.w("TicketSyncResultReceiver", "onReceiveResult RESULT_ERROR(-1) status=" + httpResponseStatus);
                    if (!this.silent) {
                        showErrorDialog(this.context, httpResponseStatus);
                    }

                    Iterator errorIterator = getTicketSyncListeners().iterator();

                    while(errorIterator.hasNext()) {
                        TickeosLibraryTicketSyncEventListener listener = (TickeosLibraryTicketSyncEventListener) errorIterator.next();
                        listener.onTicketSyncFailed(httpResponseStatus);
                    }
                    break;
                case 1:
                    // A missing changed flag reads as false.
                    boolean changed = resultData.getBoolean("changed");
                    // The synced tickets that have no template yet get theirs.
                    startAllTicketDownloads(this.context);
                    Iterator finishedIterator = getTicketSyncListeners().iterator();

                    while(finishedIterator.hasNext()) {
                        TickeosLibraryTicketSyncEventListener listener = (TickeosLibraryTicketSyncEventListener) finishedIterator.next();
                        listener.onTicketSyncFinished(changed);
                    }
                    break;
                case TicketSyncService.RESULT_META_STARTED:
                    // Listeners receive -1 when the service sent no count.
                    int count = resultData.getInt("TicketSyncServicemeta_count", -1);
                    Iterator startedIterator = getTicketSyncListeners().iterator();

                    while(startedIterator.hasNext()) {
                        TickeosLibraryTicketSyncEventListener listener = (TickeosLibraryTicketSyncEventListener) startedIterator.next();
                        listener.onTicketMetaDownloadStarted(count);
                    }
                    break;
                case TicketSyncService.RESULT_META_DOWNLOAD_FINISHED:
                    ArrayList<String> finishedTickets = resultData.getStringArrayList("TicketSyncServicemeta_ticket_list");
                    Iterator metaFinishedIterator = getTicketSyncListeners().iterator();

                    while(metaFinishedIterator.hasNext()) {
                        TickeosLibraryTicketSyncEventListener listener = (TickeosLibraryTicketSyncEventListener) metaFinishedIterator.next();
                        listener.onTicketMetaDownloadFinished(finishedTickets);
                    }
                    break;
                case TicketSyncService.RESULT_META_DOWNLOAD_FAILED:
                    ArrayList failedTicketList = resultData.getStringArrayList("TicketSyncServicemeta_ticket_list");
                    LogCat.w("TickeosLibraryInternal", "onReceiveResult RESULT_META_DOWNLOAD_FAILED(4) ids=" + failedTicketList);
                    Iterator metaFailedIterator = getTicketSyncListeners().iterator();

                    while(metaFailedIterator.hasNext()) {
                        TickeosLibraryTicketSyncEventListener listener = (TickeosLibraryTicketSyncEventListener) metaFailedIterator.next();
                        // The status is converted again for each listener, so each one receives
                        // its own HttpResponseStatus built from the same bundle.
                        listener.onTicketMetaDownloadFailed(this.convertResultDataToHttpResponseStatus(resultData), failedTicketList);
                    }
                    break;
                case TicketSyncService.RESULT_META_STOPPED:
                    LogCat.w("TickeosLibraryInternal", "onReceiveResult RESULT_META_STOPPED(5)");
                    // With retryDownload set, a stopped metadata download starts a fresh download
                    // of all tickets before the listeners are told.
                    if (this.retryDownload) {
                        startAllTicketDownloads(this.context);
                    }

                    Iterator stoppedIterator = getTicketSyncListeners().iterator();

                    while(stoppedIterator.hasNext()) {
                        TickeosLibraryTicketSyncEventListener listener = (TickeosLibraryTicketSyncEventListener) stoppedIterator.next();
                        listener.onTicketMetaDownloadStopped();
                    }
            }

        }
    }
}
