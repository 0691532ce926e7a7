package de.rendavia.mticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.rendavia.mticket.auth2.LoginCredentials;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.request.login.LoginRequest;
import de.rendavia.mticket.session.SessionManager;
import de.talnolor.app.StubServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts shop tests behind the licence: the shipped licence file is a placeholder, so the code's
 * own check never yields a Backend. A test starts the shop's backend stand-in and puts a Backend
 * aimed at it (stubs/shop-backend/backend.json plus the stand-in's address) into BackendRegistry
 * itself, by reflection, as the licence would; the code has no setter for it. Also logs in at the
 * stand-in, runs the jobs the shop enqueued, and clears the shop's static state between tests
 * (Robolectric keeps static fields from one test to the next).
 */
public final class ShopTestSupport {

    /** Static fields of the shop that hold a context, the session or the backend of a test. */
    private static final String[][] STATE = {
            {"backendconfig.BackendRegistry", "backends", "defaultBackendId", "activeBackend", "loaded"},
            {"backend.BackendHolder", "instance"},
            {"database.DatabaseProvider", "sInstance", "sContext"},
            {"library.TickeosLibraryInternal", "initialized", "noChangesDetected", "downloading", "metaSyncDone", "loginListeners",
                    "resourceListeners", "productSyncListeners", "messageListeners", "purchaseListeners", "ticketSyncListeners",
                    "ticketDownloadListeners", "pendingIntents"},
            {"library.TickeosLibrary", "listeners", "started"},
            {"session.SessionManager", "authorizations", "accessToken", "tconnectUsername", "password", "username",
                    "purchaseConfirmed", "authType", "sessionChangedListeners", "dynamicContentListeners"},
            {"TickeosActivity", "sessionChangedListener", "sharedPrefsListener"},
            {"LaunchMessages", "appContext", "messages"},
            {"common.ServerClock", "serverTimeOffset"},
            {"drawable.DrawableCache", "instance"},
            {"identifier.DeviceIdentifierProvider", "instance"},
            {"fragment.context.CartContextStorage", "instance"},
            {"services.sync.tickets.TicketSyncService", "sIntent"},
            {"services.sync.tickets.TicketDownloadService", "sIntent"},
            {"services.sync.manifest.ManifestSyncService", "sIntent"},
            {"sharedprefs.MobileShopPrefs", "listeners"},
            {"resubmit.PurchaseDialogListener", "instance"},
    };

    /** How often a shop host was created in this test run. */
    private static final AtomicInteger SHOP_STARTS = new AtomicInteger();

    private ShopTestSupport() {
    }

    /**
     * Starts the stand-in and makes a Backend aimed at it the active one, with a fresh shop
     * state. Call it after the Application is created.
     */
    public static Backend standBehindLicence() throws Exception {
        clearShopState();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ShopStartCounter());
        URL url = new URL(StubServers.shopBackend());
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "shop-backend", "backend.json")),
                StandardCharsets.UTF_8).replace("$base", url.toString())).getAsJsonObject();
        json.addProperty("backendHost", url.getHost());
        JsonObject port = new JsonObject();
        port.addProperty("value", url.getPort());
        json.add("mPort", port);
        Backend backend = new Gson().fromJson(json, Backend.class);
        Map<String, Backend> backends = new LinkedHashMap<>();
        backends.put(backend.getIdentifier(), backend);
        setStatic(BackendRegistry.class, "backends", backends);
        setStatic(BackendRegistry.class, "defaultBackendId", backend.getIdentifier());
        setStatic(BackendRegistry.class, "activeBackend", backend);
        setStatic(BackendRegistry.class, "loaded", true);
        return backend;
    }

    /**
     * Opens the shop's host with the intent the library built, and waits until the first start
     * has settled: on a backend's first start the shop refreshes the session (a logout request)
     * and then rebuilds itself.
     */
    public static ActivityController<TickeosActivity> openShop(Intent intent) throws InterruptedException {
        int before = SHOP_STARTS.get();
        ActivityController<TickeosActivity> shop = Robolectric.buildActivity(TickeosActivity.class, intent).setup();
        settle("the first start's session refresh", before + 2);
        return shop;
    }

    /**
     * Puts the shop behind the licence and opens its dashboard from a host activity of its own,
     * as the app's entry does.
     */
    public static ActivityController<TickeosActivity> openDashboard() throws Exception {
        standBehindLicence();
        return openDashboard(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Opens the shop's dashboard from the host, which is behind the licence already. */
    public static ActivityController<TickeosActivity> openDashboard(Activity host) throws InterruptedException {
        TickeosLibrary.showDashboard(host);
        return openShop(shadowOf(host).getNextStartedActivity());
    }

    /** Opens the dashboard behind the licence and logs the customer in. */
    public static ActivityController<TickeosActivity> openDashboardAs(String username, String password) throws Exception {
        ActivityController<TickeosActivity> shop = openDashboard();
        logIn(shop, username, password);
        return shop;
    }

    /**
     * Logs in at the stand-in with the shop's own login request, stores the session as the shop
     * does after a login, and waits until the shop is done rebuilding itself, if it does.
     */
    public static void logIn(ActivityController<TickeosActivity> shop, String username, String password) throws Exception {
        int before = SHOP_STARTS.get();
        LoginResponse response = (LoginResponse) LoginRequest.create(shop.get(), new LoginCredentials(username, password)).execute();
        SessionManager.login(shop.get(), username, response.getAuthorizationTypes(), true);
        settle("the shop after the login", before);
    }

    /**
     * Runs the work that the shop enqueued for {@code service} (JobScheduler runs nothing under
     * Robolectric) with the intent it was enqueued with, then clears the job. The screens' loads
     * finish first: the shop stores a ticket by replacing its row, which deletes its meta (ON
     * DELETE CASCADE) until the meta is inserted again, and a load reading in between would show
     * the ticket missing until the next load.
     */
    public static void runEnqueuedJob(Context context, Class<? extends JobIntentService> service) throws Exception {
        finishBackgroundTasks();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = null;
        for (JobInfo pending : scheduler.getAllPendingJobs()) {
            if (pending.getService().getClassName().equals(service.getName())) {
                job = pending;
            }
        }
        if (job == null) {
            throw new AssertionError(service.getSimpleName() + " was not enqueued: " + scheduler.getAllPendingJobs());
        }
        scheduler.cancel(job.getId());
        Intent intent = null;
        try {
            intent = (Intent) getStatic(service, "sIntent");
        } catch (NoSuchFieldException e) {
            // services without a kept intent are enqueued with a plain one
        }
        if (intent == null) {
            intent = new Intent(context, service);
        }
        JobIntentService instance = Robolectric.buildService(service).create().get();
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(instance, intent);
    }

    /** Lets the main looper and the background tasks run until the condition holds, at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The shop's top screen, once the main looper has run. */
    public static Object top(TickeosActivity shop) {
        shadowOf(Looper.getMainLooper()).idle();
        return shop.getEosFragmentManager().getTopFragment();
    }

    /**
     * What the browser does with a page that sends it on: loads the URL and returns the address
     * of the page's {@code location.href}, or null if the page names none.
     */
    public static String nextLocation(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Matcher next = Pattern.compile("location.href='([^']+)'").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return next.find() ? next.group(1) : null;
        }
    }

    /** The texts of the text views in the tree, each ending in a line break. */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /**
     * Waits until the shop host was created at least {@code starts} times in all, no background
     * task runs and the host was not rebuilt again for half a second (a session change may rebuild
     * it, once or more, also when a request of the first start answers late; a later rebuild
     * would stop the ticket sync that a test runs next).
     */
    private static void settle(String what, int starts) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        int seen = -1;
        long stableSince = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = SHOP_STARTS.get();
            if (count != seen) {
                seen = count;
                stableSince = System.currentTimeMillis();
            } else if (count >= starts && !backgroundTasksRunning() && System.currentTimeMillis() - stableSince > 500) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Lets the shop's background tasks finish and deliver their results while this test's main
     * looper still runs them (a late result would lay out a finished test's views), at most 5 s.
     */
    public static void finishBackgroundTasks() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (backgroundTasksRunning() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean backgroundTasksRunning() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Forgets the backend, session, database and listeners an earlier test left behind. */
    @SuppressWarnings("rawtypes")
    public static void clearShopState() throws Exception {
        finishBackgroundTasks();
        // JobIntentService keeps the JobScheduler of the first test's application.
        ((Map) field(JobIntentService.class, "sClassWorkEnqueuer").get(null)).clear();
        for (String[] entry : STATE) {
            Class<?> type = Class.forName("de.rendavia.mticket." + entry[0]);
            for (int i = 1; i < entry.length; i++) {
                Field field = field(type, entry[i]);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection) value).clear();
                } else if (value instanceof Map) {
                    ((Map) value).clear();
                } else if (value instanceof Bundle) {
                    ((Bundle) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
                }
            }
        }
    }

    private static final class ShopStartCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof TickeosActivity) {
                SHOP_STARTS.incrementAndGet();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
