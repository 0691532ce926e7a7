/*
 * Hosts the ticket app's fragment screens and ties them to the library, backend and session
 * layers. onCreate sets the theme, finds or adds the DataFragment by tag, restores navigator,
 * router and library state, and registers listeners and a connectivity receiver. onStart starts
 * syncs and launch-message binding, onResume shows launch dialogs, and onResumeFragments runs
 * queued navigation and refreshes data when the cart has timed out. Browser round trips go through
 * FragmentResultRouter: buildBrowserUri registers a done URL, and onNewIntent routes the returning
 * VIEW intent to the waiting fragment. Inspection events become a dialog while resumed and
 * notification 205 otherwise, cleared again by onInspectionEnded.
 */
package de.rendavia.mticket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.backend.Backend;
import de.rendavia.mticket.backend.BackendHolder;
import de.rendavia.mticket.buyticket.base.BuyTicketBaseFragment;
import de.rendavia.mticket.buyticket.fragment.BuyTicketFragment;
import de.rendavia.mticket.buyticket.fragment.BuyTicketFragmentLegacy;
import de.rendavia.mticket.callback.ActivityCallbacks;
import de.rendavia.mticket.callback.InspectionState;
import de.rendavia.mticket.callback.LibraryBridge;
import de.rendavia.mticket.fragment.content.information.InformationFragment;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.fragment.data.DataFragment;
import de.rendavia.mticket.fragment.navigation.holder.FragmentTagHolder;
import de.rendavia.mticket.library.TickeosLibrary;
import de.rendavia.mticket.loader.inspection.InspectionTicketLoader;
import de.rendavia.mticket.model.ActionLink;
import de.rendavia.mticket.model.inspection.InspectionTicket;
import de.rendavia.mticket.model.Message;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.options.ServiceOptionFragment;
import de.rendavia.mticket.receiver.ConnectivityReceiver;
import de.rendavia.mticket.repository.InspectionRepository;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionInfo;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.OnPrefsChangedListener;
import de.rendavia.mticket.sharedprefs.OnSessionChangedListener;
import de.rendavia.mticket.startup.AppInitializer;
import de.rendavia.mticket.theme.ThemeHelper;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.tracking.ActivityTracker;
import de.rendavia.mticket.util.JsonUtils;
import de.rendavia.mticket.util.Logger;
import de.rendavia.mticket.util.PrefsUtils;
import de.rendavia.mticket.util.TimeUtils;
import de.rendavia.mticket.util.UriUtils;
import de.rendavia.mticket.view.ProgressView;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TickeosActivity extends BaseActivity implements ActivityCallbacks, LaunchMessageListener, LibraryListener {

    /**
     * Log tag passed to Logger in handleVoucherUri.
     */
    public static final String TAG = TickeosActivity.class.getSimpleName();
    /**
     * Key under which onNewIntent puts the router target's extra in the intent it hands to the
     * receiving fragment.
     */
    public static final String EXTRA_DATA = TickeosActivity.class.getName() + ".DATA";
    /**
     * When the launching intent sets this to true, allowBackListener is false and onBackPressed at
     * the root finishes without asking defaultBackInterceptor.
     */
    public static final String EXTRA_NO_BACK_LISTENER = TickeosActivity.class.getName() + ".NO_BACK_LISTENER";
    public static final String EXTRA_STANDALONE = TickeosActivity.class.getName() + ".STANDALONE";
    /**
     * Filled with exactly three simple class names by the static initializer below, which matches
     * the initial capacity of 3.
     */
    static final List<String> fragmentSimpleNames = new ArrayList<>(3);
    /**
     * Used as the DataFragment's tag, so onCreate can find the same fragment again after
     * recreation instead of adding a second one.
     */
    private static final String EXTRA_CONTEXT = TickeosActivity.class.getName() + ".CONTEXT";
    /**
     * Bundle key for the library state saved in onSaveInstanceState and restored in onCreate.
     */
    private static final String EXTRA_LIB_INTENTS = TickeosActivity.class.getName() + ".LIB_INTENTS";
    /**
     * Static, so it is shared by every instance; onBackPressed consults it only when the back
     * stack is empty.
     */
    private static BackPressInterceptor defaultBackInterceptor;
    /**
     * Static and filled only while null, so the listener is built from the first instance that
     * registers and later instances never register again.
     */
    private static OnSessionChangedListener sessionChangedListener;
    private static OnPrefsChangedListener sharedPrefsListener;
    /**
     * Kept so showHttpErrorDialog opens a new error dialog only when none is showing.
     */
    private AlertDialog statusDialog;
    private Dialog fullscreenDialog;
    /**
     * When true, onResumeFragments clears it and then refreshes the data fragment and rebuilds
     * navigation once.
     */
    private boolean refreshPending = false;
    private DataFragment dataFragment;
    private LibraryBridge bridgeHandler;
    /**
     * Set by setBackInterceptor; onBackPressed asks it before popping fragments.
     */
    private BackPressInterceptor activeBackInterceptor;
    /**
     * Null until restored in onCreate or created by getBrowserDoneUrlProvider, so methods that use
     * it check for null first, except deliverUriResult.
     */
    private FragmentResultRouter resultRouter;
    private boolean allowBackListener;
    /**
     * Makes onInspectionStateChanged notify only once per inspection; onInspectionEnded resets it.
     */
    private boolean inspectionNotified = false;
    /**
     * Kept so onInspectionEnded and onDestroy can dismiss the dialog shown by
     * showInspectionDialog.
     */
    AlertDialog inspectionDialog;
    /**
     * True only between onResumeFragments and onPause; onInspectionStateChanged uses it to choose
     * between a dialog and a notification.
     */
    private boolean resumed;
    /**
     * Registered on the application context in onCreate, then unregistered on the same context in
     * onDestroy and set to null.
     */
    private ConnectivityReceiver connectivityReceiver;

    static {
        fragmentSimpleNames.add(BuyTicketBaseFragment.class.getSimpleName());
        fragmentSimpleNames.add(FragmentTagHolder.class.getSimpleName());
        fragmentSimpleNames.add(ListFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 16-bit request codes belong to this activity: only 29 is forwarded to the top fragment, others are dropped
        if ((requestCode & 0xffff) == requestCode) {
            if (requestCode == 29) {
                dispatchResultToFragment(requestCode, resultCode, data);
            }
            return;
        }
        // Codes that use bits above the low 16, such as those the support fragment framework
        // builds for requests started from a fragment, go to super so it can route them. For
        // example, 29 passes the mask and reaches the top fragment, but 0x1001D does not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivers the result to the last fragment in the manager's list, which is not always the
     * visible one. Nothing happens when the list is null or empty.
     */
    protected void dispatchResultToFragment(final int requestCode, final int resultCode, final Intent data) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            fragments.get(fragments.size() - 1).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The library is initialised and the theme set before super.onCreate, so the theme is in
        // effect when views are created.
        TickeosLibrary.init(this);
        setTheme(ThemeHelper.getTheme(this));
        super.onCreate(savedInstanceState);
        getFragmentNavigator().setAnimated(false);
        if (savedInstanceState != null) {
            // On recreation the DataFragment is looked up by its tag, not created again.
            DataFragment dataFragment = (DataFragment) getSupportFragmentManager().findFragmentByTag(EXTRA_CONTEXT);
            this.dataFragment = dataFragment;
            // If the navigator cannot restore its state, the saved state is dropped at the else
            // branch. The fresh-start path below then runs: a new DataFragment is added and the
            // launch bundle is handled again.
            if (fragmentNavigator.restoreState(savedInstanceState)) {
                // The router is rebuilt only when its state was saved. Otherwise it stays null
                // until first needed.
                if (FragmentResultRouter.hasState(savedInstanceState)) {
                    resultRouter = new FragmentResultRouter(this, getSupportFragmentManager());
                    resultRouter.restoreState(savedInstanceState);
                }
                Bundle savedLibState = savedInstanceState.getBundle(EXTRA_LIB_INTENTS);
                if (savedLibState != null) {
                    TickeosLibrary.restoreState(savedLibState);
                }
            } else {
                savedInstanceState = null;
            }
        }
        if (savedInstanceState == null) {
            DataFragment dataFragment = new DataFragment();
            getSupportFragmentManager().beginTransaction().add(dataFragment, EXTRA_CONTEXT).commit();
            // Running the transaction now leaves the DataFragment added before the library handles
            // the launch bundle or anything asks getDataFragment for it.
            getSupportFragmentManager().executePendingTransactions();
            this.dataFragment = dataFragment;

            final Bundle bundle = getIntent().getBundleExtra("de.rendavia.mticket.TickeosLibrary.DATA");
            // A missing bundle becomes an empty one. The third argument is true here and false for
            // the bundles that onNewIntent passes on.
            TickeosLibrary.handleBundle(this, bundle == null ? new Bundle() : bundle, true);
        }
        // The extra defaults to false, so the back listener is allowed unless the caller asks
        // otherwise.
        allowBackListener = !getIntent().getBooleanExtra(EXTRA_NO_BACK_LISTENER, false);
        registerSessionListener();
        registerSharedPrefsListener();
        connectivityReceiver = new ConnectivityReceiver();
        getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The backend is initialised here only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            final Backend backend = BackendHolder.getInstance();
            backend.initialize();
        }

        // handle vouchers...
        String uriStringFromStore = PrefsUtils.getString(this, MobileShopPrefKey.VOUCHER_LINK_URI, null);
        if (uriStringFromStore != null) {
            // The stored URI is removed before it is handled, so it is processed only once. The
            // intent's own data is handled afterwards as well.
            Uri uriFromStore = Uri.parse(uriStringFromStore);
            PrefsUtils.remove(getApplicationContext(), MobileShopPrefKey.VOUCHER_LINK_URI);
            handleVoucherUri(uriFromStore);
        }

        handleVoucherUri(getIntent().getData());
        AppInitializer.init();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // VIEW intents are checked for vouchers and for a pending browser result. Other intents
        // may carry a library bundle.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            handleVoucherUri(uri);

            if (resultRouter != null) {
                // Looks up the target registered by deliverUriResult when buildBrowserUri created
                // the done URL that this URI matches.
                final FragmentResultRouter.ResultTarget target = resultRouter.findTarget(uri);
                if (target != null) {
                    // The result is dropped when the reference gives null or the fragment is no
                    // longer added.
                    Fragment fragment = target.fragmentRef.get();
                    if (fragment != null && fragment.isAdded()) {
                        final Intent delegate = new Intent();
                        delegate.putExtra(EXTRA_DATA, target.extra);
                        delegate.setData(uri);
                        // The value FragmentResultRouter.extractRequestCode reads from the URI is
                        // passed as the result code. The target's stored request code is passed as
                        // the request code.
                        int resultCode = FragmentResultRouter.extractRequestCode(uri);
                        fragment.onActivityResult(target.requestCode, resultCode, delegate);
                    }
                }
            }
        } else {
            final Bundle extras = intent.getBundleExtra("de.rendavia.mticket.TickeosLibrary.DATA");
            // Non-VIEW intents without a library bundle are ignored.
            if (extras != null) {
                TickeosLibrary.handleBundle(this, extras, false);
            }
        }
    }

    private void handleVoucherUri(Uri uri) {
        // A null URI is only logged. A URI without the voucher parameter named by the string
        // resource is ignored. A URI with it clears the backend's vouchers and product vouchers,
        // then shows a long toast.
        if (uri != null) {
            if (UriUtils.hasParam(uri, getResources().getString(R.string.text_product_voucher_id))) {
                UriUtils.logUri(uri);
                if (UriUtils.isOwnVoucher(uri, BackendHolder.getInstance().getAccountId())) {
                    BackendHolder.getInstance().clearVouchers();
                }
                BackendHolder.getInstance().clearVouchers();

                BackendHolder.getInstance().clearProductVouchers();
                Logger.d(TAG, "handleIntentUri product voucher feature is missing");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_product_voucher_feature_is_missing), Toast.LENGTH_LONG).show();

            }
        } else {
            Logger.d(TAG, "handleIntentUri IntentUri == null");
        }
    }

    @Override
    protected void onStart() {
        // Reloads the launch messages and binds this activity, so changes come back through
        // onLaunchMessagesChanged and onFullscreenMessagesChanged.
        LaunchMessages.reload();
        LaunchMessages.bind(this);

        // The library start flag and listener are set here, and the listener is unregistered in
        // onStop, so the two calls stay paired.
        TickeosLibrary.setStarted(this, true, false);
        TickeosLibrary.registerListener(this);

        final Handler handler = new Handler();
        // Posts StartupCheckRunnable to run 15000 ms after start, on the looper of the thread that
        // calls onStart.
        handler.postDelayed(new StartupCheckRunnable(this), 15000L);

        final Backend backend = BackendHolder.getInstance();
        // Ticket and manifest syncs are started on every start. Their services are stopped in
        // onDestroy.
        backend.syncTickets();
        backend.syncManifest();

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Launch dialogs are shown again on every resume, not only on first launch.
        showLaunchDialogs();
        ActivityTracker.onResumed();
    }

    private void showLaunchDialogs() {

        // The messages are read as last loaded (a load that changes them calls this again), and
        // only the first message of each kind is shown.
        final List<Message> dialogLaunchMessages = LaunchMessages.getMessages(this, "dialog_launch");

        if (dialogLaunchMessages != null && dialogLaunchMessages.size() != 0) {
            // A new LaunchDialogs is attached for each call, and it shows only the first dialog
            // message.
            final LaunchDialogs launchDialogs = new LaunchDialogs();
            launchDialogs.attach(this);
            launchDialogs.show(this, dialogLaunchMessages.get(0));
        }

        final List<Message> fullscreenLaunchMessages = LaunchMessages.getMessages(this, "fullscreen_launch");

        if (fullscreenLaunchMessages != null && fullscreenLaunchMessages.size() != 0) {

            // Any earlier fullscreen dialog is dismissed first, so at most one is kept in the
            // field. The new dialog is shown before its content view is set.
            if (fullscreenDialog != null) {
                fullscreenDialog.dismiss();
            }

            fullscreenDialog = new Dialog(this, R.style.CustomFullscreenDialogTheme);
            fullscreenDialog.setCancelable(true);
            fullscreenDialog.show();

            final LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without a parent, and then set as the dialog's whole content.
            final LinearLayout fullscreenLayout = (LinearLayout) inflater.inflate(R.layout.tickeos_message_fullscreen_launch, null);

            fullscreenDialog.setContentView(fullscreenLayout);
            final LaunchDialogs fullscreenDialogs = new LaunchDialogs();
            fullscreenDialogs.attach(this);
            fullscreenDialogs.showFullscreen(this, fullscreenLaunchMessages.get(0), fullscreenLayout);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Set here rather than in onResume, after fragments have resumed.
        resumed = true;

        // Clears the saved-state flag set in onPause and onSaveInstanceState, then runs any
        // navigation that was queued while it was set.
        fragmentNavigator.setStateSaved(false);
        fragmentNavigator.executePendingNavigation();

        if (refreshPending) {
            refreshPending = false;
            final DataFragment dataFragment = getDataFragment();
            dataFragment.refresh();
            fragmentNavigator.rebuild();
        }

        // The cart is treated as expired when its last change date plus the backend's timeout lies
        // before now. For example, with a stored date of 1000, a timeout of 600 and now at 1700,
        // 1600 < 1700, so data is refreshed and navigation rebuilt. A stored 0 or a missing date
        // skips the check.
        long utc = TimeUtils.now(getApplicationContext());
        Long ts = PrefsUtils.getLong(this, MobileShopPrefKey.CART_LAST_CHANGE_DATE, 0L);
        if (ts > 0) {
            final Backend backend = BackendHolder.getInstance();
            if (ts + backend.getCartTimeout() < utc) {
                getDataFragment().refresh();
                fragmentNavigator.rebuild();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Marking the navigator saved makes later navigation wait until onResumeFragments runs it.
        fragmentNavigator.saveState(outState);
        fragmentNavigator.setStateSaved(true);
        outState.putBundle(EXTRA_LIB_INTENTS, TickeosLibrary.getSavedState());

        final Bundle bundle;
        // When the navigator reports lost state, the router state and super's state go into a
        // fresh bundle that is then thrown away, so outState keeps only the navigator and library
        // state.
        if (fragmentNavigator.isStateLost()) {
            bundle = new Bundle();
        } else {
            bundle = outState;
        }

        if (resultRouter != null) {
            resultRouter.saveState(bundle);
        }

        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onPause() {
        // Cleared first, so inspection events that arrive from now on become notifications instead
        // of dialogs.
        resumed = false;
        fragmentNavigator.setStateSaved(true);
        ActivityTracker.onPaused();
        super.onPause();
    }

    @Override
    protected void onStop() {
        TickeosLibrary.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes the registrations from onCreate: the bridge, the connectivity receiver,
        // the three sync services, the tracker and any open dialogs.
        if (bridgeHandler != null) {
            bridgeHandler.unregister(this, this);
        }

        if (connectivityReceiver != null) {
            getApplicationContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        ManifestSyncService.stop(getApplicationContext());
        TicketSyncService.stop(getApplicationContext());
        TicketDownloadService.stop(getApplicationContext());

        ActivityTracker.onDestroyed();

        if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
            fullscreenDialog.dismiss();
        }

        if (inspectionDialog != null && inspectionDialog.isShowing()) {
            inspectionDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The base class check runs first. Then an active interceptor whose canGoBack returns true
        // consumes the press.
        if (!checkBackAllowed()) {
            return;
        }

        if (activeBackInterceptor != null && activeBackInterceptor.canGoBack()) {
            return;
        }

        // Pops a fragment while the back stack has entries. At the root it finishes with result 3
        // only if the back listener is disabled, no default interceptor exists, or that
        // interceptor returns true. For example, an allowed listener whose interceptor returns
        // false leaves the activity open.
        if (fragmentNavigator.getBackStackEntryCount() > 0) {
            fragmentNavigator.popFragment();
        } else if (!allowBackListener || (defaultBackInterceptor == null || defaultBackInterceptor.canGoBack())) {
            setResult(3);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // The progress bar menu is inflated and bound to the progress controller before the main
        // menu is added.
        getMenuInflater().inflate(R.menu.progressbar, menu);
        MenuItem progressbar = menu.findItem(R.id.tickeos_progressbar);
        getProgressController().bindMenuItem(progressbar);

        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int itemId = item.getItemId();
        // An existing info screen is brought back by popping to its tag when hidden. Otherwise a
        // new one is added on the back stack.
        if (itemId == R.id.tickeos_main_menu_info) {
            final Fragment fragment = fragmentNavigator.findFragmentByTag(InfoOptionFragment.TAG);
            if (fragment == null) {
                final InfoOptionFragment infoFragment = new InfoOptionFragment();
                fragmentNavigator.addFragment(infoFragment, null, true, InfoOptionFragment.TAG);
            } else {
                if (!fragment.isVisible()) {
                    fragmentNavigator.popBackStackTo(InfoOptionFragment.TAG, 0);
                }
            }
            return true;
        }
        if (itemId == R.id.tickeos_main_menu_services) {
            final Fragment fragment = fragmentNavigator.findFragmentByTag(ServiceOptionFragment.TAG);
            if (fragment == null) {
                final ServiceOptionFragment serviceFragment = new ServiceOptionFragment();
                fragmentNavigator.addFragment(serviceFragment, null, true, ServiceOptionFragment.TAG);
            } else {
                if (!fragment.isVisible()) {
                    fragmentNavigator.popBackStackTo(ServiceOptionFragment.TAG, 0);
                }
            }
            return true;
        }
        if (itemId == R.id.tickeos_main_menu_buy) {
            // Only the legacy tag is looked up. A new buy screen starts from the root after
            // prepareBuy, and is the current or the legacy fragment depending on login, each
            // marked with origin "direct".
            final Fragment fragment = fragmentNavigator.findFragmentByTag(BuyTicketFragmentLegacy.TAG);
            if (fragment == null) {
                fragmentNavigator.popToRoot();

                final Backend backend = BackendHolder.getInstance();
                backend.prepareBuy();

                if (backend.isLoggedIn()) {
                    final BuyTicketFragment buyFrag = new BuyTicketFragment(getDataFragment());
                    buyFrag.initArguments().putString("origin", "direct");
                    getFragmentNavigator().replaceWithBackStack(buyFrag, BuyTicketFragment.TAG);
                } else {
                    final BuyTicketFragmentLegacy buyFrag = new BuyTicketFragmentLegacy(getDataFragment());
                    buyFrag.initArguments().putString("origin", "direct");
                    getFragmentNavigator().replaceWithBackStack(buyFrag, BuyTicketFragmentLegacy.TAG);
                }
            } else if (!fragment.isVisible()) {
                fragmentNavigator.popBackStackTo(BuyTicketFragmentLegacy.TAG, 0);
            }
            return true;
        }
        if (itemId == R.id.tickeos_main_menu_purchases) {
            // The purchases are the ticket list, opened over the root as the library opens it.
            de.rendavia.mticket.TickeosLibrary.showTicketListScreen(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUnauthorized() {
        // Anonymous sessions are not logged out. Every other session is, and then the error dialog
        // is built from a 401 status created here.
        if (SessionManager.getAuthType(this) != MobileShopAuthType.ANONYMOUS) {
            SessionManager.logout(this);
        }
        final HttpResponseStatus fake = new HttpResponseStatus(401);
        DialogFactory.createErrorDialog(this, fake).show();
    }

    @Override
    public void showHttpErrorDialog(final HttpResponseStatus status) {
        // Blocks the progress view and stops its loading state. The current fragment leaves its
        // busy state only if it is visible.
        progressView.setBlocked(true);
        progressView.setLoading(false);
        if (fragmentNavigator != null) {
            if (fragmentNavigator.getCurrent() != null && fragmentNavigator.getCurrent().isVisible()) {
                fragmentNavigator.getCurrent().setBusy(false);
            }
        }
        if (statusDialog == null || !statusDialog.isShowing()) {
            statusDialog = DialogFactory.createErrorDialog(this, status).show();
        }
    }

    @Override
    public void onInspectionStateChanged(final InspectionState state) {
        if (!inspectionNotified) {
            // Tickets are loaded synchronously here. The first one is used, or null when the list
            // is empty, which selects the logged-out text.
            final InspectionTicketLoader loader = new InspectionTicketLoader(this, InspectionRepository.getInstance(this));
            final List<InspectionTicket> tickets = loader.loadTickets();

            InspectionTicket ticket = null;
            if (tickets.size() > 0) {
                ticket = tickets.get(0);
            }

            if (resumed) {
                showInspectionDialog(ticket);
            } else {
                showInspectionNotification(ticket);
            }
        }

        // Set even when already true, so repeated state changes stay silent until
        // onInspectionEnded.
        inspectionNotified = true;
    }

    @Override
    public void onInspectionEnded() {
        if (inspectionDialog != null) {
            // Dismissal runs through runOnUiThread. Notification 205 is cancelled whether or not
            // it was shown.
            runOnUiThread(new InspectionDismissRunnable(this));
        }
        NotificationManagerCompat.from(this).cancel(205);
        inspectionNotified = false;
    }

    public Uri buildBrowserUri(final ActionLink link, Fragment fragment, int requestCode, Parcelable extra) {
        // Parses the link URL and appends one query parameter for each entry whose value is a
        // primitive placeholder. Non-primitive and unknown values are skipped. For example,
        // {"ret":"browser_done_url","sid":"session_id"} with session "abc" gives url?ret=<done
        // url>&sid=abc, in entrySet order.
        final Uri.Builder builder = Uri.parse(link.getUrl()).buildUpon();

        final JsonObject uriParams = link.getUriParameters();
        if (!JsonUtils.isEmpty(uriParams)) {
            Uri doneUrl = null;
            for (Map.Entry<String, JsonElement> entry : uriParams.entrySet()) {
                final JsonElement value = entry.getValue();
                if (!(value instanceof JsonPrimitive)) {
                    final String message = "ignoring invalid value: " + value;
                    continue;
                }

                final String placeholder = value.getAsString();
                if ("browser_done_url".equals(placeholder)) {
                    if (doneUrl == null) {
                        // The done URL is created and registered with the router at most once per
                        // call, and is reused for any further keys with the same placeholder.
                        // getBrowserDoneUrlProvider creates the router, so deliverUriResult finds
                        // it non-null.
                        doneUrl = getBrowserDoneUrlProvider().getUrl();
                        deliverUriResult(doneUrl, fragment, requestCode, extra);

                    }
                    builder.appendQueryParameter(entry.getKey(), doneUrl.toString());
                } else if ("session_id".equals(placeholder)) {
                    final String sessionId = SessionInfo.getInstance().getSessionId();
                    // A null session id adds no parameter for that key.
                    if (sessionId != null) {
                        builder.appendQueryParameter(entry.getKey(), sessionId);
                    }
                } else {
                    final String message = "ignoring unknown value: " + value;
                }
            }
        }
        return builder.build();
    }

    public FragmentResultRouter.BrowserDoneUrlProvider getBrowserDoneUrlProvider() {
        // The router is created lazily, and each call returns a new provider from it.
        if (resultRouter == null) {
            resultRouter = new FragmentResultRouter(this, getSupportFragmentManager());
        }
        return resultRouter.createDoneUrlProvider();
    }

    public void deliverUriResult(final Uri uri, final Fragment fragment, final int requestCode, final Parcelable extra) {
        // Requires resultRouter to exist, which a prior getBrowserDoneUrlProvider call ensures, as
        // buildBrowserUri does.
        resultRouter.routeResult(uri, fragment, requestCode, extra);
    }

    public void forwardIntentToRouter(final Intent intent) {
        // Does nothing until a router exists.
        if (resultRouter != null) {
            resultRouter.route(intent);
        }
    }

    private void showInspectionDialog(final InspectionTicket ticket) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String message;
        // The neutral "show" button, carrying the ticket id, is added only when a ticket was
        // found. The positive button always closes the dialog.
        if (ticket != null) {
            final String ticketId = ticket.getTicketId();
            message = getString(R.string.dialog_ticket_inspection_in_progress_loggedin);
            builder.setNeutralButton(R.string.dialog_ticket_inspection_in_progress_show, new ShowInspectionListener(this, ticketId));
        } else {
            message = getString(R.string.dialog_ticket_inspection_in_progress_loggedout);
        }
        builder.setTitle(R.string.dialog_ticket_inspection_in_progress_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_set, new DialogDismissListener(this));
        inspectionDialog = builder.create();
        inspectionDialog.show();
    }

    private void showInspectionNotification(final InspectionTicket ticket) {
        final Intent intent;
        final String message;
        if (ticket != null) {
            // With a ticket the notification opens the ticket activity with that ticket id in the
            // "ticket" extra. Without one it opens this activity.
            intent = new Intent(this, TickeosTicketActivity.class);
            intent.putExtra("ticket", ticket.getTicketId());
            message = getString(R.string.dialog_ticket_inspection_in_progress_loggedin);
        } else {
            intent = new Intent(this, TickeosActivity.class);
            message = getString(R.string.dialog_ticket_inspection_in_progress_loggedout);
        }

        // Uses request code 0 with FLAG_UPDATE_CURRENT, so a later notification replaces the
        // extras of the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.dialog_ticket_inspection_in_progress_title))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .build();

        final NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Posted under id 205, the same id that onInspectionEnded cancels.
        manager.notify(205, n);
    }

    public void restartActivity() {
        // When started for a result, it finishes with that result code and leaves the restart to
        // the caller. Otherwise a top-level activity recreates itself, and any other relaunches
        // its own intent with animations turned off.
        if (getCallingActivity() != null) {
            setResult(195935983);
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getParent() == null) {
                recreate();
            } else {
                final Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                startActivity(intent);

                overridePendingTransition(0, 0);
            }
        }
    }

    private void registerSessionListener() {
        // The null check on the static field makes registration happen once per process, not once
        // per instance.
        if (sessionChangedListener == null) {
            sessionChangedListener = new SessionListener(this);
            SessionManager.registerListener(sessionChangedListener);
        }
    }

    private void registerSharedPrefsListener() {
        if (sharedPrefsListener == null) {
            sharedPrefsListener = new PrefsListener(this);
            SessionManager.registerListener(sharedPrefsListener);
        }
    }

    public interface BackPressInterceptor {
        boolean canGoBack();
    }

    // delegates
    //-------------------------------------------

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    public ProgressView getProgressController() {
        return progressView;
    }

    /**
     * Replaces any earlier interceptor. clearBackInterceptor removes it only when passed the same
     * instance, so a stale clear cannot drop a newer one.
     */
    public void setBackInterceptor(final BackPressInterceptor interceptor) {
        this.activeBackInterceptor = interceptor;
    }

    public void clearBackInterceptor(final BackPressInterceptor interceptor) {
        if (interceptor == activeBackInterceptor) {
            activeBackInterceptor = null;
        }
    }

    public DataFragment getDataFragment() {
        return dataFragment;
    }

    @Override
    public void dismissFullscreenDialog() {
        if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
            fullscreenDialog.dismiss();
        }
    }

    @Override
    public void showInformation(String string) {
        // A non-null text opens an InformationFragment with the information headline on the back
        // stack. A null text shows a short error toast.
        if (string != null) {
            final String headline = getResources().getString(R.string.headline_information);
            final InformationFragment infoFragment = new InformationFragment(string, headline);
            getFragmentNavigator().addFragment(infoFragment, null, true, InformationFragment.TAG);
        } else {
            Toast.makeText(this, "Link Uri ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openLinkInBrowser(String uriString) {
        // Opens the URI with an ACTION_VIEW intent. A null string shows the same error toast as
        // showInformation.
        if (uriString != null) {
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriString));
            startActivity(intent);
        } else {
            Toast.makeText(this, "Link Uri ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogClosed() {
    }

    @Override
    public void onLaunchMessagesChanged() {
        showLaunchDialogs();
    }

    @Override
    public void onFullscreenMessagesChanged() {
        showLaunchDialogs();
    }
}
