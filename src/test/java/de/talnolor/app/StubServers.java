package de.talnolor.app;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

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
     * The push server stand-in (stubs/push-server).
     */
    public static String pushServer() {
        return start("PUSH_SERVER_URL", stubs.PushServer::start);
    }

    /**
     * Starts every stand-in that the program needs, for the start command.
     */
    public static void startAll() {
        pushServer();
    }
}
