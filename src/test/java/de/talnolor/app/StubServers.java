package de.talnolor.app;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import stubs.JourneyPlannerServer;
import stubs.MapDataServer;
import stubs.NewsFeedServer;
import stubs.PushServer;
import stubs.ShopBackendServer;
import stubs.TicketServer;
import stubs.UsageReceiver;

/**
 * Starts the stand-in servers under stubs/ for the tests and the start command, each once per
 * test run on a free port of this machine, and points the setting that names it at it.
 * The Application reloads the shipped settings for each test, so call the server's method after
 * the Application is created (in the test or in a {@code @Before}).
 */
public final class StubServers {

    private static final Map<String, String> URLS = new HashMap<>();

    private StubServers() {
    }

    /**
     * Starts the server that {@code start} starts, unless it runs already, and sets
     * {@code settingKey} to the base URL that it answers on.
     */
    public static synchronized String start(String settingKey, Callable<String> start) {
        String url = URLS.get(settingKey);
        if (url == null) {
            try {
                url = start.call();
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the stand-in for " + settingKey, e);
            }
            URLS.put(settingKey, url);
        }
        MainConfig.VALUES.values.setProperty(settingKey, url);
        return url;
    }

    /**
     * The news server; RSS_CHANNELS_URL names its channel list (JSON).
     */
    public static String newsFeeds() {
        return start("RSS_CHANNELS_URL", () -> NewsFeedServer.start() + "/channels");
    }

    /**
     * The web ticket server: its shop (WEB_BASE_URL) and settings page (TICKETING_WEB_SETTING_URL);
     * HTTPS connections of this run trust its certificate.
     */
    public static String ticketServer() {
        String url = start("WEB_BASE_URL", TicketServer::start);
        MainConfig.VALUES.values.setProperty("TICKETING_WEB_SETTING_URL", url + "settings");
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(TicketServer.clientContext().getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("cannot trust the web ticket server", e);
        }
        return url;
    }

    /**
     * The journey-planner server (stubs/journey-planner), under BASE_URL.
     */
    public static String journeyPlanner() {
        return start("BASE_URL", JourneyPlannerServer::start);
    }

    /**
     * The map-data server (stubs/map-data): map styles under MAP_STYLE_URL (the map's name is
     * appended) and tiles under MAP_TILE_URL.
     */
    public static String mapData() {
        String url = start("MAP_STYLE_URL", () -> MapDataServer.start() + "style/");
        String base = url.substring(0, url.length() - "style/".length());
        MainConfig.VALUES.values.setProperty("MAP_TILE_URL", base + "tiles/{z}/{x}/{y}.png");
        return base;
    }

    /**
     * The ticket shop's backend (stubs/shop-backend). The shop reads no setting for it: its
     * address goes into the Backend that ShopTestSupport makes active.
     */
    public static String shopBackend() {
        return start("SHOP_BACKEND_URL", ShopBackendServer::start);
    }

    /**
     * The receiver of the HTTP usage tracker (setting TRACKING_URL).
     */
    public static String usageReceiver() {
        return start("TRACKING_URL", UsageReceiver::start);
    }

    /**
     * The push server stand-in (stubs/push-server).
     */
    public static String pushServer() {
        return start("PUSH_SERVER_URL", PushServer::start);
    }

    /**
     * Starts every stand-in that the program needs, for the start command.
     */
    public static void startAll() {
        newsFeeds();
        ticketServer();
        journeyPlanner();
        mapData();
        usageReceiver();
        pushServer();
    }
}
