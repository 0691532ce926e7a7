package style;

import mapstyle.StyleLoader;

/**
 * Hands a loaded map style to the holder that waits for it.
 */
public final class StyleRunnable implements Runnable {

    public final StyleLoader loader;

    public StyleRunnable(StyleLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.holder.deliver(loader);
    }
}
