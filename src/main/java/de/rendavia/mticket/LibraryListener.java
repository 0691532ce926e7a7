package de.rendavia.mticket;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * The running shop screen, registered with the library while it is started, so request failures
 * can be shown there.
 */
public interface LibraryListener {

    void onUnauthorized();

    void showHttpErrorDialog(HttpResponseStatus status);
}
