package app.ui;

/**
 * A page shown in a web view.
 */
public final class WebPage {

    private WebPage() {
    }

    /**
     * Told how far the page has loaded and which title it has.
     */
    public abstract static class ProgressListener {

        public abstract void onProgressChanged(int newProgress);

        public abstract void onTitleChanged(String title);
    }
}
