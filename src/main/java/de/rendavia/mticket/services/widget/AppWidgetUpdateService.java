/*
 * Keeps the products home-screen widget up to date through a started service. Each start command
 * for widget type 2 cancels any running refresh and queues a new ProductsUpdate on a dedicated
 * worker thread. That update builds up to ten items from stored favorites and then catalog
 * products, and fills each item's fields from saved JSON. It then asks the backend for a price per
 * item and writes the items through AppWidgetItemPeer, while MainHandler on the main thread
 * redraws the widget and, when the run finishes, releases the start id and schedules or removes
 * further updates. A CancelToken, locked around every database write, keeps a cancelled refresh
 * from writing, and items that wait for a location are completed later by a timeout runnable or
 * the location callback.
 */
package de.rendavia.mticket.services.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.Cancelable;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.Cart;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.favorites.PersonalTopSellerTable;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fields.ViewTypeLocation;
import de.rendavia.mticket.layoutfields.BlockManager;
import de.rendavia.mticket.layoutfields.ClientListRenderer;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.ProductFieldHandler;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.p0.widget.ProductItem;
import de.rendavia.mticket.request.cart.CartPriceRequest;
import de.rendavia.mticket.request.location.StationRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AppWidgetUpdateService extends Service {
    /**
     * The action and extra names carry the class name as prefix; ACTION_STATE_CHANGE goes out as a
     * local broadcast after every widget list refresh.
     */
    public static final String ACTION_UPDATE_WIDGET = AppWidgetUpdateService.class.getName() + ".UPDATE_WIDGET";
    public static final String ACTION_STATE_CHANGE = AppWidgetUpdateService.class.getName() + ".STATE_CHANGE";
    public static final String EXTRA_WIDGET_TYPE = AppWidgetUpdateService.class.getName() + ".WIDGET_TYPE";
    public static final String TAG = AppWidgetUpdateService.class.getSimpleName();
    /**
     * Favorites and catalog products share this cap: createItems counts both with one index and
     * stops adding once it reaches ten.
     */
    public static final int MAX_ITEMS = 10;
    /**
     * Message codes for MainHandler; a MSG_FINISH message carries the start id in arg1 and, in
     * arg2, 1 when the run produced items or 0 when it did not.
     */
    public static final int MSG_REFRESH = 1;
    public static final int MSG_FINISH = 2;
    /**
     * postLocationTimeout waits the first or the second delay, but no longer than what is left of
     * the 30 s total and no less than 500 ms. Example: 28.2 s into the run, a second wait becomes
     * min(10000, max(500, 1800)) = 1800 ms; at 29.9 s the remaining 100 ms is raised to 500 ms.
     */
    public static final long LOCATION_MIN_TIMEOUT_MS = 500L;
    public static final long LOCATION_FIRST_TIMEOUT_MS = 3000L;
    public static final long LOCATION_SECOND_TIMEOUT_MS = 10000L;
    public static final long LOCATION_TOTAL_TIMEOUT_MS = 30000L;

    public ProductDao mProductDao;
    public AppWidgetItemPeer mItemPeer;
    public FavoriteTable mFavoriteTable;
    public PersonalTopSellerTable mPersonalTopSellerTable;
    /**
     * The refresh in progress, set and cleared on the main thread; when it is non-null, the tables
     * and the worker thread were already created by an earlier start.
     */
    public ProductsUpdate mCurrentRefresh;

    /**
     * The worker handler and its looper run all product work off the main thread; mThread is kept
     * so cancel can interrupt it, and mMainHandler receives the refresh and finish messages.
     */
    public Handler mWorkerHandler;
    public Looper mHandlerLooper;
    public HandlerThread mThread;
    public Handler mMainHandler;

    /**
     * Start ids that have not finished yet; mLastStartId goes to stopSelfResult so the service
     * stops only if no newer start has arrived.
     */
    public int mLastStartId = -1;
    public final SparseBooleanArray mRunningIds = new SparseBooleanArray();

    /**
     * Set in onCreate and cleared in onDestroy; init relies on it to tell whether item states left
     * in the database belong to a live run.
     */
    public static boolean sRunning = false;

    /**
     * With no instance running, no refresh can still be writing, so leftover waiting flags and
     * missing prices are reset at once.
     */
    public static void init(final Context context) {
        if (!sRunning) {
            // service is not running, so clean up DB
            stopLeakedProgress(context);
        }
    }

    public static void stop(final Context context) {
        context.stopService(new Intent(context, AppWidgetUpdateService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * The notification is ongoing and uses the channel from getNotificationChannelId, which
     * Android 8.0 and later require for every notification.
     */
    private Notification buildForegroundNotification() {
        final NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel ID is ignored in versions prior to Android 8.0 API level 26
            builder = new NotificationCompat.Builder(this, getNotificationChannelId());
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setOngoing(true)
                .setContentTitle(getString(R.string.notification_sync_widget_title))
                .setContentText(getString(R.string.notification_download_resources_message))
                .setSmallIcon(R.drawable.sync_notification_anim)
                .setTicker(getString(R.string.notification_download_resources_title));
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the service enters the foreground with notification id 5555
            // before any refresh work starts.
            startForeground(5555, buildForegroundNotification());
        }

        // The library is initialized here, before startProductsUpdate creates any table, DAO or
        // request that uses it.
        TickeosLibraryInternal.initialize(this);

        sRunning = true;
    }

    @Override
    public void onDestroy() {
        // Cancelling the running refresh and then calling stopLeakedProgress resets rows it left
        // waiting or without a price; quitting the looper ends the worker thread, and nulling the
        // handler makes the next start build a fresh one.
        sRunning = false;

        if (mCurrentRefresh != null) {
            mCurrentRefresh.cancel();
            mCurrentRefresh = null;

            stopLeakedProgress(this);
        }

        if (mHandlerLooper != null) {
            mHandlerLooper.quit();
            mHandlerLooper = null;
            mWorkerHandler = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The start id is recorded before dispatch so finishRequest knows when every start has
        // finished; an unknown type is finished immediately so it does not keep the service alive.
        mRunningIds.append(startId, true);
        mLastStartId = startId;

        super.onStartCommand(intent, flags, startId);
        final int type = intent.getIntExtra(EXTRA_WIDGET_TYPE, -1);
        // type 2: products widget
        if (type == 2) {
            // The uptime of the latest products update is kept in the shop preferences as a
            // string.
            MobileShopPrefs.saveString(this, MobileShopPrefKey.WIDGET_UPDATE_UPTIME,
                    String.valueOf(SystemClock.uptimeMillis()));
            startProductsUpdate(startId);
        } else {
            LogCat.e(TAG, "onStartCommand: unknown type: " + type);
            finishRequest(startId);
        }
        // START_NOT_STICKY means the system does not restart the service after killing it;
        // leftover rows are then repaired through init or onDestroy.
        return START_NOT_STICKY;
    }

    /**
     * The token travels as the message object so MainHandler can drop refreshes posted by a run
     * that has been cancelled in the meantime.
     */
    private void postRefresh(final Cancelable cancel) {
        mMainHandler.obtainMessage(MSG_REFRESH, cancel).sendToTarget();
    }

    private void postFinish(final Cancelable cancel, final int startId, final int create) {
        mMainHandler.obtainMessage(MSG_FINISH, startId, create, cancel).sendToTarget();
    }

    /**
     * Runs on the main thread through MSG_REFRESH: redraws the widget list, then tells local
     * listeners that the state changed.
     */
    private void updateList() {
        ProductsAppWidgetProvider.refreshProductsList(this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATE_CHANGE));
    }

    /**
     * stopSelfResult stops the service only if mLastStartId is still the newest start id. Example:
     * start 3 is running when start 4 arrives; cancelling 3 releases it, leaving {4}; when 4
     * finishes the set is empty and stopSelfResult(4) stops the service.
     */
    private void finishRequest(final int startId) {
        mRunningIds.delete(startId);
        if (mRunningIds.size() <= 0) {
            stopSelfResult(mLastStartId);
        }
    }

    /**
     * A running refresh is cancelled, which releases its start id and interrupts the worker;
     * otherwise the tables, DAO, worker thread and main handler are created on first use. The new
     * task queues behind whatever the worker is still doing.
     */
    private void startProductsUpdate(final int startId) {
        if (mCurrentRefresh != null) {
            mCurrentRefresh.cancel();
        } else {
            if (mItemPeer == null) {
                mItemPeer = new AppWidgetItemPeer(this /* context */);
            }
            if (mFavoriteTable == null) {
                mFavoriteTable = new FavoriteTable(DatabaseProvider.getInstance(this));
            }
            if (mPersonalTopSellerTable == null) {
                mPersonalTopSellerTable = new PersonalTopSellerTable(DatabaseProvider.getInstance(this));
            }
            if (mProductDao == null) {
                mProductDao = new ProductDao(DatabaseProvider.getInstance(this));
            }
            if (mWorkerHandler == null) {
                mThread = new HandlerThread("WidgetUpdater");
                mThread.start();
                mHandlerLooper = mThread.getLooper();
                mWorkerHandler = new Handler(mHandlerLooper);
                mMainHandler = new MainHandler(this);
            }
        }

        final ProductsUpdate task = new ProductsUpdate(startId);
        task.execute();
        mCurrentRefresh = task;
    }

    /**
     * Created on the main thread in startProductsUpdate, so its messages are handled there; the
     * weak reference keeps queued messages from holding a destroyed service.
     */
    public static class MainHandler extends Handler {
        public final WeakReference<AppWidgetUpdateService> mService;

        public MainHandler(final AppWidgetUpdateService widgetService) {
            mService = new WeakReference<>(widgetService);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_REFRESH: {
                    final Cancelable cancel = (Cancelable) msg.obj;
                    final AppWidgetUpdateService service = mService.get();
                    // A refresh posted by a cancelled run is ignored, so it cannot redraw over a
                    // newer run.
                    if (service != null && !cancel.isCancelled()) {
                        service.updateList();
                    }
                    break;
                }

                case MSG_FINISH: {
                    final Cancelable cancel = (Cancelable) msg.obj;
                    final AppWidgetUpdateService service = mService.get();
                    // Finishing releases the start id and clears mCurrentRefresh; periodic widget
                    // updates are kept only when the run produced items (arg2 1) and are removed
                    // otherwise.
                    if (service != null && !cancel.isCancelled()) {
                        service.finishRequest(msg.arg1);
                        service.mCurrentRefresh = null;

                        if (msg.arg2 != 0) {
                            ProductsAppWidgetProvider.scheduleUpdate(service);
                        } else {
                            ProductsAppWidgetProvider.removeUpdates(service);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * cancel is synchronized on the token, which is the lock the worker holds around each database
     * write; a write already in progress completes first, and none of that run can follow once
     * cancel has returned.
     */
    public static class CancelToken implements Cancelable {
        public boolean mCancelled = false;

        private CancelToken() {
        }

        public synchronized void cancel() {
            mCancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }
    }

    /**
     * One refresh run for a start id, created and cancelled on the main thread, with its work on
     * the worker. mWidgetItems, mProducts and mFieldHandlers are parallel by position; favorites
     * take the first positions, and type 3 items are indexed into mPersonalTopSellers by
     * subtracting mFavorites.size().
     */
    public class ProductsUpdate implements android.location.LocationListener {
        /**
         * Location states in order: none waiting, location requested, last-resort wait after the
         * first timeout, and a location received through onLocationChanged.
         */
        public static final int LOC_NONE = 0;
        public static final int LOC_REQUESTED = 1;
        public static final int LOC_LASTRESORT = 2;
        public static final int LOC_RECEIVED = 3;
        public final int mStartId;
        public final CancelToken mCancel;
        public final List<ProductItem> mWidgetItems = new ArrayList<>();
        public final List<CatalogItem> mProducts = new ArrayList<>();
        public final List<ClientListRenderer> mFieldHandlers = new ArrayList<>();

        /**
         * Maps a list position to its item that waits for a geo_url lookup; the first geo_url
         * found is kept in mGeoUrl and used for every waiting item.
         */
        public final SparseArray<ProductItem> mLocationItems = new SparseArray<>();
        public int mLocationState = LOC_NONE;
        public String mGeoUrl;
        /**
         * Runs on the worker. When a location was requested, the waiting items are written and
         * priced without a station, and a last-resort wait is posted; when the last-resort wait
         * runs out, the items get no station, lose the waiting flag, and the run finishes.
         */
        public Runnable mLocationTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                switch (mLocationState) {
                    case LOC_REQUESTED:
                        if (!updateLocationItems()) {
                            finish();
                        }
                        break;
                    case LOC_LASTRESORT:
                        updateLocationItemLocations(null);
                        finish();
                        break;
                    default:
                        LogCat.e(TAG, "run: invalid state: " + mLocationState);
                }
            }
        };

        public BlockManager mBlockManager;
        public final Context mViewContext;
        /**
         * The start runnable is kept until the worker runs it, so cancel can still remove it from
         * the queue; mStartTime is the base for the 30 s location total.
         */
        public Runnable mStartRunnable;
        public long mStartTime;
        public List<BaseFavorite> mFavorites;
        public List<PersonalTopSeller> mPersonalTopSellers;

        @SuppressLint("RestrictedApi")
        @UiThread
        public ProductsUpdate(final int startId) {
            mStartId = startId;
            mCancel = new CancelToken();

            // The field views that BlockManager builds get the Theme_Tickeos style through this
            // wrapper around the service context.
            mViewContext = new ContextThemeWrapper(AppWidgetUpdateService.this, R.style.Theme_Tickeos);
        }

        /**
         * Marking the token first turns queued MainHandler messages and further worker writes into
         * no-ops; the start id is released here because this run's MSG_FINISH will be dropped; the
         * interrupt wakes a blocked request.
         */
        @UiThread
        private void cancel() {
            mCancel.cancel();
            mWorkerHandler.removeCallbacks(mStartRunnable);
            finishRequest(mStartId);

            // Interrupt blocked I/O operation
            mThread.interrupt();
        }

        @UiThread
        public void execute() {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Clears an interrupt left by cancelling the previous refresh on the same
                    // thread, so it does not abort this run's I/O.
                    Thread.interrupted();

                    mStartRunnable = null;
                    mStartTime = SystemClock.elapsedRealtime();
                    // A true result means items still wait for a location; finish is then called
                    // later by the timeout runnable or onLocationChanged.
                    if (!performProductsUpdate()) {
                        finish();
                    }
                }
            };
            mWorkerHandler.post(runnable);
            mStartRunnable = runnable;
        }

        /**
         * Builds the items, resolves each to a catalog product and restores its fields, writes the
         * full list, then prices each item that does not wait for a location. It returns true only
         * when a location wait remains.
         */
        private boolean performProductsUpdate() {
            if (mCancel.isCancelled()) {
                return false;
            }

            // determine which products we have to handle
            createItems();

            // With no items, the stored rows are deleted and the widget is redrawn; finish then
            // reports 0, so periodic updates are removed.
            if (mWidgetItems.isEmpty()) {
                // stop any further service runs since there no items to handle
                mItemPeer.deleteAll(null, true);
                postRefresh(mCancel);
                return false;
            }

            // One BlockManager with an unattached parent is reused for every product; createFields
            // clears it each time.
            final FrameLayout parent = new FrameLayout(mViewContext);
            mBlockManager = new BlockManager(null, parent, false);

            for (int i = 0; i < mWidgetItems.size(); i++) {
                if (mCancel.isCancelled()) {
                    return false;
                }

                // An entry whose product is no longer in the catalog is removed from every
                // parallel list, and i is decremented so the entry that shifts into this position
                // is handled next. Example: with positions 0 to 3 and 1 missing, old 2 becomes 1
                // and the loop continues at i = 1.
                final CatalogItem product = getProductByPos(i);
                if (product == null) {
                    final int removedType = mWidgetItems.get(i).getType();
                    if (removedType == 2) {
                        mFavorites.remove(i);
                    } else if (removedType == 3) {
                        mPersonalTopSellers.remove(i - mFavorites.size());
                    }
                    mProducts.remove(i);
                    mWidgetItems.remove(i--);
                    continue;
                }
                final ClientListRenderer fieldHandler = createFields(product);
                mFieldHandlers.add(fieldHandler);

                // Saved values restore the user's choices: a favorite stores a JSON string, and a
                // personal top seller a CartProduct turned into a JSON tree.
                final ProductItem item = mWidgetItems.get(i);
                // type 2: favorite, type 3: personal top seller
                if (item.getType() == 2) {
                    final String fieldValuesJson = mFavorites.get(i).getFavoriteFieldValues();
                    fieldHandler.readJson(JsonParser.parseString(fieldValuesJson).getAsJsonObject());
                } else if (item.getType() == 3) {
                    final CartProduct cartProduct = mPersonalTopSellers.get(i - mFavorites.size()).getParameters();
                    fieldHandler.readJson((JsonObject) GsonProvider.getGson().toJsonTree(cartProduct));
                }

                checkForLocationField(i, item, fieldHandler);
            }

            // The whole list is replaced under the token lock, so a cancelled run cannot overwrite
            // rows written by a newer run.
            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                mItemPeer.replaceList(mWidgetItems);
            }

            // The first refresh shows names and descriptions before any price is known.
            postRefresh(mCancel);

            // Items waiting for a location are skipped here and priced later by
            // updateLocationItems; every priced item triggers another refresh, so prices appear
            // one by one.
            for (int i = 0; i < mWidgetItems.size(); i++) {
                if (mLocationState == LOC_NONE || mLocationItems.indexOfKey(i) < 0) {
                    if (!updateItem(i, mWidgetItems.get(i))) {
                        return false;
                    }
                    postRefresh(mCancel);
                }
            }

            // While a location is pending, a timeout is posted and true returned, so the start
            // runnable does not call finish yet.
            if (mLocationState != LOC_NONE) {
                postLocationTimeout(true);
                return true;
            }

            return false;
        }

        /**
         * Favorites come first when the backend enables them, then catalog products, sharing one
         * counter so the total never exceeds MAX_ITEMS. Example: 7 favorites and 20 products give
         * favorites at 0 to 6 and the first three products at 7 to 9. Favorites get a null product
         * placeholder, which getProductByPos resolves later.
         */
        private void createItems() {
            final ArrayList<BaseFavorite> favorites = mFavoriteTable.getAllFavorites();

            int i = 0;
            if (BackendRegistry.getActiveBackend().isFavoritesEnabled()) {
                for (final BaseFavorite favorite : favorites) {
                    final String description = favorite.getFavoriteFieldSummary();
                    // type 2: favorite
                    final ProductItem item = new ProductItem(-1, i, 0, 2,
                            String.valueOf(favorite.getFavoriteId()), null, favorite.getFavoriteName(), description);

                    mWidgetItems.add(item);
                    mProducts.add(null);

                    // The counter is incremented before the check, so it equals the number of
                    // items added so far.
                    if (++i >= MAX_ITEMS) {
                        break;
                    }
                }
            }

            if (i < MAX_ITEMS) {
                // The shop stores no product category for the widget, so it offers all products.
                for (final CatalogItem product : (List<CatalogItem>) mProductDao.getAll()) {
                    // type 1: product
                    final ProductItem item = new ProductItem(-1, i, 0, 1,
                            GsonProvider.getGson().toJson(product.getProductIdentifier()), null, product.getTicketName(), product.getDescription());

                    mWidgetItems.add(item);
                    mProducts.add(product);

                    if (++i >= MAX_ITEMS) {
                        break;
                    }
                }
            }

            mFavorites = favorites;
        }

        /**
         * Catalog entries are stored directly; favorites and top sellers are looked up by product
         * identifier and cached in mProducts. The result is null when no catalog product matches.
         */
        private CatalogItem getProductByPos(final int position) {
            CatalogItem product = mProducts.get(position);
            if (product == null) {
                final int type = mWidgetItems.get(position).getType();
                if (type == 2) {
                    final BaseFavorite favorite = mFavorites.get(position);
                    product = mProductDao.findByIdentifier(favorite.getProductIdentifier());
                    mProducts.set(position, product);
                } else if (type == 3) {
                    final PersonalTopSeller personalTopSeller = mPersonalTopSellers.get(position - mFavorites.size());
                    product = mProductDao.findByIdentifier(personalTopSeller.getProductIdentifier());
                    mProducts.set(position, product);
                }
            }
            return product;
        }

        /**
         * Clearing the parent, field views and blocks first keeps the previous product's fields
         * out; the field view list is copied so the next clear does not empty the handler's list.
         */
        @NonNull
        private ClientListRenderer createFields(final CatalogItem product) {
            mBlockManager.mParent.removeAllViews();
            mBlockManager.mFieldViews.clear();
            mBlockManager.mBlocks.clear();

            mBlockManager.addBlocks(product.getLayouts());
            final ClientListRenderer fields = new ProductFieldHandler(mViewContext, new ArrayList<>(mBlockManager.mFieldViews), product,
                    null);
            return fields;
        }

        /**
         * Builds a CartProduct from the current field values, stores its JSON as the item's data,
         * fetches a price over the network on the worker, and writes the item. It returns false
         * only when the run was cancelled.
         */
        private boolean updateItem(final int position, final ProductItem item) {
            final ClientListRenderer fieldHandler = mFieldHandlers.get(position);
            final CartProduct cartProduct = createCartProduct(fieldHandler);
            final String cartProductJson = GsonProvider.getGson().toJson(cartProduct, CartProduct.class);
            item.setDataString(cartProductJson);

            item.setPrice(requestPrice(cartProduct));

            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                mItemPeer.insert(item);
            }
            return true;
        }

        /**
         * Writes each waiting item in position order, refreshing before and after pricing it. If
         * no location has arrived yet, it switches to the last-resort state, posts the second
         * timeout and returns true; after a location was received it returns false, so the caller
         * finishes.
         */
        private boolean updateLocationItems() {
            for (int i = 0, size = mLocationItems.size(); i < size; ++i) {
                final int index = mLocationItems.keyAt(i);
                final ProductItem item = mLocationItems.valueAt(i);

                synchronized (mCancel) {
                    if (mCancel.isCancelled()) {
                        return false;
                    }
                    mItemPeer.insert(item);
                }

                postRefresh(mCancel);
                if (!updateItem(index, item)) {
                    return false;
                }
                postRefresh(mCancel);
            }

            if (mLocationState < LOC_RECEIVED) {
                // last resort: use a location if the location manager provides one
                mLocationState = LOC_LASTRESORT;
                postLocationTimeout(false);
                return true;
            }
            return false;
        }

        /**
         * The fields write their values into an empty JSON object, which Gson maps to a
         * CartProduct.
         */
        @NonNull
        private CartProduct createCartProduct(final ClientListRenderer fieldHandler) {
            final JsonObject cartProductJson = new JsonObject();
            fieldHandler.writeJson(cartProductJson, true, false);
            return GsonProvider.getGson().fromJson(cartProductJson, CartProduct.class);
        }

        /**
         * A one-product cart with a random GUID lets the product be found again in the response
         * cart. The result is an empty string when the request fails, the status is not 200, the
         * product is missing, or price or currency is null; stopLeakedProgress uses the same empty
         * value.
         */
        private String requestPrice(final CartProduct cartProduct) {
            final Cart cart = new Cart();
            final String guid = UUID.randomUUID().toString();
            cartProduct.setGuid(guid);
            cart.getProducts().add(cartProduct);

            final CartSession body = new CartSession(null, cart);
            final CartPriceRequest request = new CartPriceRequest(AppWidgetUpdateService.this, body);
            final CheckoutResponse result = executeRequest(request);

            BigDecimal price = null;
            String currency = null;
            if (result != null && request.getLastResponse().getStatus().getStatusCode() == 200) {
                final CartProduct respCartProduct = result.getCart().findProduct(guid);
                if (respCartProduct != null) {
                    price = respCartProduct.getPrice();
                    currency = respCartProduct.getCurrency();
                }
            }
            return (price != null && currency != null) ? AppUtils.formatCurrency(price, currency) : "";
        }

        /**
         * Only the first location field that gets handled counts. A preset station is stored as
         * JSON right away; otherwise a field with a non-null geo_url adds the item to
         * mLocationItems, and only the first geo_url triggers requestLocation. Handled items get
         * state bit 2.
         */
        private void checkForLocationField(final int index, final ProductItem item, final ClientListRenderer fieldHandler) {
            for (final LayoutFieldView fieldItem : fieldHandler.getFields()) {
                if ("location".equals(fieldItem.getFieldModel().getName())) {
                    boolean handled = false;
                    final List<BaseLocation> locations = getLocations(fieldItem);
                    if (locations != null && locations.size() > 0) {
                        final BaseLocation station = locations.get(0);
                        item.setLocation(GsonProvider.getGson().toJson(station, BaseLocation.class));
                        handled = true;
                    } else {
                        final JsonElement geoUrlJson = fieldItem.getFieldModel().getContent().get("geo_url");
                        if (!GsonProvider.isJsonNull(geoUrlJson)) {
                            mLocationItems.append(index, item);
                            if (mGeoUrl == null) {
                                mGeoUrl = geoUrlJson.getAsString();
                                if (requestLocation()) {
                                    mLocationState = LOC_REQUESTED;
                                }
                            }
                            handled = (mLocationState != LOC_NONE);
                        }
                    }
                    if (handled) {
                        // flag 2: waiting for location
                        item.setState(item.getState() | 2);
                        break;
                    }
                }
            }
        }

        private boolean requestLocation() {
            BackendRegistry.getActiveBackend();
            return false;
        }

        private boolean checkGeoPermission() {
            return ContextCompat.checkSelfPermission(AppWidgetUpdateService.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppWidgetUpdateService.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Example: a first wait 1 s into the run gives min(3000, max(500, 29000)) = 3000 ms.
         */
        private void postLocationTimeout(final boolean first) {
            final long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            final long timeout = first ? LOCATION_FIRST_TIMEOUT_MS : LOCATION_SECOND_TIMEOUT_MS;
            final long totalTimeout = LOCATION_TOTAL_TIMEOUT_MS - elapsed;
            mWorkerHandler.postDelayed(mLocationTimeoutRunnable,
                    Math.min(timeout, Math.max(LOCATION_MIN_TIMEOUT_MS, totalTimeout)));
        }

        /**
         * Removes the pending timeout, marks the location received and writes the nearest station
         * to every waiting item. updateLocationItems then prices them and, since the state is now
         * received, returns false, so finish follows; a cancelled run finishes right away.
         */
        @Override
        public void onLocationChanged(final Location location) {
            mWorkerHandler.removeCallbacks(mLocationTimeoutRunnable);
            mLocationState = LOC_RECEIVED;
            if (!updateLocationItemLocations(location) || mLocationState == LOC_LASTRESORT || !updateLocationItems()) {
                finish();
            }
        }

        /**
         * Returns null for a malformed URL, a cancelled run, a failed request, a status other than
         * 200 or an empty result; otherwise the station nearest to the location according to
         * sortByDistance.
         */
        private BaseLocation requestNearestStation(final Location location) {
            StationRequest request;
            try {
                request = StationRequest.create(AppWidgetUpdateService.this, new URL(mGeoUrl), location);
            } catch (final MalformedURLException e) {
                LogCat.stackTrace(TAG, e);
                return null;
            }

            if (mCancel.isCancelled()) {
                return null;
            }

            final List<BaseLocation> result = executeRequest(request);
            if (result != null && request.getLastResponse().getStatus().getStatusCode() == 200) {
                if (result != null && result.size() > 0) {
                    final List<BaseLocation> sortedLocations = AppUtils2.sortByDistance(result, location);
                    return sortedLocations.get(0);
                }
            }
            return null;
        }

        /**
         * A null location, which the last-resort timeout passes, yields no station, so the field
         * value is cleared and the waiting bit removed. All items are written in one insertAll
         * under the lock, and the result is false only when the run was cancelled.
         */
        private boolean updateLocationItemLocations(final Location location) {
            BaseLocation station = null;
            if (location != null) {
                station = requestNearestStation(location);
            }

            final ArrayList<ProductItem> items = new ArrayList<>();
            for (int i = 0, size = mLocationItems.size(); i < size; ++i) {
                final int index = mLocationItems.keyAt(i);
                final ProductItem item = mLocationItems.valueAt(i);
                insertLocation(mFieldHandlers.get(index), station);
                item.setLocation(GsonProvider.getGson().toJson(station, BaseLocation.class));
                if (station == null) {
                    item.setState(item.getState() & ~2);
                }
                items.add(item);
            }

            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                mItemPeer.insertAll(items);
            }
            postRefresh(mCancel);
            return true;
        }

        /**
         * Only location fields with a geo_url entry get the value: a one-station JSON list, or
         * null to clear it.
         */
        private void insertLocation(final ClientListRenderer fieldHandler, final BaseLocation station) {
            final List<BaseLocation> locations;
            if (station == null) {
                locations = null;
            } else {
                locations = Collections.singletonList(station);
            }

            for (final LayoutFieldView fieldItem : fieldHandler.getFields()) {
                if ("location".equals(fieldItem.getFieldModel().getName())
                        && fieldItem.getFieldModel().getContent().get("geo_url") != null) {
                    fieldItem.getViewType().setValue(locations != null ? GsonProvider.getGson().toJson(locations) : null);
                }
            }
        }

        /**
         * Location updates are removed only when this run used a location and a location
         * permission is granted; finish reports 1 when items exist, so periodic updates are kept.
         */
        private void finish() {
            if (mLocationState != LOC_NONE && checkGeoPermission()) {
                ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            }
            postFinish(mCancel, mStartId, mWidgetItems.isEmpty() ? 0 : 1);
        }

        /**
         * Provider status and availability changes need no handling; only onLocationChanged moves
         * the run forward.
         */
        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        }

        @Override
        public void onProviderEnabled(final String provider) {
        }

        @Override
        public void onProviderDisabled(final String provider) {
        }
    }

    /**
     * Runs a request on the calling (worker) thread; null when it fails, as the status of its last
     * response then tells.
     */
    private static <T> T executeRequest(final de.rendavia.mticket.request.HttpRequest<T> request) {
        // Every exception type is caught, so one failed request never ends the worker run; callers
        // check for null before reading the response status.
        try {
            return request.execute();
        } catch (final Exception e) {
            LogCat.e(TAG, "execute: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The stations a location field holds, as it writes them into the request; null for none.
     */
    private static List<BaseLocation> getLocations(final LayoutFieldView field) {
        // The field writes its value into an empty object; the first entry is parsed as stations
        // only when the view type is ViewTypeLocation and something was written.
        final JsonObject value = new JsonObject();
        field.getViewType().putJsonValue(value, false, false);
        return field.getViewType() instanceof ViewTypeLocation && value.size() > 0
                ? ((ViewTypeLocation) field.getViewType()).parseLocations(value.entrySet().iterator().next().getValue()) : null;
    }

    /**
     * Creating a channel whose id already exists keeps the existing channel, so calling this on
     * every notification build is fine.
     */
    private String getNotificationChannelId() {
        final String channelId = "tickeos_widget";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new android.app.NotificationChannel(channelId, getString(R.string.notification_sync_widget_title),
                            android.app.NotificationManager.IMPORTANCE_LOW));
        }
        return channelId;
    }

    /**
     * Repairs rows left by a run that ended early: bit 2 is cleared where no location was stored,
     * and a null price becomes an empty string. Only changed rows are written back, and the widget
     * is redrawn only then.
     */
    public static void stopLeakedProgress(final Context context) {
        final AppWidgetItemPeer itemPeer = new AppWidgetItemPeer(context);
        final ArrayList<ProductItem> changedItems = new ArrayList<>();
        for (final ProductItem item : (List<ProductItem>) itemPeer.queryAll(null, true, null)) {
            boolean changed = false;
            // flag 2: waiting for location
            if ((item.getState() & 2) != 0 && item.getLocation() == null) {
                item.setState(item.getState() & ~2);
                changed = true;
            }
            if (item.getPrice() == null) {
                item.setPrice("");
                changed = true;
            }
            if (changed) {
                changedItems.add(item);
            }
        }

        if (!changedItems.isEmpty()) {
            itemPeer.insertAll(changedItems);
            ProductsAppWidgetProvider.refreshProductsList(context);
        }
    }
}
