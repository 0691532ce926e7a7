/*
 * Static entry point through which a host app drives the ticketing library. It stores per-backend
 * intents and hooks, opens library screens for a result, runs ticket and product syncs, checks and
 * shows products, and forwards session, storage, shortcut and listener calls to
 * TickeosLibraryInternal, SessionManager and related classes. Most screen methods follow the same
 * order: initialize TickeosLibraryInternal, read the active backend from BackendRegistry, and
 * throw MissingLicenseException when the needed feature flag is off. They then build an intent
 * with TickeosIntentBuilder, start it with LIBRARY_REQUEST_CODE and return that code. Several
 * methods log a DebugEvent or InvocationEventNoResult in a finally block, so the event is written
 * whether they return or throw. Two static handler fields hold process-wide state through their
 * setters and getters.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import auth.AuthHandler;
import async.AsyncResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.auth.ClientAuthRequest;
import de.rendavia.mticket.auth.ClientAuthResponse;
import de.rendavia.mticket.favorite.ExternalProduct;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.category.CategoryTreeUtils;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.rendavia.mticket.model.favorite.catalog.domain.CategoryIdentifier;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ExternalProductReceiver;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.fragment.debug.invocation.DebugInvocationLogger;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;
import de.rendavia.mticket.request.payload.SubmitRequest;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateService;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.shortcut.AppShortcuts;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.storage.event.DebugEvent;
import de.rendavia.mticket.storage.event.InvocationEventNoResult;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;
import textutil.MessageBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The class is abstract and its only constructor is private, so it is never instantiated and every
 * member is used statically.
 */
public abstract class TickeosLibrary
{
    /**
     * Prefix shared by the EXTRA_* and SETTING_BASE_* keys below. Each of those keys is this
     * string plus a suffix; for example, EXTRA_DATA is the prefix followed by ".DATA".
     */
    private static final String EXTRA_BASE = "de.rendavia.mticket.TickeosLibrary";
    private static final String TAG = "TickeosLibrary";

    /**
     * Request code that the show* methods pass to startActivityForResult and return to the caller.
     * The caller compares it with the requestCode in onActivityResult to recognise results coming
     * back from library screens.
     */
    public static final int LIBRARY_REQUEST_CODE = 8425;

    public static final String EXTRA_DATA   = EXTRA_BASE + ".DATA";
    public static final String EXTRA_BACKEND   = EXTRA_BASE + ".BACKEND";
    /**
     * Key under which setLocationResult puts the picked location, wrapped in a
     * LocationParcelWrapper, into the result intent.
     */
    public static final String EXTRA_LOCATION   = EXTRA_BASE + ".LOCATION";

    public static final String SETTING_BASE_JOURNEYPLANNER = EXTRA_BASE + ".JOURNEYPLANNER.";
    public static final String SETTING_BASE_LOCATIONPICKER = EXTRA_BASE + ".LOCATIONPICKER.";
    public static final String SETTING_BASE_PRODUCTLIST = EXTRA_BASE + ".PRODUCTLIST.";
    public static final String SETTING_BASE_TICKETLIST = EXTRA_BASE + ".TICKETLIST.";

    /**
     * The DATA_* keys are written as full literals rather than built from EXTRA_BASE, although
     * their text starts with the same prefix.
     */
    public static final String DATA_PRODUCT = "de.rendavia.mticket.TickeosLibrary.PRODUCT";
    public static final String DATA_RELATION_PRODUCT = "de.rendavia.mticket.TickeosLibrary.RELATION_PRODUCT";
    public static final String DATA_SIMLPE_PRODUCT = "de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT";
    public static final String DATA_PRODUCT_CATEGORY = "de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY";

    public static final String DATA_TICKETLIST_TAB = "de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB";
    public static final String DATA_TAB_INIT_ACTION = "de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION";
    /**
     * Key under which showTicketListScreen(Activity) stores a LibraryAction in the library data
     * bundle. putSerializable accepts the enum because Java enums are Serializable.
     */
    public static final String DATA_ACTION = "de.rendavia.mticket.TickeosLibrary.ACTION";

    /**
     * Process-wide handler written by setTabBarHandler. It is null until set, and each later call
     * replaces the previous handler.
     */
    private static TickeosLibraryTabBarHandler sTabBarHandler;
    /**
     * Follows the same rules as the tab bar handler, but is written through
     * setNavigationDrawerHandler.
     */
    private static TickeosLibraryNavigationDrawerHandler sNavigationDrawerHandler;

    private TickeosLibrary() {
    }

    /**
     * Returns the builder rather than a shown dialog, so the caller can adjust it and must call
     * show itself. The purchase id is read once here and captured by the click listener. The
     * negative button has no listener, so it only closes the dialog.
     */
    public static AlertDialog.Builder buildDownloadFailedTicketDialog(final Context context, final BaseTicketMeta ticketMeta) {
        final String purchaseId = ticketMeta.getPurchaseId();
        return new AlertDialog.Builder(context)
            .setTitle(R.string.error_ticket_downlaod_failed_title)
            .setMessage(R.string.error_ticket_downlaod_failed)
            .setPositiveButton(R.string.error_ticket_downlaod_failed_button_download, new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialogInterface, int i)
                {
                    // The one-element list restricts the restarted download to the purchase of
                    // this failed ticket.
                    TickeosLibraryInternal.startTicketDownloads(context, AppUtils2.arrayListOf(new String[]{purchaseId}));
                }
            })
            .setNegativeButton(R.string.error_ticket_downlaod_failed_button_cancel, null);
    }

    /**
     * Register an external tracker/analytics hook for a specific backend
     * <br>
     * Can only be used if the backend is licensed for external tracking
     *
     */
    public static void setExternalTrackerForBackend(final Context context, final String backendKey, TickeosLibraryExternalTracker externalTracker)
    {
        // The backend is looked up by the given key, not by the active backend, so a tracker can
        // be registered for a backend that is not currently selected.
        Backend backend = BackendRegistry.getBackend(context, backendKey);
        // When the tracking flag is off, nothing is registered and MissingLicenseException
        // propagates to the caller.
        if (!backend.hasTracking()) {
            throw new MissingLicenseException("External Tracker");
        }
        TickeosLibraryInternal.registerExternalTracker(context, backendKey, externalTracker);
    }

    /**
     * Sets the intent used to open the journey planner<br>
     * Returns false if the backend offers no jump to the journey planner
     *
     */
    public static boolean setJourneyPlannerIntent(final Context context, final String backendKey, Intent intent)
    {
        Backend backend = BackendRegistry.getBackend(context, backendKey);
        // Either journey-planner jump is enough to accept the intent. The method returns false
        // without storing anything only when both flags are off; otherwise it returns whatever
        // putJourneyPlannerIntent reports.
        if (!backend.hasJumpToJourneyPlannerOnPurchaseList() && !backend.hasJumpToJourneyPlannerOnDashboard()) {
            return false;
        }
        return TickeosLibraryInternal.putJourneyPlannerIntent(context, backendKey, intent);
    }

    /**
     * Sets the intent used to pick a location<br>
     * Can only be used if the backend is licensed for the location picker
     *
     */
    public static void setLocationPickerIntent(final Context context, final String backendKey, final Intent intent)
    {
        final Backend backend = BackendRegistry.getBackend(context, backendKey);
        // Unlike setJourneyPlannerIntent, a missing feature here throws instead of returning
        // false.
        if (!backend.hasExternalStationInterface()) {
            throw new MissingLicenseException("Location Picker");
        }
        TickeosLibraryInternal.putLocationPickerIntent(context, backendKey, intent);
    }

    /**
     * Returns the picked location to the calling activity
     */
    public static void setLocationResult(Activity activity, TICKeosMobileShopLocation location)
    {
        // Only sets the result. The location reaches the calling activity once this activity
        // finishes, so the caller still has to call finish.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION, new LocationParcelWrapper(location));
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Sets the product list intent for a specific backend
     * <br>
     * Can only be used if the backend is licensed for the product list
     *
     */
    public static void setProductListIntent(final Context context, final String backendKey, final Intent intent)
    {
        final Backend backend = BackendRegistry.getBackend(context, backendKey);
        // The intent is accepted only when the backend reports its product list as hidden;
        // otherwise MissingLicenseException is thrown and nothing is stored. The same
        // isProductListHidden test guards showProductListScreen and
        // showProductListScreenByCategoryId.
        if (!backend.isProductListHidden()) {
            throw new MissingLicenseException("Product List");
        }
        TickeosLibraryInternal.putProductListIntent(context, backendKey, intent);
    }

    /**
     * Sets the ticket list intent for a specific backend
     */
    public static void setTicketListIntent(final Context context, final String backendKey, final Intent intent)
    {
        // No backend flag is checked here, so a ticket list intent can be stored for any key.
        TickeosLibraryInternal.putTicketListIntent(context, backendKey, intent);
    }

    /**
     * Enter the ticket list
     */
    public static int showTicketListScreen(Activity activity)
    {
        TickeosLibraryInternal.initialize(activity);

        Bundle libraryData = new Bundle();
        // The requested screen travels as a LibraryAction in the data bundle. The value returned
        // by startLibrary is handed back unchanged, instead of the LIBRARY_REQUEST_CODE constant
        // that the other show methods return directly.
        libraryData.putSerializable(DATA_ACTION, LibraryAction.SHOW_TICKET_LIST_SCREEN);
        return TickeosLibraryInternal.startLibrary(activity, libraryData, true);
    }

    /**
     * Enter the ticket list and select the given tab
     */
    public static int showTicketListScreen(Activity activity, TicketListTabId tab)
    {
        TickeosLibraryInternal.initialize(activity);

        // Here the bundle comes from TickeosIntentBuilder.createData, which carries the tab
        // selection as well as the action.
        Bundle libraryData = new TickeosIntentBuilder().showTicketsTab(tab).createData();
        return TickeosLibraryInternal.startLibrary(activity, libraryData, true);
    }

    /**
     * Shows the dashboard screen.
     */
    public static int showDashboard(Activity activity)
    {
        TickeosLibraryInternal.initialize(activity);

        // The dashboard flag of the active backend decides. When it is off,
        // MissingLicenseException is thrown before any intent is built.
        final Backend backend = BackendRegistry.getActiveBackend();
        if (!backend.hasDashboard()) {
            throw new MissingLicenseException("Dashboard");
        }

        TickeosIntentBuilder builder = new TickeosIntentBuilder();
        // Unlike the other screens, the dashboard is always marked with a root action, because
        // this method has no rootScreen parameter.
        builder.rootAction(LibraryAction.SHOW_DASHBOARD);

        Intent intent = builder.showDashboard().create(activity);
        activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);

        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Shows either the ticket list or the dashboard, depending on the configuration.
     */
    public static int showDefaultRootScreen(Activity activity)
    {
        TickeosLibraryInternal.initialize(activity);

        // A backend with the dashboard flag is routed to showDashboard, any other to
        // showTicketListScreen. Both of those call initialize again after the call made above.
        if (BackendRegistry.getActiveBackend().hasDashboard()) {
            return showDashboard(activity);
        }

        return showTicketListScreen(activity);
    }

    /**
     * Shows the more-info screen.
     * @param activity The current activity
     * @param rootScreen If true, the screen is started as root screen
     */
    public static int showInfoScreen(Activity activity, boolean rootScreen)
    {
        TickeosIntentBuilder builder = new TickeosIntentBuilder();
        // A root action is set only when rootScreen is true; otherwise the builder carries just
        // the info screen. The other show methods that take a rootScreen flag use the same
        // pattern.
        if (rootScreen) {
            builder.rootAction(LibraryAction.SHOW_INFO_SCREEN);
        }

        Intent intent = builder.showInfo().create(activity);
        activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);

        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Indicates whether the first tickets sync is still missing for the current user<br>
     */
    public static boolean isFirstTicketSync(Context context)
    {
        // Answered by ServerClock, whereas hasSyncedTickets below asks TickeosLibraryInternal.
        return ServerClock.isTicketSyncMissing(context);
    }

    /**
     * Indicates whether tickets have been synced
     */
    public static boolean hasSyncedTickets()
    {
        return TickeosLibraryInternal.isMetaSyncDone();
    }

    /**
     * Return the time and date of the last ticket sync attempt<br>
     * <em>The time is relative to {@link System#currentTimeMillis()}</em>
     */
    public static long getLastTicketSyncDate(Context context)
    {
        // The formula treats the stored time as a SystemClock.uptimeMillis value and shifts it by
        // the current gap between wall clock and uptime. For example, now 1,000,000, uptime 50,000
        // and stored 40,000 give 990,000, which is ten seconds ago.
        long time = ServerClock.getLastTicketSyncTime(context);
        return (System.currentTimeMillis() + time) - SystemClock.uptimeMillis();
    }

    /**
     * Run a manual sync of tickets with a complete refresh
     */
    public static boolean syncTickets(Context context, boolean silent)
    {
        // This overload always asks for a complete refresh.
        return syncTickets(context, silent, true);
    }

    /**
     * Run a manual sync of tickets
     */
    public static boolean syncTickets(Context context, boolean silent, boolean completeRefresh)
    {
        // The last argument to startTicketSync is a fixed false for every caller of this public
        // method.
        return TickeosLibraryInternal.startTicketSync(context, silent, completeRefresh, false);
    }

    public static long getLastProductSyncDate(Context context)
    {
        long time = ServerClock.getLastManifestSyncTime(context);
        // Uses the same uptime-to-wall-clock shift as getLastTicketSyncDate. Before the first
        // sync, the stored time is negative (see isFirstProductSync), so the result lies before
        // the device boot time.
        return (System.currentTimeMillis() + time) - SystemClock.uptimeMillis();
    }

    public static boolean isFirstProductSync(Context context)
    {
        // A negative stored manifest sync time means no product sync has run; zero or more counts
        // as synced.
        return ServerClock.getLastManifestSyncTime(context) < 0L;
    }

    public static boolean syncProducts(Context context, boolean silent)
    {
        // synced starts as false, so the finally block logs false when startManifestSync throws.
        boolean synced = false;
        RuntimeException exception = null;
        try {
            synced = TickeosLibraryInternal.startManifestSync(context, silent, false);
            return synced;
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            // The finally block runs on both return and throw, so each call writes one log event.
            JsonObject requests = DebugInvocationLogger.createEntry(context);
            requests.addProperty("silent", silent);
            // completeRefresh is logged as a constant false; this method takes no such argument.
            requests.addProperty("completeRefresh", Boolean.FALSE);

            // The result entry is built from synced, which is still false after a failure.
            JsonObject results = DebugInvocationLogger.createEntry(synced);

            TickeosLibraryInternal.logEventNoResult(context, new InvocationEventNoResult(3, "syncProducts",
                    exception, requests, results));
        }
    }

    /**
     * Triggers an update of the products widget
     */
    public static void updateOverviewList(final Context context)
    {
        RuntimeException exception = null;
        try {
            // Initialization runs before the widget service starts. If either call throws, the
            // exception is logged below and then rethrown.
            TickeosLibraryInternal.initialize(context);
            ProductsWidgetUpdateService.start(context);
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(context);
            // The logged result is true in every case; a failure appears only in the exception
            // field of the event.
            JsonObject results = DebugInvocationLogger.createEntry(true);

            TickeosLibraryInternal.logEventNoResult(context, new InvocationEventNoResult(3, "syncProducts",
                    exception, requests, results));
        }
    }

    public static boolean hasSyncedProducts()
    {
        return TickeosLibraryInternal.isDownloading();
    }

    public static boolean isUserLoggedIn(Context context)
    {
        // Initialization precedes the session check. showLoginData and showPersonalData call this
        // method after their own initialize.
        TickeosLibraryInternal.initialize(context);
        return SessionManager.isSessionValid(context);
    }

    /**
     * Shows the login-screen.
     * @param activity The current activity
     * @param rootScreen If true, the screen is started as root screen
     */
    public static int showLoginScreen(Activity activity, boolean rootScreen)
    {
        TickeosLibraryInternal.initialize(activity);

        // A valid session makes this method throw IllegalStateException, so the caller has to log
        // the user out first.
        if (SessionManager.isSessionValid(activity)) {
            throw new IllegalStateException("User is already logged in! Please call " +
                    "TickeosLibrary.logoutCurrentUser(Context) first");
        }
        // A backend with native login gets the library's own login screen. Every other backend
        // goes through the web view login, which needs the Connect feature.
        if (BackendRegistry.getActiveBackend().hasNativeLogin()) {
            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                builder.rootAction(LibraryAction.SHOW_LOGIN_SCREEN);
            }

            Intent intent = builder.showLogin().create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
        } else {
            final Backend backend = BackendRegistry.getActiveBackend();
            if (backend.hasNativeLogin()) {
                throw new MissingLicenseException("Native Login");
            }
            // Without Connect no login path is left, so MissingLicenseException is thrown before
            // any intent is started.
            if (!backend.hasConnect()) {
                throw new MissingLicenseException("Tickeos Connect");
            }

            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                // The web view login uses its own root action, SHOW_TCONNECTBROWSER_SCREEN, rather
                // than SHOW_LOGIN_SCREEN.
                builder.rootAction(LibraryAction.SHOW_TCONNECTBROWSER_SCREEN);
            }

            Intent intent = builder.showWebViewLogin().create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
        }
        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Shows the change-login-credentials-screen
     * @param activity The current activity
     */
    public static int showLoginData(Activity activity, boolean rootScreen)
    {
        TickeosLibraryInternal.initialize(activity);

        final Backend backend = BackendRegistry.getActiveBackend();
        // The license check comes before the login check. An unlicensed backend therefore throws
        // MissingLicenseException even when no user is logged in.
        if (!backend.hasLoginData()) {
            throw new MissingLicenseException("Change Credentials");
        }
        if (!isUserLoggedIn(activity)) {
            throw new IllegalStateException("User not Logged in");
        }

        TickeosIntentBuilder builder = new TickeosIntentBuilder();
        if (rootScreen) {
            builder.rootAction(LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN);
        }
        Intent intent = builder.showChangeLoginCredentials().create(activity);
        activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);

        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Shows the personal-data-screen
     * @param activity The current activity
     */
    public static int showPersonalData(Activity activity, boolean rootScreen)
    {
        TickeosLibraryInternal.initialize(activity);

        final Backend backend = BackendRegistry.getActiveBackend();
        // Same order as in showLoginData: the CustomerData license is checked first, then a
        // logged-in user is required, else IllegalStateException is thrown.
        if (!backend.hasCustomerData()) {
            throw new MissingLicenseException("CustomerData");
        }
        if (!isUserLoggedIn(activity)) {
            throw new IllegalStateException("User not Logged in");
        }

        TickeosIntentBuilder builder = new TickeosIntentBuilder();
        if (rootScreen) {
            builder.rootAction(LibraryAction.SHOW_PERSONAL_DATA_SCREEN);
        }

        Intent intent = builder.showPersonalData().create(activity);
        activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);

        return LIBRARY_REQUEST_CODE;
    }

    /**
     * Returns the keys of the available backends
     */
    public static Set<String> getBackendKeys(Context context)
    {
        return BackendRegistry.getBackendIds(context);
    }

    /**
     * Returns the valid purchases together with their product data
     * <br>
     * Can only be used if the backend is licensed for the product data reverse search
     *
     */
    @WorkerThread
    public static Collection<TICKeosMobileShopProductData> getValidPurchasesWithProductData(Context context)
    {
        // Only the active backend's flag is checked. @WorkerThread marks that the loading is meant
        // to run off the main thread.
        if (!BackendRegistry.getActiveBackend().hasProductDataReverseSearch()) {
            throw new MissingLicenseException("Product Data Reverse Search");
        }
        return TickeosLibraryInternal.loadProducts(context);
    }

    /**
     * Returns the valid purchases together with their simple product data
     * <br>
     * Can only be used if the backend is licensed for the product data reverse search
     *
     */
    @WorkerThread
    public static Collection<TICKeosMobileShopSimpleProductData> getValidPurchasesWithSimpleProductData(Context context)
    {
        if (!BackendRegistry.getActiveBackend().hasProductDataReverseSearch()) {
            throw new MissingLicenseException("Product Data Reverse Search");
        }
        // Uses the same guard as the method above, but returns the simple product variant.
        return TickeosLibraryInternal.loadSimpleProducts(context);
    }


    /**
     * Returns a map of all categories of the stored category tree
     * The values are the category names for the map keys
     */
    public static Map<TICKeosCategoryIdentifier, String> getProductCategories(Context context)
    {
        TickeosLibraryInternal.initialize(context);

        Map<TICKeosCategoryIdentifier, String> identifierToLabelMap = new HashMap<>();
        // A missing preference yields null, and Gson's fromJson returns null for null input, so
        // the method then returns an empty map.
        String catStr = MobileShopPrefs.getString(context, MobileShopPrefKey.CATEGORIES_TREE, null);
        StaticProductData productTree = GsonProvider.getGson().fromJson(catStr, StaticProductData.class);
        if (productTree == null) {
            return identifierToLabelMap;
        }

        // The double cast through the raw ArrayList lets the flattened list be iterated as
        // Category. It requires flatten to return an ArrayList at runtime; any other type causes a
        // ClassCastException here.
        ArrayList<Category> cats = (ArrayList<Category>) (ArrayList) CategoryTreeUtils.flatten(productTree.getDetails());
        for (Category cat : cats) {
            // Each key is built from the category's type and id. If two categories produce equal
            // keys, the map keeps only the name that was put last.
            identifierToLabelMap.put(new CategoryKey(cat.getCategoryIdentifier().getType(), cat.getCategoryIdentifier().getId()), cat.getName());
        }
        return identifierToLabelMap;
    }

    /**
     * Shows product list filtered to category with given identifier
     * <br>
     * Can only be used if the backend is licensed for the product list
     * @param activity The current activity
     * @param rootScreen If true, the screen is started as root screen
     */
    public static int showProductListScreenByCategoryId(Activity activity, boolean rootScreen, TICKeosCategoryIdentifier categoryIdentifier) {

        TickeosLibraryInternal.initialize(activity);
        // Converts the public identifier into the internal one. This constructor takes the
        // identifier first and the type second, the reverse of the CategoryKey order used in
        // getProductCategories.
        CategoryIdentifier catId =
                new CategoryIdentifier(categoryIdentifier.getIdentifier(), categoryIdentifier.getType());
        Backend backend = BackendRegistry.getActiveBackend();
        // Same hidden-product-list guard as in showProductListScreen. It runs before the stored
        // category tree is read.
        if (!backend.isProductListHidden() ) {
            throw new MissingLicenseException("ProductList");
        }

        String prefStr = MobileShopPrefs.getString(activity, MobileShopPrefKey.CATEGORIES_TREE, null);
        StaticProductData productData = GsonProvider.getGson().fromJson(prefStr, StaticProductData.class);
        Category productCategory = null;

        // Without a stored tree the unfiltered list opens. That path repeats the license check and
        // writes its own log event.
        if (productData == null) {
            return showProductListScreen(activity, rootScreen);
        }

        // A top-level group whose own identifier matches opens that category. If the identifier
        // lies deeper inside a group, that nested category is opened. Without a match the
        // unfiltered list below is shown.
        for (ListItem productListItem : productData.getDetails()) {
            // Only CategoryGroup entries can hold categories, so other list items are skipped.
            if (!(productListItem instanceof CategoryGroup)) {
                continue;
            }
            CategoryGroup category = (CategoryGroup) productListItem;
            // Groups are checked in list order and the first match ends the loop, so a later group
            // holding the same identifier is never used.
            if(category.getCategory().getCategoryIdentifier().equals(catId)) {
                productCategory = category.getCategory();
                break;
            }
            if (CategoryTreeUtils.containsIdentifier(category.getItems(), catId)) {
                productCategory = CategoryTreeUtils.findCategory(category.getItems(), catId);
                break;
            }
        }
        if (productCategory != null) {
            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                // The filtered list uses the same root action as the unfiltered product list.
                builder.rootAction(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
            }
            Intent intent = builder.showProductCategory(productCategory).create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        } else {
      return showProductListScreen(activity, rootScreen);
        }
    }

    /**
     * Logout current active user
     */
    public static void logoutCurrentUser(Context context)
    {
        // Logging out is done by refreshing the authorization in SessionManager; no screen is
        // opened.
        SessionManager.refreshAuthorization(context);
    }

    /**
     * Returns the name of the current user or null if there is none
     */
    @Deprecated
    public static String getCurrentUser(Context context)
    {
        // A NoUsernameException becomes null here, whereas getUsername below lets it propagate.
        try {
            return SessionManager.getUsername(context);
        } catch (NoUsernameException e) {
            return null;
        }
    }

    public static void setBackend(Context context, String backendKey)
    {
        // An unknown key is rejected with IllegalArgumentException before anything is written.
        if (!BackendRegistry.hasBackend(context, backendKey)) {
            throw new IllegalArgumentException(MessageBuilder.concat("Invalid backendKey ", backendKey));
        }
        final Context applicationContext = context.getApplicationContext();

        Backend backend = BackendRegistry.getBackend(context, backendKey);
        // The stored value is the backend's own identifier, not the key argument. Later reads of
        // ACTIVE_BACKEND, such as the one in isBackendSelectionRequired, see this value.
        MobileShopPrefs.saveString(applicationContext, MobileShopPrefKey.ACTIVE_BACKEND, backend.getIdentifier());
    }

    public static void updateBackend(Context context, String backendKey, String host, String clientName)
    {
        Backend backend = BackendRegistry.getBackend(context, backendKey);
        // A null lookup result becomes IllegalArgumentException. Otherwise host and client name
        // are set in place on the returned Backend object.
        if (backend == null) {
            throw new IllegalArgumentException(MessageBuilder.concat("no such backend: ", backendKey));
        }
        backend.setHost(host);
        backend.setClientName(clientName);
    }

    public static String getSelectedBackend(Context context)
    {
        // BackendRegistry is initialized directly here rather than through TickeosLibraryInternal.
        BackendRegistry.initialize(context);
        return BackendRegistry.getActiveBackend().getIdentifier();
    }

    /**
     * Check if user has to select backend
     * <p>
     * Required if no backend is active yet and more than one backend is available
     * </p>
     */
    public static boolean isBackendSelectionRequired(Context context)
    {
        BackendRegistry.initialize(context);
        // With nothing stored and three backends, the result is true. With nothing stored and one
        // backend, or with any active backend stored, it is false.
        return MobileShopPrefs.getString(context, MobileShopPrefKey.ACTIVE_BACKEND, null) == null && BackendRegistry.getBackendCount() > 1;
    }

    /**
     * Selecting the backend by the user is not available
     *
     * @throws MissingLicenseException always
     */
    public static androidx.appcompat.app.AlertDialog getBackendSelectionDialog(Context context, boolean onlyIfRequired)
    {
        // Both parameters are ignored.
        throw new MissingLicenseException("Backend Selectable By User");
    }

    /**
     * Always returns false
     */
    public static boolean hasFeatureBackendSelectableByUser()
    {
        return false;
    }

    /**
     * Always returns false
     */
    @Deprecated
    public static boolean hasFeatureBackendSelectableByUser(Context context) {
        return false;
    }

    public static void setDrawerToggleIsBackButton(boolean isBack) {
        TickeosLibraryInternal.isSyncRunning = isBack;
    }

    /**
     * Checks whether the given product can be purchased
     */
    public static boolean purchaseableProduct(Context context, TICKeosMobileShopProductData productData)
    {
        // State read by the finally block. tickeosLibraryProduct stays null if its constructor
        // throws, and loggedResult stays false until the checker returns.
        TickeosLibraryProduct tickeosLibraryProduct = null;
        boolean loggedResult = false;
        RuntimeException exception = null;
        try {
            TickeosLibraryInternal.initialize(context);
            tickeosLibraryProduct = new TickeosLibraryProduct(productData);
            if (BackendRegistry.getActiveBackend().isPurchaseCheckDisabled()) {
                // without the check every product counts as purchaseable; the logged result stays false
                return true;
            }
            // The checker receives the application context rather than the caller's context.
            boolean isPurchaseable = new PurchasableProductChecker(context.getApplicationContext(), tickeosLibraryProduct).isPurchasable();
            loggedResult = isPurchaseable;
            return isPurchaseable;
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(context);
            // The wrapped product is serialized only if it was built, but the raw productData is
            // always described. A failing constructor therefore still leaves a usable log entry.
            if(tickeosLibraryProduct != null) {
                requests.add("libraryProduct", DebugInvocationLogger.getSerializer().toJsonTree(tickeosLibraryProduct, TickeosLibraryProduct.class));
            }
            requests.add("productData", DebugInvocationLogger.describe(productData));

            // Logged as a DebugEvent whose result is a JsonPrimitive of the boolean, unlike
            // syncProducts, which logs an InvocationEventNoResult.
            TickeosLibraryInternal.logEvent(context, new DebugEvent(1, "purchaseableProduct", requests,
                    new JsonPrimitive(loggedResult), exception));
        }
    }

    /**
     * Checks whether the given simple product can be purchased
     */
    public static boolean purchaseableProduct(Context context, TICKeosMobileShopSimpleProductData productData)
    {
        String ident = null;
        boolean isPurchaseable = false;
        RuntimeException exception = null;
        try {
            TickeosLibraryInternal.initialize(context);
            ident = productData.getTMSIdentifier();
            // Unlike the full-product overload, this path has no shortcut for a disabled purchase
            // check.
            isPurchaseable = new SimpleProductPurchasableChecker(context, ident).isPurchasable();
            return isPurchaseable;
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(context);
            // ident is still null if initialize or getTMSIdentifier threw, and it is then left out
            // of the request entry.
            if (ident != null) {
                requests.add("ident", DebugInvocationLogger.getSerializer().toJsonTree(ident));
            }
            requests.add("simpleProductData", DebugInvocationLogger.describe(productData));

            TickeosLibraryInternal.logEvent(context, new DebugEvent(1, "purchaseableProduct", requests,
                    new JsonPrimitive(isPurchaseable), exception));
        }
    }

    /**
     * Opens a existing Product Reference
     * <br>
     */
    public static int showProduct(Activity activity, TICKeosMobileShopProductData productData, boolean rootScreen)
    {
        TickeosLibraryProduct tickeosLibraryProduct = null;
        boolean isPurchaseable = false;
        int result = 0;
        RuntimeException exception = null;
        try {
            TickeosLibraryInternal.initialize(activity);
            tickeosLibraryProduct = new TickeosLibraryProduct(productData);
            // The purchasability result is used only in the log entry; the product screen opens
            // whether it is true or false.
            isPurchaseable = new PurchasableProductChecker(activity.getApplicationContext(), tickeosLibraryProduct).isPurchasable();

            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                builder.rootAction(LibraryAction.SHOW_PRODUCT_SCREEN);
            }
            builder.showProduct(tickeosLibraryProduct);
            Intent intent = builder.create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        }
        catch(RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(activity);
            if(tickeosLibraryProduct != null) {
                requests.add("libraryProduct", DebugInvocationLogger.getSerializer().toJsonTree(tickeosLibraryProduct, TickeosLibraryProduct.class));
            }
            requests.add("productData", DebugInvocationLogger.describe(productData));
            requests.add("standaloneScreen", new JsonPrimitive(rootScreen));

            // The results entry holds isPurchaseable, which is false when the check threw.
            JsonObject results = DebugInvocationLogger.createEntry(isPurchaseable);
            results.addProperty("result", result);

            TickeosLibraryInternal.logEvent(activity, new DebugEvent(2, "showProduct", requests, results, exception));
        }

    }

    /**
     * Opens a existing product reference encoded ticket_simple
     *
     * @param activity
     * @param product
     * @param rootScreen
     */
    public static int showProduct(Activity activity, TICKeosMobileShopSimpleProductData product, boolean rootScreen) {

        TickeosLibrarySimpleProduct tickeosLibrarySimpleProduct = null;
        int result = 0;
        RuntimeException exception = null;
        try {
            TickeosLibraryInternal.initialize(activity);
            tickeosLibrarySimpleProduct = new TickeosLibrarySimpleProduct(product);

            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                builder.rootAction(LibraryAction.SHOW_PRODUCT_SCREEN);
            }
            // The builder has showProduct variants for the simple, full and external product
            // types. The simple product is passed in its wrapped form.
            Intent intent = builder.showProduct(tickeosLibrarySimpleProduct).create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        }
        catch(RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(activity);
            if(tickeosLibrarySimpleProduct != null) {
                requests.add("libProd", DebugInvocationLogger.getSerializer().toJsonTree(tickeosLibrarySimpleProduct, TickeosLibrarySimpleProduct.class));
            }
            requests.add("simpleProductData", DebugInvocationLogger.describe(product));
            requests.add("standaloneScreen", new JsonPrimitive(rootScreen));

            JsonObject results = DebugInvocationLogger.createEntry(false);
            results.addProperty("result", result);

            TickeosLibraryInternal.logEvent(activity, new DebugEvent(2, "showProduct", requests, results, exception));
        }
    }

    /**
     * Opens a existing product reference POJO/Java-Bean
     *
     */
    public static int showProduct(Activity activity, TICKeosMobileShopRelationData productReference, boolean rootScreen)
    {
        ExternalProduct prod = null;
        int result = 0;
        RuntimeException exception = null;
        try {
            TickeosLibraryInternal.initialize(activity);
            String productService = productReference.getTMSService();
            // A null or empty service falls back to the service configured as fallback option on
            // the active backend.
            if (productService == null || TextUtils.isEmpty(productService)) {
                //call default
                productService = BackendRegistry.getActiveBackend().getOptionExternalProductServiceFallback();
            }
            // Reference and path are copied from the relation data, together with the service
            // chosen above.
            prod = new ExternalProduct(productReference.getTMSReference(), productReference.getTMSPath(), productService);

            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                builder.rootAction(LibraryAction.SHOW_PRODUCT_SCREEN);
            }
            Intent intent = builder.showProduct(prod).create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
            return LIBRARY_REQUEST_CODE;
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(activity);
            if(prod != null) {
                requests.add("prodIdent", DebugInvocationLogger.getSerializer().toJsonTree(prod, ExternalProduct.class));
            }
            requests.add("relationData", DebugInvocationLogger.describe(productReference));
            requests.add("standaloneScreen", new JsonPrimitive(rootScreen));

            JsonObject results = DebugInvocationLogger.createEntry(true);
            results.addProperty("result", result);

            TickeosLibraryInternal.logEvent(activity, new DebugEvent(2, "showProduct", requests, results, exception));
        }
    }

    /**
     * Opens a Native Product Selector
     * <br>
     * Can only be used if the backend is licensed for the product list
     *
     * @return {@link #LIBRARY_REQUEST_CODE}
     */
    public static int showProductListScreen(Activity activity, boolean rootScreen)
    {
        int result = 0;
        RuntimeException exception = null;
        try {
            TickeosLibraryInternal.initialize(activity);

            // The guard sits inside the try, so a MissingLicenseException is logged by the finally
            // block before it propagates.
            if (!BackendRegistry.getActiveBackend().isProductListHidden()) {
                throw new MissingLicenseException("ProductList");
            }

            TickeosIntentBuilder builder = new TickeosIntentBuilder();
            if (rootScreen) {
                builder.rootAction(LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
            }
            Intent intent = builder.showProductList().create(activity);
            activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);
            // result is set only after the activity start returns, so the log records 0 when
            // anything before it threw.
            result = LIBRARY_REQUEST_CODE;
            return LIBRARY_REQUEST_CODE;
        }
        catch (RuntimeException runtimeException) {
            exception = runtimeException;
            throw exception;
        }
        finally {
            JsonObject requests = DebugInvocationLogger.createEntry(activity);
            requests.addProperty("standaloneScreen", rootScreen);

            JsonObject results = DebugInvocationLogger.createEntry(true);
            results.addProperty("result", result);

            TickeosLibraryInternal.logEventNoResult(activity, new InvocationEventNoResult(2, "showProductListScreen",
                    exception, requests, results));
        }
    }

    /**
     * Returns all stored tickets as a List of {@code BaseTicketMeta}
     */
    public static List<BaseTicketMeta> getTickets(final Context context)
    {
        TickeosLibraryInternal.initialize(context);
        // Each call creates a new repository over the DatabaseProvider instance, and the tickets
        // are read from the local database.
        final TicketRepository ticketRepository = new TicketRepository(DatabaseProvider.getInstance(context));

        return ticketRepository.getAllTickets();
    }

    /**
     * Opens existing ticket with given purchaseID or throws exception
     */
    public static void showTicket(final Context context, String purchaseID) throws TicketNotFoundException
    {
        final TicketRepository ticketRepository = new TicketRepository(DatabaseProvider.getInstance(context));
        BaseTicketMeta ticket = ticketRepository.getTicket(purchaseID);
        // A stored ticket without a template counts as not found, so only tickets that have a
        // template are opened.
        if (ticket == null || !ticket.hasTemplate()) {
            throw new TicketNotFoundException(purchaseID);
        }
        Intent intent = new Intent(context, TickeosTicketActivity.class);
        // CLEAR_TOP reuses a ticket activity already in the task and closes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // On Android, starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The ticket activity receives the purchase id under the plain "ticket" extra key.
        intent.putExtra("ticket", purchaseID);
        context.startActivity(intent);
    }


    /**
     * Starts a download of the ticket templates
     */
    public static boolean downloadTicketTemplates(final Context context)
    {
        return TickeosLibraryInternal.startAllTicketDownloads(context);
    }

    /**
     * Starts a download of the ticket templates for the given purchase ids
     */
    public static boolean downloadTicketTemplates(final Context context, ArrayList<String> purchaseIds)
    {
        // Unlike the overload above, only the listed purchases are downloaded.
        return TickeosLibraryInternal.startTicketDownloads(context, purchaseIds);
    }

    public static void requestAccessToken(final Context context, final String userSessionId, final TickeosLibraryAccessTokenCallback callback)
    {
        // A logged-out user gets failure code -2 synchronously, before any request is built.
        if (!isUserLoggedIn(context)) {
            callback.onAccessTokenRequestFailed(-2);
            return;
        }

        // The user session id is wrapped in a ClientAuthRequest, which SubmitRequest sends through
        // the AsyncRequest below.
        ClientAuthRequest accessTokenRequest = new ClientAuthRequest(userSessionId);
        SubmitRequest request = new SubmitRequest(context, accessTokenRequest);

        new AsyncRequest(new AuthHandler() {
            @Override
            public void onUnauthorized()
            {
                // An unauthorized answer is reported as 401. Other errors pass on the HTTP status
                // code from the error listener.
                callback.onAccessTokenRequestFailed(401);
            }
        }, new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus errorStatus)
            {
                callback.onAccessTokenRequestFailed(errorStatus.getStatusCode());
            }
        }) {
            // Left empty, so the callback is reached only through onSuccess, onUnauthorized and
            // onError.
            @Override
            public void onResponse(AsyncResult result)
            {

            }

            @Override
            public void onTaskFinished()
            {

            }

            @Override
            public void onSuccess(Object pPayload)
            {
                // The payload is cast to ClientAuthResponse. A response without an access token is
                // reported as -1, which separates it from -2 for no login and from HTTP codes.
                ClientAuthResponse authResponse = (ClientAuthResponse) pPayload;
                if (authResponse.getAccessToken() != null)
                    callback.onAccessTokenAvailable(authResponse.getAccessToken());
                else
                    callback.onAccessTokenRequestFailed(-1);
            }
        }.execute(request);
    }

    public static void requestCustomerData(final Context context,
                                           final CustomerDataRequestCallback callback)
    {
        // The customer data arrives through the callback; this method returns nothing itself.
        TickeosLibraryInternal.loadCustomerData(context, callback);
    }

    public static boolean addProductSyncEventListener(final TickeosLibraryProductSyncEventListener listener)
    {
        // The add and remove methods below forward to TickeosLibraryInternal and return its
        // boolean unchanged. Each listener type has its own add and remove pair.
        return TickeosLibraryInternal.addProductSyncListener(listener);
    }

    public static boolean addPurchaseEventListener(final TickeosLibraryPurchaseEventListener listener)
    {
        return TickeosLibraryInternal.addPurchaseListener(listener);
    }

    public static boolean addTicketSyncEventListener(TickeosLibraryTicketSyncEventListener listener)
    {
        return TickeosLibraryInternal.addTicketSyncListener(listener);
    }

    public static boolean addTicketDownloadEventListener(TickeosLibraryTicketDownloadEventListener lister)
    {
        return TickeosLibraryInternal.addTicketDownloadListener(lister);
    }

    public static boolean addLoginEventListener(TickeosLibraryLoginEventListener listener)
    {
        return TickeosLibraryInternal.addLoginListener(listener);
    }

    public static boolean removeProductSyncEventListener(final TickeosLibraryProductSyncEventListener listener)
    {
        return TickeosLibraryInternal.removeProductSyncListener(listener);
    }

    public static boolean removePurchaseEventListener(final TickeosLibraryPurchaseEventListener listener)
    {
        return TickeosLibraryInternal.removePurchaseListener(listener);
    }

    public static boolean removeTicketSyncEventListener(TickeosLibraryTicketSyncEventListener listener)
    {
        return TickeosLibraryInternal.removeTicketSyncListener(listener);
    }

    public static boolean removeTicketDownloadEventListener(TickeosLibraryTicketDownloadEventListener lister)
    {
        return TickeosLibraryInternal.removeTicketDownloadListener(lister);
    }

    public static boolean removeLoginEventListener(TickeosLibraryLoginEventListener listener)
    {
        return TickeosLibraryInternal.removeLoginListener(listener);
    }


    public static boolean addExternalProductReceiver(ExternalProductReceiver externalProductReceiver)
    {
        // External product receivers are managed through a separate add/remove pair, in the same
        // way as the listeners.
        return TickeosLibraryInternal.addExternalProductReceiver(externalProductReceiver);
    }

    public static boolean removeExternalProductReceiver(ExternalProductReceiver externalProductReceiver)
    {
        return TickeosLibraryInternal.removeExternalProductReceiver(externalProductReceiver);
    }

    public static int showSeasonTicketManagementScreen(Activity activity, boolean rootScreen) {

        Backend backend = BackendRegistry.getActiveBackend();
        // Follows the same license-then-intent order as the other screens, with its own root
        // action.
        if (!backend.hasSeasonTicketManagement()) {
            throw new MissingLicenseException("SeasonTicketManagement");
        }

        TickeosIntentBuilder builder = new TickeosIntentBuilder();
        if (rootScreen) {
            builder.rootAction(LibraryAction.SHOW_SEASON_TICKET_MANAGEMENT_SCREEN);
        }

        Intent intent = builder.showSeasonTicketManagementFragment().create(activity);
        activity.startActivityForResult(intent, LIBRARY_REQUEST_CODE);

        return LIBRARY_REQUEST_CODE;
    }

    public static TimeZone getTimezone(Context context) {

        TickeosLibraryInternal.initialize(context);
        // The time zone comes from the active backend after initialization.
        Backend backend = BackendRegistry.getActiveBackend();
        return backend.getTimeZone();
    }

    public static String getUsername(Context context) throws NoUsernameException {

        // Propagates NoUsernameException when no username is available, unlike the deprecated
        // getCurrentUser.
        return SessionManager.getUsername(context);
    }

    /**
     * Save a value with the given key into the customer storage
     *
     */
    public static void saveIntoCustomerStorage(@NonNull final Context context,
                                               @NonNull final String storageName,
                                               @NonNull final String key,
                                               @NonNull final String value,
                                               @NonNull final SaveStorageCallback<StorageItem> callback)
            throws StorageValidatorException
    {
        // A validation failure reaches the caller as StorageValidatorException. Otherwise the
        // saved item arrives through the callback.
        TickeosLibraryInternal.saveStorageItem(context, storageName, key, value, callback);
    }

    /**
     * Save a map of values with their keys into the customer storage
     *
     */
    public static void saveIntoCustomerStorage(@NonNull final Context context,
                                               @NonNull final String storageName,
                                               @NonNull final Map<String, String> values,
                                               @NonNull final SaveStorageCallback<List<StorageItem>> callback)
            throws StorageValidatorException
    {
        // Saves several key/value pairs in one call. The callback receives a list of StorageItem,
        // and validation failures throw as in the single-item variant.
        TickeosLibraryInternal.saveStorage(context, storageName, values, callback);
    }

    /**
     * Retrieve a value from the customer storage by a given key
     *
     */
    public static void getFromCustomerStorage(@NonNull final Context context,
                                               @NonNull final String storageName,
                                               @NonNull final String key,
                                               @NonNull final GetStorageCallback<StorageItem> callback)
    {
        // The item arrives through the callback, not as a return value.
        TickeosLibraryInternal.getStorageItem(context, storageName, key, callback);
    }

    /**
     * Retrieve the values of the customer storage
     *
     */
    public static void getFromCustomerStorage(@NonNull final Context context,
                                              @NonNull final String storageName,
                                              @NonNull final GetStorageCallback<Storage> callback)
    {
        // Delivers the whole named storage to the callback.
        TickeosLibraryInternal.getStorage(context, storageName, callback);
    }

    public static void deleteFromCustomerStorage(@NonNull final Context context,
                                             @NonNull final String storageName,
                                             @NonNull final String key,
                                             @NonNull final DeleteStorageCallback callback)
    {
        // Delete results are reported only through the DeleteStorageCallback.
        TickeosLibraryInternal.deleteStorageItem(context, storageName, key, callback);
    }

    /**
     * Makes the my ticket shortcut available in the Apps launch screen
     */
    public static void setMyTicketAppShortcutActive(boolean activeForBackend)
    {
        AppShortcuts.setMyTicketEnabled(activeForBackend);
    }

    /**
     * Makes the product list shortcut available in the Apps launch screen
     */
    public static void setProductListAppShortcutActive(boolean activeForBackend) {
        AppShortcuts.setProductListEnabled(activeForBackend);
    }

    /**
     * Disables all Shortcuts
     */
    public static void disableAllAppShortcuts() {
        // Disables both shortcut kinds by passing false to each AppShortcuts setter.
        AppShortcuts.setProductListEnabled(false);
        AppShortcuts.setMyTicketEnabled(false);
    }

    /**
     * Set the TabBarHandler
     */
    public static void setTabBarHandler(TickeosLibraryTabBarHandler handler)
    {
        // Replaces any earlier handler; passing null clears it.
        sTabBarHandler = handler;
    }

    public static TickeosLibraryTabBarHandler getTabBarHandler()
    {
        // Returns null until a handler has been set.
        return sTabBarHandler;
    }

    /**
     * Values carried in the library data bundle under DATA_ACTION, or passed to
     * TickeosIntentBuilder.rootAction when a screen is started as root.
     */
    public enum LibraryAction {
        SHOW_DASHBOARD, SHOW_PRODUCT_SCREEN, SHOW_INFO_SCREEN, SHOW_PERSONAL_DATA_SCREEN,
        SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN, SHOW_LOGIN_SCREEN, SHOW_TCONNECTBROWSER_SCREEN,
        SHOW_PRODCUT_LIST_SCREEN, SHOW_TICKET_LIST_SCREEN, SHOW_REQUEST_RECEIPT, SHOW_SEASON_TICKET_MANAGEMENT_SCREEN, ENTER_TAB
    }

    /**
     * Set the NavigationDrawerHandler
     */
    public static void setNavigationDrawerHandler(TickeosLibraryNavigationDrawerHandler handler)
    {
        // Replaces any earlier handler; passing null clears it.
        sNavigationDrawerHandler = handler;
    }

    public static TickeosLibraryNavigationDrawerHandler getNavigationDrawerHandler()
    {
        // Returns null until setNavigationDrawerHandler has been called.
        return sNavigationDrawerHandler;
    }
}
