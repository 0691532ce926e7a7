/*
 * Reacts to the outcome of a storage save. On success it runs a RefreshTask and hands the storages
 * that task delivers to StorageRepository.refreshStorages, together with the repository from the
 * RefreshRequest. On rejection it only logs.
 */
package de.rendavia.mticket.peer.storage;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.HashMap;
import java.util.List;

public class UpToDateSaveCallback implements SaveStorageCallback {
    public final StorageRepository.RefreshRequest callback;

    public UpToDateSaveCallback(StorageRepository.RefreshRequest callback) {
        this.callback = callback;
    }

    public static void refreshFrom(UpToDateSaveCallback upToDateCallback, Context context, List storages) {
        upToDateCallback.refresh(context, storages);
    }

    @Override
    public void onSaved() {
        StorageRepository.RefreshRequest request = callback;
        Context context = request.context;
        // The context is read from the request up front and reused both for the task and for
        // refreshStorages.
        new StorageRepository.RefreshTask(storages -> refreshFrom(this, context, storages), context).execute();
    }

    private void refresh(Context context, List storages) {
        StorageRepository.refreshStorages(callback.repository, storages, context);
    }

    @Override
    public void onRejected(Object rejectedValues, HttpResponseStatus status, String details) {
        // Storage is most likely up to date. Keep all as-is.
        HashMap localStorages = (HashMap) rejectedValues;
        LogCat.e("StorageRepository", "Storage is most likely up to date.");
    }
}
