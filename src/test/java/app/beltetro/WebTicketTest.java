package app.beltetro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ticketlist.TicketListScreen;
import de.talnolor.app.StubServers;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.main.TalnolorApp;
import web.TicketWebScreen;

/**
 * The web tickets: the Tickets tab with the stand-in's shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTicketTest {

    private String server;
    private TalnolorApp app;

    @Before
    public void startApp() {
        server = StubServers.ticketServer();
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
}
