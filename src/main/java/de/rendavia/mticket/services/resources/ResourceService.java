/*
 * Runs one resource sync per enqueued job. It fetches the manifest with ConfigRequest, compares
 * its hash with the one stored for the active backend, and on a difference downloads each file
 * that is not yet at its hash path. Files whose download hash does not match are deleted and
 * skipped. The new manifest hash is saved only when every file succeeded, so a partial run repeats
 * on the next start.
 */
package de.rendavia.mticket.services.resources;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.request.misc.ConfigRequest;
import de.rendavia.mticket.request.misc.FileDownloadRequest;
import de.rendavia.mticket.resource.Resource;
import de.rendavia.mticket.resource.ResourceManifest;
import de.rendavia.mticket.storage.resource.ResourceHashTable;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the backend's resource files (images, layouts) into the "tick" directory. Each file is
 * stored under the SHA-1 of its content and announced with a local ACTION_FILE_LOADED broadcast;
 * the end of the run is announced with ACTION_FINISHED. Nothing is downloaded while the stored
 * resource list hash is unchanged.
 */
public class ResourceService extends JobIntentService {

    public static final String ACTION_FINISHED = "de.rendavia.mticket.services.resources.FINISHED";
    public static final String ACTION_FILE_LOADED = "de.rendavia.mticket.services.resources.FILE_LOADED";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_PATH = "path";
    public static final String RESULT_RESOURCE = "resource";

    private static final String TAG = "ResourceService";
    private static final int JOB_ID = 3333;
    /**
     * Volatile, so isWorking called from other threads sees the flag set and cleared by the work
     * thread.
     */
    private static volatile boolean working;

    public static boolean isWorking() {
        return working;
    }

    public static void start(Context context) {
        JobIntentService.enqueueWork(context, ResourceService.class, JOB_ID, new Intent(context, ResourceService.class));
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        working = true;
        boolean success = false;
        Exception exception = null;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        try {
            ResourceHashTable table = new ResourceHashTable(this, DatabaseProvider.getInstance(this),
                    BackendRegistry.getActiveBackend().getIdentifier());
            ResourceManifest manifest = new ConfigRequest(this).execute();
            // A null manifest, a null hash or a hash equal to the stored one skips all downloads
            // but still ends with success true.
            if (manifest != null && manifest.getHash() != null && !manifest.getHash().equals(table.getResourceHash())) {
                String directory = ResourceHashTable.getTickDirectory(this);
                List<Resource> stored = new ArrayList<>();
                boolean complete = true;
                for (Resource resource : manifest.getResources()) {
                    // A file already present at its hash path is reused without a download or a
                    // hash check.
                    File file = new File(FileUtils.getPathForSha1(directory, resource.getHash()));
                    if (!file.exists()) {
                        FileDownloadRequest request = new FileDownloadRequest(this, new URL(resource.getUrl()), file);
                        request.execute();
                        // The downloaded hash is compared with the manifest hash ignoring case,
                        // matching the lower-cased file name from getPathForSha1. On a mismatch
                        // the file is removed so a later run fetches it again, and the resource is
                        // neither stored nor announced.
                        if (!resource.getHash().equalsIgnoreCase(request.getDownloadedPath())) {
                            file.delete();
                            complete = false;
                            continue;
                        }
                    }
                    // Only resources whose file is on disk are recorded and broadcast, each with
                    // its absolute path.
                    stored.add(resource);
                    Intent loaded = new Intent(ACTION_FILE_LOADED);
                    loaded.putExtra(RESULT_PATH, file.getAbsolutePath());
                    loaded.putExtra(RESULT_RESOURCE, resource);
                    broadcastManager.sendBroadcast(loaded);
                }
                // The table gets the resources that succeeded even when some downloads failed.
                table.insertOrReplace(stored);
                if (complete) {
                    table.saveResourceHash(manifest.getHash());
                }
            }
            success = true;
        } catch (Exception e) {
            LogCat.stackTrace(TAG, e);
            exception = e;
        } finally {
            // Reset in finally so isWorking turns false even when an exception ends the run.
            // FINISHED then carries success false and that exception; otherwise the exception
            // extra is null.
            working = false;
            Intent finished = new Intent(ACTION_FINISHED);
            finished.putExtra(RESULT_SUCCESS, success);
            finished.putExtra("exception", exception);
            broadcastManager.sendBroadcast(finished);
        }
    }
}
