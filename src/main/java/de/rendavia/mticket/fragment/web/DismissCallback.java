package de.rendavia.mticket.fragment.web;

/**
 * Called when a web page's error dialog is dismissed, so the page can be closed.
 */
public interface DismissCallback {

    void onBrowserClosed();
}
