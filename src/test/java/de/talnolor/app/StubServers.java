package de.talnolor.app;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import stubs.JourneyPlannerServer;
import stubs.NewsFeedServer;
import stubs.TicketServer;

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
     * Starts every stand-in that the program needs, for the start command.
     */
    public static void startAll() {
        newsFeeds();
        ticketServer();
        journeyPlanner();
    }
}
