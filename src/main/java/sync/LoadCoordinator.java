package sync;

import app.dispatch.DispatchTask;

import de.talnolor.utils.AppUtils;

/**
 * Runs loads in the background and reports their outcome on the main thread. A load asked for
 * again while it runs is run once more when it ends, and only that last outcome is reported.
 */
public final class LoadCoordinator {

    private LoadCoordinator() {
    }

    /**
     * What a load produced: its data, or the error that stopped it.
     */
    public static final class LoadResult {
        public final Object data;
        public final Exception error;

        public LoadResult(Object data, Exception error) {
            this.data = data;
            this.error = error;
        }
    }

    public abstract static class LoadTask implements Runnable {

        public volatile boolean running;
        public volatile boolean restartRequested;

        /**
         * Loads the data; runs on a background thread.
         */
        protected abstract Object load() throws Exception;

        /**
         * Receives the outcome on the main thread.
         */
        protected abstract void onFinished(boolean cancelled, LoadResult result);

        public synchronized void start() {
            if (running) {
                restartRequested = true;
                return;
            }
            running = true;
            new Thread(this).start();
        }

        public synchronized void restart() {
            restartRequested = false;
            new Thread(this).start();
        }

        @Override
        public void run() {
            LoadResult result;
            try {
                result = new LoadResult(load(), null);
            } catch (Exception e) {
                result = new LoadResult(null, e);
            }
            AppUtils.runOnUiThread(new DispatchTask(this, result));
        }

        public void finish(boolean cancelled, LoadResult result) {
            onFinished(cancelled, result);
        }
    }
}
