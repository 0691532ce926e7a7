/*
 * Copies the stream of a URL into the target file in 8 KB chunks on its own thread, reporting the
 * running byte count after each chunk. When the copy ends normally, is cancelled or hits an
 * IOException, a file that is not complete is deleted and the listener gets the file or null.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one file. Closing its stream (after setting cancelled) stops a running download; a
 * cancelled or failed download leaves no file.
 */
public class DownloadThread extends Thread {

    public interface Listener {
        void onProgress(long bytes);

        void onFinished(@Nullable File file);
    }

    @NonNull
    public final String url;
    @NonNull
    public final File target;
    @NonNull
    public final Listener listener;
    @Nullable
    public volatile InputStream stream;
    public volatile boolean cancelled;

    public DownloadThread(@NonNull String url, @NonNull File target, @NonNull Listener listener) {
        super("DownloadThread");
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean complete = false;
        // Try-with-resources closes both streams on leaving the block, before the deletion below
        // runs.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
            stream = in;
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            // Example: reads of 8192, 8192 and 100 bytes report 8192, 16384 and 16484.
            while (!cancelled && (read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
                total += read;
                listener.onProgress(total);
            }
            // A cancel that lands after the last read still marks the download as not complete.
            complete = !cancelled;
        } catch (IOException e) {
            // An IOException from opening the URL, opening the file or reading ends here as an
            // incomplete download.
            complete = false;
        } finally {
            stream = null;
        }
        if (!complete) {
            target.delete();
        }
        listener.onFinished(complete ? target : null);
    }
}
