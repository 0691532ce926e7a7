/*
 * Pushes a WebViewScreen with the ticket's shop URL onto the hosting screen's navigation.
 */
package tickets;

import de.talnolor.app.screennavigation.ScreenNavigation;

import web.WebViewScreen;

/**
 * Opens the shop page of the chosen ticket.
 */
public class TicketSelectionTask implements Runnable {

    public final TicketItemView view;
    public final TicketItem item;

    public TicketSelectionTask(TicketItemView view, TicketItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        // A ticket without a URL, or a row without a host screen, opens nothing.
        if (item.url == null || view.host == null) {
            return;
        }
        ((ScreenNavigation) view.host.getViewSwitcher()).push(WebViewScreen.create(item.url, "", "", null, true), 7);
    }
}
