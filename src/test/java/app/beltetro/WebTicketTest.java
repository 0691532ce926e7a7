/*
 * Drives the app's web ticketing under Robolectric: each test starts the main activity against the
 * server URL from StubServers.ticketServer(), opens the Tickets tab or the settings, and then
 * calls the object registered as the "WebViewTicketing" JavaScript interface directly, as the page
 * would. The bridge answers the page by loading "javascript:" URLs, so most checks idle the main
 * looper and read the WebView shadow's last loaded URL. Handed-over tickets are checked through
 * TicketStorage, the local broadcast "TICKET_FETCH_RESULT" and the ticket list screen. Fetch
 * results arrive asynchronously, so that test polls with short sleeps and looper idles.
 */
package app.beltetro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.screens.SettingsFragment;
import app.ticketlist.TicketListScreen;
import de.rendavia.mticket.TickeosLibrary;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.ticketing.GooglePayService;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;
import de.talnolor.main.TalnolorApp;
import web.TicketWebScreen;
import web.WebViewScreen;

/**
 * The web tickets: the Tickets tab with the stand-in's shop page, and the calls that the page
 * makes on the "WebViewTicketing" bridge (WebView runs no JavaScript here, so the test makes them).
 */
@RunWith(RobolectricTestRunner.class)
public class WebTicketTest {

    /**
     * Base URL from StubServers.ticketServer(); paths such as "tickets" and "settings" are
     * appended to it directly.
     */
    private String server;
    /**
     * Kept beyond setup so a test can deliver a new intent, as the auth-code return link does.
     */
    private ActivityController<TalnolorApp> controller;
    /**
     * The running activity; its bottom navigation and screen navigation are what the tests drive.
     */
    private TalnolorApp app;

    @Before
    public void startApp() {
        // Drops the statically held ticket storage so tickets fetched in one test do not turn up
        // in another test's lookups or list.
        TicketStorage.instance = null;
        server = StubServers.ticketServer();
        // setup() takes the activity through create, start and resume, so the navigation views
        // exist before idle() lets queued main-thread work finish.
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        app = controller.get();
        idle();
    }

    /**
     * Robolectric runs work posted to the main looper, such as screen changes and javascript:
     * loads, only when it is idled, so every UI step is followed by this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the Tickets tab and returns the shop page.
     */
    private TicketWebScreen openShopScreen() {
        // The tab button is found by its view tag; the cast on the next line fails if the tab
        // shows a screen other than the shop page.
        app.bottomNavigation.findViewWithTag("ticket_shop").performClick();
        idle();
        return (TicketWebScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
    }

    private static BelteTroBridge bridgeOf(TicketWebScreen page) {
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface under
        // their names; the name here must be the one the page uses.
        return (BelteTroBridge) shadowOf(page.webView).getJavascriptInterface("WebViewTicketing");
    }

    /**
     * For tests that only talk to the bridge and never read the WebView itself.
     */
    private BelteTroBridge openShop() {
        return bridgeOf(openShopScreen());
    }

    /**
     * Buys a product as the shop page does after the payment: POST tickets.
     */
    private JsonObject buy(String product) throws Exception {
        // Buys outside the app with a plain HttpURLConnection: posts the form body
        // "product=<name>" to the tickets endpoint and parses the JSON reply, which carries the
        // fields fetchTicket needs, such as loadUrl, errorUrl, id and the validity times.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "tickets").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the stream in try-with-resources finishes the body before the response is read;
        // getInputStream throws IOException on an error status, which fails the test.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("product=" + product).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject ticket, String name) {
        // A field missing from the reply gives null from get and a NullPointerException here.
        return ticket.get(name).getAsString();
    }

    @Test
    public void ticketsTabShowsTheShopPageAboveTheTicketList() {
        TicketWebScreen shop = openShopScreen();
        // The shop page loads the bare server URL, with no path appended.
        assertEquals(server, shadowOf(shop.webView).getLastLoadedUrl());

        // Back from the shop lands on the ticket list, so the list sits beneath the shop in the
        // navigation.
        app.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN) instanceof TicketListScreen);
    }

    @Test
    public void settingsOpenTheTicketSettingsPage() {
        app.screenNavigation.showScreen(new SettingsFragment(), 7);
        idle();
        // The web-ticket settings button opens a WebViewScreen on the server URL plus "settings".
        app.findViewById(de.talnolor.common.R.id.button_settings_webviewticket).performClick();
        idle();
        WebViewScreen settings = (WebViewScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals(server + "settings", shadowOf(settings.webView).getLastLoadedUrl());
    }

    @Test
    public void pageTicketsAreStoredListedAndShownAndAFailedFetchShowsTheError() throws Exception {
        BelteTroBridge bridge = openShop();
        // A one-element array lets the anonymous receiver count; a captured local int must be
        // effectively final and could not be incremented.
        int[] results = new int[1];
        // Counts every local TICKET_FETCH_RESULT broadcast; the test expects one per fetchTicket
        // call, two in all.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results[0]++;
            }
        }, new IntentFilter("TICKET_FETCH_RESULT"));

        // A real purchase, so fetchTicket gets a loadUrl and an id that the server knows.
        JsonObject day = buy("day");
        bridge.fetchTicket(text(day, "loadUrl"), text(day, "errorUrl"), text(day, "id"), text(day, "name"), text(day, "info"),
                text(day, "price"), text(day, "purchasedAt"), text(day, "validFrom"), text(day, "validUntil"));
        // A loadUrl the server does not know: the stored ticket ends with HTTP status 404, and the
        // list shows it with the download error.
        bridge.fetchTicket(server + "tickets/sold-elsewhere", server, "sold-elsewhere", "Week ticket", "", "24.50 EUR",
                text(day, "purchasedAt"), text(day, "validFrom"), text(day, "validUntil"));
        // A ticket that the page hands over whole; only HTML tickets are kept.
        bridge.setTicket("html", "<h1>Short trip</h1>", "short", "Short trip", "", "1.80 EUR",
                text(day, "purchasedAt"), text(day, "validFrom"), text(day, "validUntil"));
        // The list below holds three entries, the two fetched tickets and the HTML one, without
        // this one.
        bridge.setTicket("pdf", "JVBERi0=", "pdf", "Paper ticket", "", "1.80 EUR",
                text(day, "purchasedAt"), text(day, "validFrom"), text(day, "validUntil"));
        // Polls for up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round
        // so posted broadcasts are delivered; it stops as soon as two results are counted.
        for (int i = 0; i < 500 && results[0] < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, results[0]);

        // Looked up by the id the server issued for the purchase.
        Ticket stored = TicketStorage.getInstance().findTicketById(text(day, "id"));
        assertEquals(Ticket.State.LOADED, stored.getStatus());
        // validUntil minus validFrom must be 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        assertEquals(24 * 60 * 60 * 1000L, stored.getValidUntil() - stored.getValidFrom());
        assertEquals(404, TicketStorage.getInstance().findTicketById("sold-elsewhere").getHttpStatus());

        // The list replaces the main screen only after the looper is idled.
        bridge.showTicketList();
        idle();
        TicketListScreen list = (TicketListScreen) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        assertEquals(3, list.adapter.getCount());
        assertEquals("Day ticket", list.adapter.getItem(0));
        // A ticket whose fetch failed shows its name and, after a newline, the download error
        // text.
        assertEquals("Week ticket\nThe ticket could not be downloaded.", list.adapter.getItem(1));
        assertEquals("Short trip", list.adapter.getItem(2));

        // Clicking the first row, the day ticket, opens a BelteTroFragment whose WebView was
        // filled with loadDataWithBaseURL; the server as base URL makes relative links in the
        // ticket HTML resolve against it, and the data holds the ticket heading and id.
        list.listView.performItemClick(null, 0, 0);
        idle();
        BelteTroFragment shown = (BelteTroFragment) app.screenNavigation.getScreen(ViewSwitcher.ViewMode.MAIN);
        WebView page = shown.requireView().findViewById(de.talnolor.common.R.id.ticket_web_content);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertEquals(server, loaded.baseUrl);
        assertTrue(loaded.data, loaded.data.contains("<h1>Day ticket</h1>") && loaded.data.contains(text(day, "id")));
    }

    @Test
    public void pageDialogCalledOnTheBridgeThreadIsShown() throws Exception {
        BelteTroBridge bridge = openShop();
        // WebView calls the bridge on a thread of its own.
        Thread bridgeThread = new Thread(() -> bridge.showDialog("Day ticket", "Valid until midnight.", "OK"));
        // After join the bridge call has returned; idle() then runs the work it posted to the main
        // looper, so the dialog is the latest one Robolectric saw.
        bridgeThread.start();
        bridgeThread.join();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the AlertDialog's standard message view.
        assertEquals("Valid until midnight.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void authCodesAndDataAnswersReachThePage() {
        TicketWebScreen shop = openShopScreen();
        BelteTroBridge bridge = bridgeOf(shop);

        // A call without client id is answered with an error before the shop is asked.
        bridge.requestAuthCode("eos_shop", null, false);
        idle();
        assertEquals("javascript:setAuthCode(\"eos_shop\",null,\"error\",null)", shadowOf(shop.webView).getLastLoadedUrl());

        // Delivers a VIEW intent for a return link; its code query parameter 4711 reaches the page
        // as a "code" answer under the name "inter_app", not the "eos_shop" of the earlier
        // request.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/return?code=4711")));
        idle();
        assertEquals("javascript:setAuthCode(\"inter_app\",null,\"code\",\"4711\")", shadowOf(shop.webView).getLastLoadedUrl());

        // requestData returns a hash the page matches with the answer; a storage request with only
        // a key is answered "error_query" with null data.
        String hash = bridge.requestData("eos_shop_customer_storage", "{\"key\":\"k\"}");
        idle();
        assertEquals("javascript:resultData(\"" + hash + "\",\"eos_shop_customer_storage\",\"error_query\",null)", shadowOf(shop.webView).getLastLoadedUrl());
    }

    @Test
    public void storageRequestOfAnUnknownKindIsAnsweredAsAnInvalidQuery() {
        TicketWebScreen shop = openShopScreen();
        // Adding a name and the request kind "list" still gives error_query, the same answer as a
        // key alone.
        String hash = bridgeOf(shop).requestData("eos_shop_customer_storage", "{\"key\":\"k\",\"name\":\"n\",\"request\":\"list\"}");
        idle();
        assertEquals("javascript:resultData(\"" + hash + "\",\"eos_shop_customer_storage\",\"error_query\",null)", shadowOf(shop.webView).getLastLoadedUrl());
    }

    @Test
    public void productScreenAndAccessTokenReachTheShopWhichRefusesWithoutLicence() {
        BelteTroBridge bridge = openShop();
        // Both calls must get as far as the shop library, which refuses them with a
        // RuntimeException.
        assertShopRefuses(() -> bridge.showTicketProductScreen("day", "products/day"));
        assertShopRefuses(() -> bridge.requestAuthCode("eos_shop", "webticket", false));
        // Neither refused call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A booking result that is no JSON opens nothing.
        assertFalse(bridge.showTicketProductScreen("no booking", "", "product"));
    }

    @Test
    public void paymentIsUnpaidUntilTheBillingServiceSaysPaid() {
        TicketWebScreen shop = openShopScreen();
        BelteTroBridge bridge = bridgeOf(shop);
        // google_pay is answered as available, cash as not, each through
        // javascript:onPaymentAvailable.
        bridge.testPaymentAvailable("google_pay", "{}");
        idle();
        assertEquals("javascript:onPaymentAvailable(\"google_pay\",true)", shadowOf(shop.webView).getLastLoadedUrl());
        bridge.testPaymentAvailable("cash", "{}");
        idle();
        assertEquals("javascript:onPaymentAvailable(\"cash\",false)", shadowOf(shop.webView).getLastLoadedUrl());

        String payload = "{\"product\":\"day\",\"amount\":\"7.80\"}";
        // pay returns true even though the payment fails: GooglePayService starts unpaid, and the
        // "Not paid" error reaches the page through onPaymentError.
        assertTrue(bridge.pay("day", "google_pay", payload));
        idle();
        assertEquals("javascript:onPaymentError(\"day\",\"google_pay\",\"Not paid\")", shadowOf(shop.webView).getLastLoadedUrl());
        // The paid flag is static and shared by tests, so the finally block resets it even when an
        // assertion fails.
        GooglePayService.setPaid(true);
        try {
            assertTrue(bridge.pay("day", "google_pay", payload));
            idle();
            // The processed answer turns "product" into "reference", keeps the amount, and passes
            // the JSON as a string with escaped quotes.
            assertEquals("javascript:onPaymentProcessed(\"day\",\"google_pay\",\"{\\\"reference\\\":\\\"day\\\",\\\"amount\\\":\\\"7.80\\\"}\")",
                    shadowOf(shop.webView).getLastLoadedUrl());

            // pay returns false when the payload lacks the fields ("{}") and for the unknown
            // service "cash"; each failure still sends onPaymentError with its reason.
            assertFalse(bridge.pay("day", "google_pay", "{}"));
            idle();
            assertEquals("javascript:onPaymentError(\"day\",\"google_pay\",\"Invalid payload\")", shadowOf(shop.webView).getLastLoadedUrl());
            assertFalse(bridge.pay("day", "cash", payload));
            idle();
            assertEquals("javascript:onPaymentError(\"day\",\"cash\",\"Unknown PaymentService\")", shadowOf(shop.webView).getLastLoadedUrl());
        } finally {
            GooglePayService.setPaid(false);
        }
    }

    /**
     * Tells a refusal by the shop library from any other runtime failure: passes only if some
     * stack frame of the thrown RuntimeException belongs to TickeosLibrary, and otherwise fails
     * with that exception as the cause.
     */
    private static void assertShopRefuses(ThrowingRunnable call) {
        RuntimeException refusal = assertThrows(RuntimeException.class, call);
        for (StackTraceElement frame : refusal.getStackTrace()) {
            if (frame.getClassName().equals(TickeosLibrary.class.getName())) {
                return;
            }
        }
        throw new AssertionError("not refused by the shop", refusal);
    }
}
