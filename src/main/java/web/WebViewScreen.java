package web;

import androidx.annotation.Nullable;

import app.beltetro.TicketShopScreen;

/**
 * A ticketing web page, e.g. the web ticket settings, with the ticketing JavaScript bridge.
 */
public class WebViewScreen extends TicketShopScreen {

    public static WebViewScreen create(String url, String shopContext, String reconstructionKey,
                                       @Nullable String tariffResultAdditionalData, boolean showToolbar) {
        WebViewScreen screen = new WebViewScreen();
        screen.setArguments(createArguments(url, shopContext, reconstructionKey, tariffResultAdditionalData, showToolbar));
        return screen;
    }
}
