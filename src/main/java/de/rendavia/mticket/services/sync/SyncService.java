package de.rendavia.mticket.services.sync;

import android.content.Intent;
import android.os.SystemClock;

import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;

/**
 * A service that syncs one kind of data with the backend. Subclasses run their request
 * (mSyncRequest) and then call super.handleIntent, which records the sync time on the uptime
 * clock under the given preference key and sends the success result.
 */
public abstract class SyncService<T extends HttpRequest> extends BaseHttpService {

    private final MobileShopPrefKey lastSyncKey;
    protected T mSyncRequest;

    public SyncService(MobileShopPrefKey lastSyncKey) {
        this.lastSyncKey = lastSyncKey;
    }

    @Override
    public void handleIntent(Intent intent) throws ApiException, HttpResponseException, MessageException, IOException {
        MobileShopPrefs.saveString(getApplicationContext(), lastSyncKey, String.valueOf(SystemClock.uptimeMillis()));
        sendSuccessResult(intent);
    }
}
