/*
 * Exposes ticket shop operations to JavaScript running in a WebView: storing and fetching tickets,
 * starting payments, reading configuration and per-bridge key/value pairs, opening native screens
 * and tracking events. JavaScript interface calls arrive off the UI thread, so UI work is posted
 * to the activity's UI thread and longer work goes to AsyncKt or lifecycle-scoped coroutines.
 * Results reach the page later: payment outcomes travel through PaymentCallback and
 * CallbackRunnable into jsCallback as javascript: URLs, availability results through
 * AvailabilityCallback, and finished fetches through a local broadcast. PaymentServices and
 * TicketFetchers must be assigned before pay, testPaymentAvailable or fetchTicket run, or those
 * calls throw.
 */
package app.beltetro;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;

import app.data.DateAndTime;
import app.data.TariffBookingResult;
import app.data.TicketProduct;
import app.data.TicketProductFactory;
import app.eos.EosProductRequest;
import app.services.ServiceLocator;
import app.services.TicketListOpener;
import app.store.ValueStore;
import app.ticketlist.TicketListScreen;
import app.util.BelteTroUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.BelteTro;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.PaymentService;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.ticketing.web.EosDataRequestHelper;
import de.talnolor.ticketing.web.TicketAuthenticationHelper;
import de.talnolor.ticketing.web.TicketStorage;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AsyncKt;
import de.talnolor.utils.Result;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

public class BelteTroBridge {
    public final Activity activity;
    /**
     * Only the entry under "eos_shop" is ever read, by requestAuthCode.
     */
    public final Map<String, TicketAuthenticationHelper> authHelpers;
    public final String reconstructionKey;
    public final String shopContext;
    public final String tariffResultAdditionalData;
    public final EosDataRequestHelper eosDataRequestHelper;
    public final LifecycleOwner lifecycleOwner;
    /**
     * Receives javascript: URLs that report payment outcomes back to the page; the creator decides
     * how to run them, for example BelteTroFragment loads them into its own WebView.
     */
    public final ResultCallback<String> jsCallback;
    public final ViewSwitcher navigation;
    /**
     * Belongs to this bridge instance and is filled only through putValue, so values the page
     * stores live exactly as long as the bridge.
     */
    public final ValueStore valueStore;

    public BelteTroBridge(@NonNull LifecycleOwner lifecycleOwner, @NonNull Activity activity,
                           @NonNull ViewSwitcher navigation, @Nullable String shopContext,
                           @Nullable String reconstructionKey, @Nullable String tariffResultAdditionalData,
                           @NonNull Map<String, TicketAuthenticationHelper> authHelpers,
                           @Nullable EosDataRequestHelper eosDataRequestHelper,
                           @NonNull ResultCallback<String> finisher) {
        this.lifecycleOwner = lifecycleOwner;
        this.activity = activity;
        this.navigation = navigation;
        this.shopContext = shopContext;
        this.reconstructionKey = reconstructionKey;
        this.tariffResultAdditionalData = tariffResultAdditionalData;
        this.authHelpers = authHelpers;
        valueStore = new ValueStore();
        this.eosDataRequestHelper = eosDataRequestHelper;
        jsCallback = finisher;
    }

    /**
     * Builds a Ticket from strings supplied by the page; each date string goes through parseDate,
     * so an unparsable or null date becomes 0 instead of failing the call.
     */
    public final Ticket buildTicket(String id, String name, String info, String price, String purchasedAt, String validFrom, String validUntil) {
        long valFrom = parseDate(validFrom);
        long valUntil = parseDate(validUntil);
        long purchasedAtL = parseDate(purchasedAt);
        Ticket ticket = new Ticket();
        ticket.setId(id);
        ticket.setName(name);
        ticket.setInfo(info);
        ticket.setPrice(price);
        ticket.setPurchasedAt(purchasedAtL);
        ticket.setValidFrom(valFrom);
        ticket.setValidUntil(valUntil);
        return ticket;
    }

    /**
     * Flattens a JSON object into string pairs for tracking. Null input, or text that is not a
     * JSON object, gives an empty map; a JSONException from getString ends the loop but keeps the
     * entries already added.
     */
    public final Map<String, String> parseJsonMap(String data) {
        HashMap<String, String> result = new HashMap<>();
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, object.getString(key));
                }
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    public final long parseDate(String validUntil) {
        try {
            // Every "Z" is removed before parsing, so a trailing UTC marker never reaches
            // DateAndTime.parse; any exception, including a NullPointerException on null input,
            // yields 0.
            return DateAndTime.parse(validUntil.replace("Z", "")).time.millis;
        } catch (Exception e) {
            return 0;
        }
    }


    @JavascriptInterface
    @Keep
    public void close() {
        // JavaScript interface methods are not called on the UI thread, so the navigation change
        // is posted to it.
        activity.runOnUiThread(navigation::clearBackStack);
    }

    @JavascriptInterface
    @Keep
    public void fetchTicket(String loadUrl, String errUrl, String id, String name, String info, String price, String purchasedAt, String validFrom, String validUntil) {
        Ticket ticket = buildTicket(id, name, info, price, purchasedAt, validFrom, validUntil);
        ticket.setLoadURL(loadUrl);
        ticket.setErrorURL(errUrl);
        // The ticket is stored as LOADING before the fetch starts, so it is present while the
        // fetcher works; an IllegalArgumentException from insert is ignored and fetching still
        // goes ahead.
        ticket.setStatus(Ticket.State.LOADING);
        try {
            TicketStorage.getInstance().insert(ticket);
        } catch (IllegalArgumentException e) {
        }
        Activity context = activity;
        TicketResultBroadcaster finishCallback = new TicketResultBroadcaster(this);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ticket, "ticket");
        Intrinsics.checkNotNullParameter(finishCallback, "onTicketLoaded");
        List<? extends TicketFetcher> list = TicketFetchers.ticketFetchers;
        TicketFetcher ticketFetcher = null;
        // The fetcher list is a static assigned elsewhere; if it was never assigned the call
        // throws rather than skipping the fetch.
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fetchers");
            throw null;
        }
        // The first fetcher whose canFetch accepts the ticket is used; if none does, no fetch
        // starts and the ticket stays LOADING in storage.
        for (TicketFetcher fetcher : list) {
            if (fetcher.canFetch(ticket)) {
                ticketFetcher = fetcher;
                break;
            }
        }
        if (ticketFetcher != null) {
            // Runs the fetch off the calling thread; when the fetcher invokes finishCallback,
            // TicketResultBroadcaster sends the TICKET_FETCH_RESULT local broadcast.
            AsyncKt.async(new FetchTicketTask(ticketFetcher, context, ticket, finishCallback));
        }
    }

    @JavascriptInterface
    @Keep
    public String getProperty(String key) {
        // Answers null when the configuration has no value for the key.
        return MainConfig.instance.properties.getString(key, null);
    }

    @JavascriptInterface
    @Keep
    public String getReconstructionKey() {
        return reconstructionKey;
    }

    @JavascriptInterface
    @Keep
    public String getShopContext() {
        return shopContext;
    }

    @JavascriptInterface
    @Keep
    public String getTariffResultAdditionalData() {
        return tariffResultAdditionalData;
    }

    @JavascriptInterface
    @Keep
    public String getValue(String key) {
        return valueStore.values.get(key);
    }

    @JavascriptInterface
    @Keep
    public boolean pay(String referenceKey, String paymentServiceKey, String payload) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        PaymentCallback cb = new PaymentCallback(this, referenceKey, paymentServiceKey);
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(paymentServiceKey, "paymentServiceKey");
        Intrinsics.checkNotNullParameter(referenceKey, "referenceKey");
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(cb, "callback");
        Intrinsics.checkNotNullParameter(paymentServiceKey, "paymentServiceKey");
        List<? extends PaymentService> services = PaymentServices.paymentServices;
        PaymentService paymentService = null;
        if (services == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentServices");
            throw null;
        }
        // Services are matched by exact key equality; if several share a key, the first in the
        // list is used.
        for (PaymentService service : services) {
            if (Intrinsics.areEqual(service.getPaymentServiceKey(), paymentServiceKey)) {
                paymentService = service;
                break;
            }
        }
        boolean started = false;
        if (paymentService != null) {
            if (paymentService.isValidPayload(payload)) {
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycleOwner.lifecycle");
                // launchWhenStarted holds the payment task until the lifecycle owner is at least
                // STARTED, which ties the payment to the screen's lifecycle.
                LifecycleKt.getCoroutineScope(lifecycle).launchWhenStarted(new PaymentProcessTask(paymentService, null, payload, lifecycleOwner, cb, referenceKey));
                started = true;
            } else {
                // An invalid payload or an unknown service key becomes a Result.Failure, so the
                // page gets onPaymentError with that message while pay itself returns false.
                cb.accept(new Result.Failure(new Exception("Invalid payload")));
            }
        } else {
            cb.accept(new Result.Failure(new Exception("Unknown PaymentService")));
        }
        return started;
    }

    @JavascriptInterface
    @Keep
    public void putValue(String key, String value) {
        valueStore.values.put(key, value);
    }

    @JavascriptInterface
    @Keep
    public void requestAuthCode(String shopKey, String data, boolean force) {
        // Only the "eos_shop" shop key is served; any other key, or a missing helper in the map,
        // makes the call do nothing.
        TicketAuthenticationHelper ticketAuthenticationHelper = "eos_shop".equals(shopKey) ? authHelpers.get("eos_shop") : null;
        if (ticketAuthenticationHelper != null) {
            ticketAuthenticationHelper.requestToken(data, force);
        }
    }

    @JavascriptInterface
    @Keep
    public String requestData(String dataType, String data) {
        EosDataRequestHelper eosDataRequestHelper = this.eosDataRequestHelper;
        if (eosDataRequestHelper != null) {
            // Without a data request helper every request answers null.
            return eosDataRequestHelper.handleRequest(dataType, data);
        }
        return null;
    }

    @JavascriptInterface
    @Keep
    public void setTicket(String type, String ticketOrReference, String id, String name, String info, String price, String purchasedAt, String validFrom, String validUntil) {
        // The type is compared after upper-casing, so "html" and "HTML" both pass; any other type
        // is ignored, and a null type throws.
        if (!"HTML".equals(type.toUpperCase())) {
            return;
        }
        Ticket ticket = buildTicket(id, name, info, price, purchasedAt, validFrom, validUntil);
        ticket.setTicketObject(ticketOrReference);
        ticket.setTicketObjectType(Ticket.TicketType.HTML);
        ticket.setStatus(Ticket.State.LOADED);
        // Unlike fetchTicket, the ticket arrives with its content, so it is stored directly as
        // LOADED with the HTML it carries.
        TicketStorage.getInstance().set(ticket);
    }

    @JavascriptInterface
    @Keep
    public void showDialog(String title, String message, String buttonTitle) {
        // The button has no listener, so tapping it only dismisses the dialog; the dialog can also
        // be cancelled.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(buttonTitle, null).setCancelable(true).show());
    }

    @JavascriptInterface
    @Keep
    public void showTicketList() {
        activity.runOnUiThread(this::openTicketList);
    }

    private void openTicketList() {
        // When the built-in ticket list screen is enabled it replaces the back stack; otherwise a
        // registered TicketListOpener is used, and with neither available nothing happens.
        if (BelteTroUtils.isTicketListScreenEnabled()) {
            navigation.clearBackStack();
            ViewSwitcher navigation = this.navigation;
            Intrinsics.checkNotNullParameter(navigation, "navigation");
            navigation.showWithState(new TicketListScreen(), BelteTro.INSTANCE, 12);
            return;
        }
        TicketListOpener opener = ServiceLocator.get(TicketListOpener.class);
        if (opener != null) {
            this.navigation.clearBackStack();
            opener.open(1);
        }
    }

    @JavascriptInterface
    @Keep
    public boolean showTicketProductScreen(String param, String ticketingData) {
        // Defaults the type to "relation", so the two arguments are read as reconstruction key and
        // path.
        return showTicketProductScreen(param, ticketingData, "relation");
    }

    @JavascriptInterface
    @Keep
    public void testPaymentAvailable(String paymentServiceKey, String paymentPayload) {
        // Unlike pay, no payload validation happens here; an unknown service key, or a launch that
        // returns no job, answers false through AvailabilityCallback.
        ResultCallback<Boolean> cb = new AvailabilityCallback(this, paymentServiceKey);
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(paymentServiceKey, "paymentServiceKey");
        Intrinsics.checkNotNullParameter(paymentPayload, "testPayload");
        Intrinsics.checkNotNullParameter(cb, "callback");
        Intrinsics.checkNotNullParameter(paymentServiceKey, "paymentServiceKey");
        List<? extends PaymentService> services = PaymentServices.paymentServices;
        PaymentService paymentService = null;
        if (services == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentServices");
            throw null;
        }
        for (PaymentService service : services) {
            if (Intrinsics.areEqual(service.getPaymentServiceKey(), paymentServiceKey)) {
                paymentService = service;
                break;
            }
        }
        if (paymentService != null) {

            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycleOwner.lifecycle");
            if (LifecycleKt.getCoroutineScope(lifecycle).launchWhenStarted(new PaymentTestTask(paymentService, null, lifecycleOwner, cb, paymentPayload)) != null) {
                return;
            }
        }
        cb.accept(Boolean.FALSE);
    }

    @JavascriptInterface
    @Keep
    public void trackEvent(String event, String properties) {
        // Events go under the fixed "webticketing" category with properties from parseJsonMap, so
        // malformed properties are sent as an empty map.
        Webbug.trackExternalEvent("webticketing", event, parseJsonMap(properties));
    }

    @JavascriptInterface
    @Keep
    public void trackScreen(String screenName, String properties) {
        Webbug.trackExternalScreen(activity, "webticketing", screenName, parseJsonMap(properties));
    }

    @JavascriptInterface
    @Keep
    public boolean showTicketProductScreen(String bookingResultOrReconKey, String tariffContentOrPath, String type) {
        // Without a registered TicketEosConnector no product screen can be shown, and the call
        // returns false.
        TicketEosConnector connector = ServiceLocator.get(TicketEosConnector.class);
        if (connector == null) {
            return false;
        }
        TicketProduct productBuilder = null;
        if (type != null) {
            if (!type.equals("relation")) {
                // For "product" the first argument is TariffBookingResult JSON and the second is
                // tariff content; a SerializationException leaves no product, so the call returns
                // false.
                if (type.equals("product")) {
                    Intrinsics.checkNotNullParameter(bookingResultOrReconKey, "bookingResult");
                    Intrinsics.checkNotNullParameter(tariffContentOrPath, "tariffContent");
                    try {
                        productBuilder = TicketProductFactory.INSTANCE.fromBookingResult((TariffBookingResult) Json.Default.decodeFromString(TariffBookingResult.Serializer.INSTANCE, bookingResultOrReconKey), tariffContentOrPath, null);
                    } catch (SerializationException e) {
                    }
                }
            } else {
                Intrinsics.checkNotNullParameter(bookingResultOrReconKey, "reconstructionKey");
                Intrinsics.checkNotNullParameter(tariffContentOrPath, "path");
                // For "relation" the product carries only the path and the reconstruction key,
                // with every other field empty, zero or false.
                productBuilder = new TicketProduct(TalnolorDataTypes.TicketingLibraryType.EOS, 0, null, null, null, null, null, null, null, null, null, null, 0, null, false, tariffContentOrPath, bookingResultOrReconKey);
            }
        }
        // A null or unrecognised type also ends here with false.
        if (productBuilder == null) {
            return false;
        }
        connector.showProduct(activity, new EosProductRequest(productBuilder));
        return true;
    }
}
