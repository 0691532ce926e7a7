/*
 * Screen whose only addition is a factory. It creates the screen and sets the arguments that the
 * parent's createArguments builds from the shop address and the other given values.
 */
package web;

import app.beltetro.TicketShopScreen;

/**
 * The web ticket shop opened at a given address.
 */
public class TicketWebScreen extends TicketShopScreen {

    public static TicketWebScreen newInstance(String url, String shopContext, String reconstructionKey,
                                              String tariffResultAdditionalData, boolean showToolbar) {
        TicketWebScreen screen = new TicketWebScreen();
        screen.setArguments(createArguments(url, shopContext, reconstructionKey, tariffResultAdditionalData, showToolbar));
        return screen;
    }
}
