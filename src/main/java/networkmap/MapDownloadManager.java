/*
 * Queues network maps and downloads them one at a time with a DownloadThread, into files named
 * after each map id. enqueue, the thread's callbacks and onQueueChanged all lock the manager. A
 * finished download leaves both the queue and the progress map, and then the next map starts.
 */
package networkmap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.map.NetworkMap;

import download.DownloadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads network maps one after the other into the app's files. The first map of the queue is
 * the one being downloaded; listeners get the downloaded bytes per map id.
 */
public class MapDownloadManager {

    public interface Listener {
        void onProgressChanged(Map<String, Long> progress);
    }

    /**
     * Lets views cancel downloads.
     */
    public class Controller {
        public final MapDownloadManager outer = MapDownloadManager.this;
    }

    public final Context context;
    public final List<NetworkMap> queue = new ArrayList<>();
    /**
     * Keyed by map id in enqueue order; each value stays zero until the first progress report.
     */
    public final Map<String, Long> progress = new LinkedHashMap<>();
    public final List<Listener> listeners = new ArrayList<>();
    public final Controller controller = new Controller();
    @Nullable
    public DownloadThread downloadThread;

    public MapDownloadManager(@NonNull Context context) {
        this.context = context;
    }

    public synchronized void enqueue(@NonNull NetworkMap map) {
        // A map that is already queued, by equals, is ignored.
        if (!queue.contains(map)) {
            queue.add(map);
            progress.put(map.getId(), 0L);
            onQueueChanged();
        }
    }

    /**
     * Starts the next download when none is running.
     */
    public synchronized void onQueueChanged() {
        // A non-null downloadThread means a download is running; it is cleared only in onFinished.
        if (downloadThread != null || queue.isEmpty()) {
            return;
        }
        final NetworkMap map = queue.get(0);
        File file = new File(context.getFilesDir(), "networkmap_" + map.getId());
        downloadThread = new DownloadThread(map.getUrl(), file, new DownloadThread.Listener() {
            @Override
            public void onProgress(long bytes) {
                synchronized (MapDownloadManager.this) {
                    progress.put(map.getId(), bytes);
                    notifyListeners();
                }
            }

            @Override
            public void onFinished(@Nullable File result) {
                synchronized (MapDownloadManager.this) {
                    // A null result leaves the map's file path unset, but the map is still removed
                    // and the queue moves on.
                    if (result != null) {
                        map.setFilePath(result.getAbsolutePath());
                    }
                    queue.remove(map);
                    progress.remove(map.getId());
                    downloadThread = null;
                    notifyListeners();
                    // Starts the next queued map, if there is one.
                    onQueueChanged();
                }
            }
        });
        downloadThread.start();
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            // Listeners get the live progress map, and are called while the manager's lock is
            // held.
            listener.onProgressChanged(progress);
        }
    }
}
