package de.rendavia.mticket.services.sync.manifest;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.request.statics.StaticProductRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.SyncService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;

/**
 * Syncs the product catalog: stores the products in the product table and the category tree in
 * the preferences (CATEGORIES_TREE), then starts the resource download. Result code 1 reports a
 * finished product sync. Like the ticket sync, a sync that is not forced runs at most every 15
 * minutes.
 */
public class ManifestSyncService extends SyncService<StaticProductRequest> {

    public static final String TAG = "ManifestSyncService";
    public static final long CACHE_TIME_MS = 1000 * 60 * 15;
    private static final int JOB_ID = 2222;
    private static Intent sIntent;

    public ManifestSyncService() {
        super(MobileShopPrefKey.LAST_MANIFEST_SYNC);
    }

    /**
     * Returns false when no sync was enqueued: the last sync is recent and force is not set, or a
     * sync is already running.
     */
    public static boolean start(Context context, ResultReceiver receiver, boolean force, String locale) {
        ServerClock.handleLanguageChange(context, locale);

        boolean canRun = force;
        if (!canRun) {
            long now = SystemClock.uptimeMillis();
            long lastSync = ServerClock.getLastManifestSyncTime(context);
            canRun = lastSync > now || lastSync < 0 || now > lastSync + CACHE_TIME_MS;
        }

        if (canRun && !BaseHttpService.isRunning(context, TAG)) {
            sIntent = new Intent(context, ManifestSyncService.class);
            sIntent.putExtra("result_receiver", receiver);
            JobIntentService.enqueueWork(context, ManifestSyncService.class, JOB_ID, sIntent);
            return true;
        }
        return false;
    }

    public static boolean stop(Context context) {
        if (sIntent != null) {
            return context.stopService(sIntent);
        }
        return false;
    }

    @Override
    public void handleIntent(Intent intent) throws ApiException, HttpResponseException, MessageException, IOException {
        ServerClock.loadServerTime(this);
        mSyncRequest = new StaticProductRequest(getApplicationContext());
        StaticProductData productData = mSyncRequest.execute();
        if (isStopped()) {
            return;
        }
        if (productData == null) {
            LogCat.e(TAG, "Returned product data is null");
            sendResult(intent, -1, getServiceResultBundle());
            return;
        }
        ProductDao productDao = new ProductDao(mDatabaseProvider);
        productDao.deleteAll();
        if (productData.getItems() != null) {
            productDao.insertAll(productData.getItems());
        }
        // Stored as StaticProductData.toJson writes it, a bare category list, which the catalog's
        // deserializer reads back.
        MobileShopPrefs.saveString(getApplicationContext(), MobileShopPrefKey.CATEGORIES_TREE, productData.toJson());
        super.handleIntent(intent);
        ResourceService.start(getApplicationContext());
    }

    @Override
    public String getServiceName() {
        return TAG;
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        sendResult(getReceiver(intent), 1, getServiceResultBundle());
    }
}
