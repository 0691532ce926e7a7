package de.rendavia.mticket.services.sync.manifest;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;

import com.google.gson.JsonParseException;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.model.AppConfig;
import de.rendavia.mticket.model.MessageList;
import de.rendavia.mticket.persistence.general.MessageRepository;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.statics.ManifestRequest;
import de.rendavia.mticket.request.statics.StaticCatalogRequest;
import de.rendavia.mticket.request.statics.StaticManifestRequest;
import de.rendavia.mticket.storage.server.ServerTable;
import de.rendavia.mticket.request.statics.StaticMessagesRequest;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.request.statics.StaticProductRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.SyncService;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;

/**
 * Syncs the manifest: its messages (stored in the message table when their hash changed; results
 * 20 stored, 21 failed, 22 unchanged) and its product catalog (products in the product table, the
 * category tree in the preferences as CATEGORIES_TREE, when their hash changed), then starts the
 * resource download. Result code 1 reports a finished sync. Like the ticket sync, a sync that is
 * not forced runs at most every 15 minutes; a forced one fetches messages and products whatever
 * their hashes. A logged-in customer whose content the backend marks dynamic gets manifest and
 * catalog by the signed requests, with the customer's authorization.
 */
public class ManifestSyncService extends SyncService<HttpRequest<StaticProductData>> {

    public static final String TAG = "ManifestSyncService";
    public static final long CACHE_TIME_MS = 1000 * 60 * 15;
    private static final int JOB_ID = 2222;
    private static final String CLEAR_CACHE = "force_complete_refresh";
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
            sIntent.putExtra(CLEAR_CACHE, force);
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
        boolean clearCache = intent.getBooleanExtra(CLEAR_CACHE, false);
        boolean dynamic = SessionManager.isAuthenticated(this) && SessionManager.isDynamicContentRequired(this);
        AppConfig manifest = dynamic ? new ManifestRequest(getApplicationContext()).execute()
                : new StaticManifestRequest(getApplicationContext()).execute();
        if (isStopped()) {
            return;
        }
        if (manifest == null) {
            LogCat.e(TAG, "Returned manifest is null");
            sendResult(intent, -1, getServiceResultBundle());
            return;
        }
        syncMessages(intent, manifest.getMessagesHash(), clearCache);
        // The TConnect servers are replaced, and cleared when the manifest names none.
        ServerTable serverTable = new ServerTable(getApplicationContext(), mDatabaseProvider);
        serverTable.delete(serverTable.queryAll(null, true, null));
        if (manifest.getTConnectConfigs() != null) {
            serverTable.insertOrReplace(manifest.getTConnectConfigs());
        }
        String productsHash = manifest.getProductsHash();
        if (productsHash != null && (clearCache || !productsHash.equals(MobileShopPrefs.getString(this, MobileShopPrefKey.PRODUCT_HASH, "")))) {
            mSyncRequest = dynamic ? new StaticCatalogRequest(getApplicationContext()) : new StaticProductRequest(getApplicationContext());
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
            // The hash is stored last, so a failure before refetches the products next time.
            MobileShopPrefs.saveString(getApplicationContext(), MobileShopPrefKey.PRODUCT_HASH, productsHash);
        }
        super.handleIntent(intent);
        ResourceService.start(getApplicationContext());
    }

    /**
     * A manifest without a messages hash clears the messages. A failed download keeps the old hash,
     * so the messages are fetched again next time.
     */
    private void syncMessages(Intent intent, String messagesHash, boolean clearCache) {
        MessageRepository repository = new MessageRepository(mDatabaseProvider);
        if (messagesHash == null) {
            repository.deleteAll();
            MobileShopPrefs.saveString(this, MobileShopPrefKey.MESSAGES_HASH, "");
        } else if (!clearCache && messagesHash.equalsIgnoreCase(MobileShopPrefs.getString(this, MobileShopPrefKey.MESSAGES_HASH, ""))) {
            sendResult(intent, 22, getServiceResultBundle());
        } else {
            try {
                MessageList messageList = new StaticMessagesRequest(getApplicationContext()).execute();
                repository.deleteAll();
                if (messageList != null && messageList.getMessages() != null) {
                    repository.insertAll(messageList.getMessages());
                }
                MobileShopPrefs.saveString(this, MobileShopPrefKey.MESSAGES_HASH, messagesHash);
                sendResult(intent, 20, getServiceResultBundle());
            } catch (HttpResponseException | MessageException | IOException | ApiException | JsonParseException e) {
                LogCat.stackTrace(TAG, e);
                sendResult(intent, 21, getServiceResultBundle());
            }
        }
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
