package app.beltetro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ticketlist.TicketListScreen;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;
import de.talnolor.main.TalnolorApp;
import web.TicketWebScreen;

/**
 * The web tickets: the Tickets tab with the stand-in's shop page, and the calls that the page
 * makes on the "WebViewTicketing" bridge (WebView runs no JavaScript here, so the test makes them).
 */
@RunWith(RobolectricTestRunner.class)
public class WebTicketTest {

    private String server;
    private TalnolorApp app;

    @Before
    public void startApp() {
        TicketStorage.instance = null;
        server = StubServers.ticketServer();
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the Tickets tab and returns the bridge of the shop page.
     */
    private BelteTroBridge openShop() {
        app.bottomNavigation.findViewWithTag("ticket_shop").performClick();
        idle();
        TicketWebScreen shop = (TicketWebScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        return (BelteTroBridge) shadowOf(shop.webView).getJavascriptInterface("WebViewTicketing");
    }

    /**
     * Buys a product as the shop page does after the payment: POST tickets.
     */
    private JsonObject buy(String product) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "tickets").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("product=" + product).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject ticket, String name) {
        return ticket.get(name).getAsString();
    }

    @Test
    public void ticketsTabShowsTheShopPageAboveTheTicketList() {
        app.bottomNavigation.findViewWithTag("ticket_shop").performClick();
        idle();
        TicketWebScreen shop = (TicketWebScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals(server, shadowOf(shop.webView).getLastLoadedUrl());

        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof TicketListScreen);
    }

    @Test
    public void fetchedTicketIsStoredListedAndShownAndAFailedOneShowsTheError() throws Exception {
        BelteTroBridge bridge = openShop();
        int[] results = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results[0]++;
            }
        }, new IntentFilter("TICKET_FETCH_RESULT"));

        JsonObject day = buy("day");
        bridge.fetchTicket(text(day, "loadUrl"), text(day, "errorUrl"), text(day, "id"), text(day, "name"), text(day, "info"),
                text(day, "price"), text(day, "purchasedAt"), text(day, "validFrom"), text(day, "validUntil"));
        bridge.fetchTicket(server + "tickets/sold-elsewhere", server, "sold-elsewhere", "Week ticket", "", "24.50 EUR",
                text(day, "purchasedAt"), text(day, "validFrom"), text(day, "validUntil"));
        for (int i = 0; i < 500 && results[0] < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, results[0]);

        Ticket stored = TicketStorage.getInstance().findTicketById(text(day, "id"));
        assertEquals(Ticket.State.LOADED, stored.getStatus());
        assertEquals(24 * 60 * 60 * 1000L, stored.getValidUntil() - stored.getValidFrom());
        assertEquals(404, TicketStorage.getInstance().findTicketById("sold-elsewhere").getHttpStatus());

        bridge.showTicketList();
        idle();
        TicketListScreen list = (TicketListScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals(2, list.adapter.getCount());
        assertEquals("Day ticket", list.adapter.getItem(0));
        assertEquals("Week ticket\nThe ticket could not be downloaded.", list.adapter.getItem(1));

        list.listView.performItemClick(null, 0, 0);
        idle();
        BelteTroFragment shown = (BelteTroFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        WebView page = shown.requireView().findViewById(de.talnolor.common.R.id.ticket_web_content);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertEquals(server, loaded.baseUrl);
        assertTrue(loaded.data, loaded.data.contains("<h1>Day ticket</h1>") && loaded.data.contains(text(day, "id")));
    }
}
