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
import android.util.Log;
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

import d.b.a.Cancellable;
import d.b.a.FavoritePeer;
import d.b.a.ItemPeer;
import d.b.a.PersonalTopSellerPeer;
import d.b.a.ProductPeer;
import d.b.a.a0.JsonUtils;
import d.b.a.a0.PrefsHelper;
import d.b.a.a0.UrlUtils;
import d.b.a.c0.Database;
import d.b.a.h1.PriceRequest;
import d.b.a.h1.k.StationRequest;
import d.b.a.n1.BlockManager;
import d.b.a.n1.FieldHandler;
import d.b.a.n1.FieldItem;
import d.b.a.n1.ProductFields;
import d.b.a.p0.AppInit;
import d.b.a.w0.CartProduct;
import d.b.a.w0.CartRequest;
import d.b.a.w0.CartRequestBody;
import d.b.a.w0.CartResponse;
import d.b.a.w0.FavoriteDetails;
import d.b.a.w0.c0.WidgetItem;
import d.b.a.w0.o.Station;
import d.b.a.w0.v.Favorite;
import d.b.a.w0.v.PersonalTopSeller;
import d.b.a.w0.v.Product;
import d.b.a.x.AppConfig;
import d.b.b.c.Http;
import d.b.b.c.Result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.view.FieldView;
import de.tickeos.mobile.android.R;

import i.f.b.a.c0.AppUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AppWidgetUpdateService extends Service {
    public static final String ACTION_UPDATE_WIDGET = AppWidgetUpdateService.class.getName() + ".UPDATE_WIDGET";
    public static final String ACTION_STATE_CHANGE = AppWidgetUpdateService.class.getName() + ".STATE_CHANGE";
    public static final String EXTRA_WIDGET_TYPE = AppWidgetUpdateService.class.getName() + ".WIDGET_TYPE";
    public static final String TAG = AppWidgetUpdateService.class.getSimpleName();
    /**
     * Total cap on favorites plus products shown in the widget.
     */
    public static final int MAX_ITEMS = 10;
    public static final int MSG_REFRESH = 1;
    public static final int MSG_FINISH = 2;
    /**
     * Bounds for location waits: a floor per wait, the first and the last-resort step, and the
     * whole run measured from mStartTime.
     */
    public static final long LOCATION_MIN_TIMEOUT_MS = 500L;
    public static final long LOCATION_FIRST_TIMEOUT_MS = 3000L;
    public static final long LOCATION_SECOND_TIMEOUT_MS = 10000L;
    public static final long LOCATION_TOTAL_TIMEOUT_MS = 30000L;

    public ProductPeer mProductPeer;
    public AppWidgetItemPeer mItemPeer;
    public FavoritePeer mFavoritePeer;
    public PersonalTopSellerPeer mPersonalTopSellerPeer;
    public ProductsUpdate mCurrentRefresh;

    public Handler mWorkerHandler;
    public Looper mHandlerLooper;
    public HandlerThread mThread;
    public Handler mMainHandler;

    public int mLastStartId = -1;
    public final SparseBooleanArray mRunningIds = new SparseBooleanArray();

    public static boolean sRunning = false;

    public static void init(final Context context) {
        // While the service runs, an active update owns these flags, so they are only reset when
        // it is not running.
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

    private Notification buildForegroundNotification() {
        final NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel ID is ignored in versions prior to Android 8.0 API level 26
            builder = new NotificationCompat.Builder(this, AppUtils.getNotificationChannelId(this));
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
            // From Android 8.0 the service runs in the foreground with this notification; 5555 is
            // its notification id.
            startForeground(5555, buildForegroundNotification());
        }

        AppInit.init(this);

        sRunning = true;
    }

    @Override
    public void onDestroy() {
        sRunning = false;

        // Cancelling finishes the run's start id and interrupts its I/O. stopLeakedProgress then
        // resets rows it left in progress.
        if (mCurrentRefresh != null) {
            mCurrentRefresh.cancel();
            mCurrentRefresh = null;

            stopLeakedProgress(this);
        }

        // Quitting the looper ends the worker thread and drops runnables still queued on it.
        if (mHandlerLooper != null) {
            mHandlerLooper.quit();
            mHandlerLooper = null;
            mWorkerHandler = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Every start id stays tracked until finishRequest, so the service stops only when all
        // requests are done.
        mRunningIds.append(startId, true);
        mLastStartId = startId;

        super.onStartCommand(intent, flags, startId);
        final int type = intent.getIntExtra(EXTRA_WIDGET_TYPE, -1);
        // type 2: products widget
        if (type == 2) {
            PrefsHelper.store.putString(this, MobileShopPrefKey.WIDGET_UPDATE_UPTIME.key,
                    String.valueOf(SystemClock.uptimeMillis()));
            startProductsUpdate(startId);
        } else {
            AppUtils.logMessage(Log.ERROR, TAG, "onStartCommand: unknown type: " + type);
            finishRequest(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * Posts from the worker to the main thread. The token lets the main handler ignore messages
     * from a cancelled run.
     */
    private void postRefresh(final Cancellable cancel) {
        mMainHandler.obtainMessage(MSG_REFRESH, cancel).sendToTarget();
    }

    private void postFinish(final Cancellable cancel, final int startId, final int create) {
        mMainHandler.obtainMessage(MSG_FINISH, startId, create, cancel).sendToTarget();
    }

    private void updateList() {
        ProductsAppWidgetProvider.refreshProductsList(this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATE_CHANGE));
    }

    /**
     * stopSelfResult only stops the service if mLastStartId is still the newest start id. A start
     * that arrives in between keeps the service alive.
     */
    private void finishRequest(final int startId) {
        mRunningIds.delete(startId);
        if (mRunningIds.size() <= 0) {
            stopSelfResult(mLastStartId);
        }
    }

    private void startProductsUpdate(final int startId) {
        // A running refresh is cancelled and the existing peers and thread are reused. Otherwise
        // everything is created on first use.
        if (mCurrentRefresh != null) {
            mCurrentRefresh.cancel();
        } else {
            if (mItemPeer == null) {
                mItemPeer = new AppWidgetItemPeer(this /* context */);
            }
            if (mFavoritePeer == null) {
                mFavoritePeer = new FavoritePeer(this, Database.getDatabase(this));
            }
            if (mPersonalTopSellerPeer == null) {
                mPersonalTopSellerPeer = new PersonalTopSellerPeer(this, Database.getDatabase(this));
            }
            if (mProductPeer == null) {
                mProductPeer = new ProductPeer(this, Database.getDatabase(this));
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
     * A weak reference lets queued messages outlive the service without keeping it in memory.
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
                    final Cancellable cancel = (Cancellable) msg.obj;
                    final AppWidgetUpdateService service = mService.get();
                    // Messages from a cancelled run are dropped, so a replaced run cannot refresh
                    // the widget list.
                    if (service != null && !cancel.isCancelled()) {
                        service.updateList();
                    }
                    break;
                }

                case MSG_FINISH: {
                    final Cancellable cancel = (Cancellable) msg.obj;
                    final AppWidgetUpdateService service = mService.get();
                    // A cancelled run is not finished here because cancel() already called
                    // finishRequest for its start id. This also keeps mCurrentRefresh pointing at
                    // the newer run.
                    if (service != null && !cancel.isCancelled()) {
                        service.finishRequest(msg.arg1);
                        service.mCurrentRefresh = null;

                        // arg2 is the create flag from postFinish. Nonzero means there are widget
                        // items, so further updates are scheduled; zero removes them.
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

    public static class CancelToken implements Cancellable {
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

    public class ProductsUpdate implements android.location.LocationListener {
        public static final int LOC_NONE = 0;
        public static final int LOC_REQUESTED = 1;
        public static final int LOC_LASTRESORT = 2;
        public static final int LOC_RECEIVED = 3;
        public final int mStartId;
        public final CancelToken mCancel;
        public final List<WidgetItem> mWidgetItems = new ArrayList<>();
        public final List<Product> mProducts = new ArrayList<>();
        public final List<FieldHandler> mFieldHandlers = new ArrayList<>();

        public final SparseArray<WidgetItem> mLocationItems = new SparseArray<>();
        public int mLocationState = LOC_NONE;
        public String mGeoUrl;
        /**
         * In LOC_REQUESTED, items are priced without a location and a last-resort wait starts. In
         * LOC_LASTRESORT, the location is cleared and the run finishes.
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
                        AppUtils.logMessage(Log.ERROR, TAG, "run: invalid state: " + mLocationState);
                }
            }
        };

        public BlockManager mBlockManager;
        public final Context mViewContext;
        public Runnable mStartRunnable;
        public long mStartTime;
        public List<Favorite> mFavorites;
        public List<PersonalTopSeller> mPersonalTopSellers;

        @SuppressLint("RestrictedApi")
        @UiThread
        public ProductsUpdate(final int startId) {
            mStartId = startId;
            mCancel = new CancelToken();

            // Field views are inflated with this theme even though no activity is involved.
            mViewContext = new ContextThemeWrapper(AppWidgetUpdateService.this, R.style.ThemeDefault);
        }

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
                    // cancel() interrupts the worker thread, and that flag can still be set when
                    // the next run starts on the same thread. Clearing it here keeps the new run's
                    // blocking I/O from failing at once.
                    Thread.interrupted();

                    // Cleared so a later cancel() does not try to remove a runnable that is
                    // already running.
                    mStartRunnable = null;
                    mStartTime = SystemClock.elapsedRealtime();
                    if (!performProductsUpdate()) {
                        finish();
                    }
                }
            };
            mWorkerHandler.post(runnable);
            mStartRunnable = runnable;
        }

        /**
         * Returns true only when location callbacks or timeouts will call finish() later. A false
         * return means the caller must finish now.
         */
        private boolean performProductsUpdate() {
            if (mCancel.isCancelled()) {
                return false;
            }

            // determine which products we have to handle
            createItems();

            // With no items, the item table is cleared and finish() later passes create = 0, which
            // removes scheduled updates.
            if (mWidgetItems.isEmpty()) {
                // stop any further service runs since there no items to handle
                mItemPeer.deleteAll(null, true);
                postRefresh(mCancel);
                return false;
            }

            // A detached parent that only holds the field views built for each product.
            final FrameLayout parent = new FrameLayout(mViewContext);
            mBlockManager = new BlockManager(null, parent, false);

            for (int i = 0; i < mWidgetItems.size(); i++) {
                if (mCancel.isCancelled()) {
                    return false;
                }

                final Product product = getProductByPos(i);
                if (product == null) {
                    mWidgetItems.remove(i--);
                    continue;
                }
                final FieldHandler fieldHandler = createFields(product);
                mFieldHandlers.add(fieldHandler);

                final WidgetItem item = mWidgetItems.get(i);
                // type 2: favorite, type 3: personal top seller
                if (item.mType == 2) {
                    // Favorites occupy the first positions in the same order as mFavorites, so
                    // index i maps directly to them. Type 3 items are assumed to follow the
                    // favorites, hence the offset by mFavorites.size().
                    final String fieldValuesJson = mFavorites.get(i).favorite_field_values;
                    fieldHandler.setValues(JsonUtils.toObject(new JsonParser().parse(fieldValuesJson)));
                } else if (item.mType == 3) {
                    final CartProduct cartProduct = mPersonalTopSellers.get(i - mFavorites.size()).personal_top_seller_parameters;
                    fieldHandler.setValues(JsonUtils.toObject((JsonObject) JsonUtils.GSON.toJsonTree(cartProduct)));
                }

                checkForLocationField(i, item, fieldHandler);
            }

            // cancel() is synchronized on this token, so checking the flag and writing inside this
            // block is atomic with respect to cancel(). Once cancel() returns, this run makes no
            // further database writes.
            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                // All items are written before any price is fetched, so the widget can show names
                // first. Each item is written again once it is priced.
                mItemPeer.replaceList(mWidgetItems);
            }

            postRefresh(mCancel);

            for (int i = 0; i < mWidgetItems.size(); i++) {
                // Items waiting for a location are skipped here. They are priced later by
                // updateLocationItems.
                if (mLocationState == LOC_NONE || mLocationItems.indexOfKey(i) < 0) {
                    if (!updateItem(i, mWidgetItems.get(i))) {
                        return false;
                    }
                    postRefresh(mCancel);
                }
            }

            if (mLocationState != LOC_NONE) {
                postLocationTimeout(true);
                return true;
            }

            return false;
        }

        /**
         * Favorites come first (only when enabled), then products of the selected category, capped
         * at MAX_ITEMS in total. For example, 4 favorites leave room for 6 products. Favorites add
         * a null to mProducts, and getProductByPos resolves it lazily.
         */
        private void createItems() {
            final ArrayList<Favorite> favorites = mFavoritePeer.getFavorites();

            int i = 0;
            if (AppConfig.getInstance().isFavoritesEnabled()) {
                for (final Favorite favorite : favorites) {
                    final FavoriteDetails details = FavoriteDetails.of(favorite);
                    final String description = (details != null) ? details.getDescription() : null;
                    // type 2: favorite
                    final WidgetItem item = new WidgetItem(-1, i, 0, 2,
                            favorite.favorite_id, null, favorite.favorite_name, description, null);

                    mWidgetItems.add(item);
                    mProducts.add(null);

                    if (++i >= MAX_ITEMS) {
                        break;
                    }
                }
            }

            if (i < MAX_ITEMS) {
                AppConfig.getInstance();
                // -98 is used when no category has been stored.
                final int categoryId = PrefsHelper.getInt(mViewContext, MobileShopPrefKey.SELECTED_PRODUCT_CATEGORY_ID,
                        -98);

                for (final Product product : mProductPeer.getProductsByCategory(categoryId)) {
                    // type 1: product
                    final WidgetItem item = new WidgetItem(-1, i, 0, 1,
                            product.product_id, null, product.ticket_name, product.ticket_description, null);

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
         * Caches the resolved product in mProducts. It returns null when the referenced product is
         * not found, and the caller then drops the item.
         */
        private Product getProductByPos(final int position) {
            Product product = mProducts.get(position);
            if (product == null) {
                final int type = mWidgetItems.get(position).mType;
                if (type == 2) {
                    final Favorite favorite = mFavorites.get(position);
                    product = mProductPeer.getProduct(favorite.favorite_product_id);
                    mProducts.set(position, product);
                } else if (type == 3) {
                    final PersonalTopSeller personalTopSeller = mPersonalTopSellers.get(position - mFavorites.size());
                    product = mProductPeer.getProduct(personalTopSeller.personal_top_seller_product_id);
                    mProducts.set(position, product);
                }
            }
            return product;
        }

        @NonNull
        private FieldHandler createFields(final Product product) {
            mBlockManager.mParent.removeAllViews();
            mBlockManager.mFieldViews.clear();
            mBlockManager.mBlocks.clear();

            mBlockManager.addBlocks(product.getBlocks());
            final FieldHandler fields = new ProductFields(mViewContext, mBlockManager.mFieldViews, product.product_id,
                    (FieldView.Listener) null);
            return fields;
        }

        /**
         * Performs a blocking price request on the worker thread, then stores the item with its
         * cart product JSON and formatted price.
         */
        private boolean updateItem(final int position, final WidgetItem item) {
            final FieldHandler fieldHandler = mFieldHandlers.get(position);
            final CartProduct cartProduct = createCartProduct(fieldHandler);
            final String cartProductJson = JsonUtils.GSON.toJson(cartProduct, CartProduct.class);
            item.mDataJson = null;
            item.mDataString = cartProductJson;

            item.mPrice = requestPrice(cartProduct);

            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                mItemPeer.insert(item);
            }
            return true;
        }

        /**
         * Prices the location items without a location. If no fix has arrived yet, it switches to
         * LOC_LASTRESORT with the second timeout and returns true. Otherwise it returns false so
         * the caller finishes.
         */
        private boolean updateLocationItems() {
            for (int i = 0, size = mLocationItems.size(); i < size; ++i) {
                final int index = mLocationItems.keyAt(i);
                final WidgetItem item = mLocationItems.valueAt(i);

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

        @NonNull
        private CartProduct createCartProduct(final FieldHandler fieldHandler) {
            final JsonObject cartProductJson = new JsonObject();
            fieldHandler.writeJson(cartProductJson, true, false);
            return JsonUtils.GSON.fromJson(cartProductJson, CartProduct.class);
        }

        private String requestPrice(final CartProduct cartProduct) {
            final CartRequest cartRequest = new CartRequest();
            // A fresh guid marks this product so it can be picked out of the response cart.
            final String guid = cartProduct.guid = UUID.randomUUID().toString();
            cartRequest.setProduct(cartProduct);

            final CartRequestBody body = new CartRequestBody(cartRequest);
            final PriceRequest request = new PriceRequest(AppWidgetUpdateService.this, body, 0);
            final Result result = Http.execute(AppWidgetUpdateService.this, request, mCancel);

            BigDecimal price = null;
            String currency = null;
            if (result != null && result.meta.httpResponse.getStatusCode() == 200) {
                final CartProduct respCartProduct = ((CartResponse) result.body).cart.findProduct(guid);
                if (respCartProduct != null) {
                    price = respCartProduct.price;
                    currency = respCartProduct.currency;
                }
            }
            // Never returns null. A failed request, a non-200 status or a missing price or
            // currency all yield "". stopLeakedProgress treats a null price as unfinished.
            return (price != null && currency != null) ? AppUtils.formatPrice(price, currency) : "";
        }

        /**
         * Only the first "location" field that gets handled counts. A preset station is used
         * directly. Otherwise a geo_url queues the item for a location lookup, and only the first
         * geo_url found is used.
         */
        private void checkForLocationField(final int index, final WidgetItem item, final FieldHandler fieldHandler) {
            for (final FieldItem fieldItem : fieldHandler.getFields(FieldItem.class)) {
                if ("location".equals(fieldItem.field.definition.name)) {
                    boolean handled = false;
                    final List<Station> locations = fieldItem.locations;
                    if (locations != null && locations.size() > 0) {
                        final Station station = locations.get(0);
                        item.mLocation = JsonUtils.GSON.toJson(station, Station.class);
                        handled = true;
                    } else {
                        final JsonElement geoUrlJson = fieldItem.field.definition.content.get("geo_url");
                        if (!JsonUtils.isNull(geoUrlJson)) {
                            mLocationItems.append(index, item);
                            if (mGeoUrl == null) {
                                mGeoUrl = geoUrlJson.getAsString();
                                if (requestLocation()) {
                                    mLocationState = LOC_REQUESTED;
                                }
                            }
                            // The item waits for a location only while a location request is
                            // active.
                            handled = (mLocationState != LOC_NONE);
                        }
                    }
                    if (handled) {
                        // flag 2: waiting for location
                        item.mState |= 2;
                        break;
                    }
                }
            }
        }

        private boolean requestLocation() {
            AppConfig.getInstance();
            return false;
        }

        private boolean checkGeoPermission() {
            return ContextCompat.checkSelfPermission(AppWidgetUpdateService.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AppWidgetUpdateService.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * The delay is the step timeout, capped by the time left of the 30 s total, but never
         * below 500 ms. First timeout at 1000 ms elapsed: min(3000, max(500, 29000)) = 3000.
         * Second at 25000 ms: min(10000, 5000) = 5000. At 31000 ms: 500.
         */
        private void postLocationTimeout(final boolean first) {
            final long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            final long timeout = first ? LOCATION_FIRST_TIMEOUT_MS : LOCATION_SECOND_TIMEOUT_MS;
            final long totalTimeout = LOCATION_TOTAL_TIMEOUT_MS - elapsed;
            mWorkerHandler.postDelayed(mLocationTimeoutRunnable,
                    Math.min(timeout, Math.max(LOCATION_MIN_TIMEOUT_MS, totalTimeout)));
        }

        @Override
        public void onLocationChanged(final Location location) {
            mWorkerHandler.removeCallbacks(mLocationTimeoutRunnable);
            mLocationState = LOC_RECEIVED;
            // The state was just set to LOC_RECEIVED, so updateLocationItems returns false after
            // pricing and finish() always runs on this path.
            if (!updateLocationItemLocations(location) || mLocationState == LOC_LASTRESORT || !updateLocationItems()) {
                finish();
            }
        }

        /**
         * Returns the station closest to the location, or null on a malformed URL, cancellation, a
         * non-200 response or an empty list.
         */
        private Station requestNearestStation(final Location location) {
            StationRequest request;
            try {
                request = StationRequest.create(AppWidgetUpdateService.this, UrlUtils.toUrl(mGeoUrl), location);
            } catch (final MalformedURLException e) {
                AppUtils.logException(TAG, e);
                return null;
            }

            if (mCancel.isCancelled()) {
                return null;
            }

            final Result result = Http.execute(AppWidgetUpdateService.this, request, mCancel);
            if (result != null && result.meta.httpResponse.getStatusCode() == 200) {
                final List<Station> locations = (List<Station>) result.body;
                if (locations != null && locations.size() > 0) {
                    final List<Station> sortedLocations = AppUtils.sortByDistance(locations, location);
                    return sortedLocations.get(0);
                }
            }
            return null;
        }

        /**
         * A null location gives a null station. The items then lose the waiting flag and their
         * location fields are cleared.
         */
        private boolean updateLocationItemLocations(final Location location) {
            Station station = null;
            if (location != null) {
                station = requestNearestStation(location);
            }

            final ArrayList<WidgetItem> items = new ArrayList<>();
            for (int i = 0, size = mLocationItems.size(); i < size; ++i) {
                final int index = mLocationItems.keyAt(i);
                final WidgetItem item = mLocationItems.valueAt(i);
                insertLocation(mFieldHandlers.get(index), station);
                item.mLocation = JsonUtils.GSON.toJson(station, Station.class);
                if (station == null) {
                    item.mState &= ~2;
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
         * Only location fields that carry a geo_url are changed. A null station clears their
         * locations.
         */
        private void insertLocation(final FieldHandler fieldHandler, final Station station) {
            final List<Station> locations;
            if (station == null) {
                locations = null;
            } else {
                locations = Collections.singletonList(station);
            }

            for (final FieldItem fieldItem : fieldHandler.getFields(FieldItem.class)) {
                if ("location".equals(fieldItem.field.definition.name)
                        && fieldItem.field.definition.content.get("geo_url") != null) {
                    fieldItem.setLocations(locations);
                }
            }
        }

        private void finish() {
            // Removing location updates is done only while a location permission is held, as
            // LocationManager requires one.
            if (mLocationState != LOC_NONE && checkGeoPermission()) {
                ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            }
            // create is 0 when no items remain, which makes the main handler remove scheduled
            // updates.
            postFinish(mCancel, mStartId, mWidgetItems.isEmpty() ? 0 : 1);
        }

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
     * Repairs items left mid-update by a run that ended early. The waiting flag is cleared when no
     * location was stored, and a null price becomes "". Nothing is written unless an item changed.
     */
    public static void stopLeakedProgress(final Context context) {
        final ItemPeer itemPeer = new AppWidgetItemPeer(context);
        final ArrayList<WidgetItem> changedItems = new ArrayList<>();
        for (final WidgetItem item : (List<WidgetItem>) itemPeer.queryAll(null, true, null)) {
            boolean changed = false;
            // flag 2: waiting for location
            if ((item.mState & 2) != 0 && item.mLocation == null) {
                item.mState &= ~2;
                changed = true;
            }
            if (item.mPrice == null) {
                item.mPrice = "";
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
