package de.talnolor.ticketing.web;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import eos.CustomerDataCallback;
import eos.TicketingServices;
import eos.StorageDeleteCallback;
import eos.StorageSaveCallback;
import eos.StorageLoadCallback;

import de.talnolor.ticketing.EosLoginEventListener;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.utils.EncryptionUtils;

import beltetro.BelteTroOwner;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * JavaScript bridge companion class to access EOS shop customer data.
 */
public final class EosDataRequestHelper extends TicketLifecycleObserver implements EosLoginEventListener {

    /**
     * Remember that a login has been requested.
     */
    @Deprecated
    public static boolean loginPending = false;

    @Deprecated
    public static String pendingProvider;

    @Deprecated
    public static String pendingJson;

    // handle to the connector, may be null
    public final Lazy<Object> connectorHolder = LazyKt.lazy(EosDataConnectorSupplier.INSTANCE);

    /**
     * Runs on every resume of the owner, and through onUserLoggedIn right after a login. It acts
     * only when a request is waiting with both provider and JSON set. The flag is cleared first,
     * so a second trigger does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void checkLoginTrigger() {
        if (loginPending && pendingProvider != null && pendingJson != null) {
            loginPending = false;
            final TicketEosConnector connector = getConnector();
            // If the login was cancelled or no connector is present, the page still gets a reply.
            // The reply uses the same hash that handleRequest returned, so the page can match it.
            if (connector != null && connector.isUserLoggedIn(activity)) {
                handleRequest(pendingProvider, pendingJson);
            } else {
                final String hash = EncryptionUtils.md5(pendingProvider + pendingJson);
                owner.sendProviderResult(hash, pendingProvider, "no_user", null);
            }
            // Cleared after replying so that a later resume cannot replay the request.
            pendingProvider = null;
            pendingJson = null;
        }
    }

    public EosDataRequestHelper(@NonNull Activity context, BelteTroOwner owner) {
        super(context, owner);
    }

    /**
     * Listening for login events lets a waiting request resume as soon as the login completes, not
     * only on the next resume.
     */
    @Override
    public void register() {
        super.register();
        final TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.addLoginEventListener(this);
        }
    }

    /**
     * Mirrors register, so the connector no longer calls back into this helper.
     */
    @Override
    public void unregister() {
        super.unregister();
        final TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.removeLoginEventListener(this);
        }
    }

    /**
     * Handles a provider request from the JavaScript bridge.
     * Known providers are:
     * <ul>
     * <li>eos_shop_customer_data</li>
     * <li>eos_shop_customer_storage</li>
     * </ul>
     * For a known provider the connector will be called as defined by the JSON object containing the query.
     * Every time a hash of the payload will be returned. The web page may recompute the
     * hash over {@code provider + jsonObject} to associate an async request to its response.
     * <p>
     * Invalid queries yield the 'error_query' provider response.
     * If a provider is not known 'no_provider' is responded.
     * <p>
     * If the request asks for it and the user is not logged in, the shop login is shown
     * and the request is resumed after the login.
     *
     * @param provider   The provider part for the request
     * @param jsonObject Defines the actual request by JSON object with various parameters
     *                   (key, name, value, request and whether to show the login screen).
     * @return The MD5 hash based on the parameters provider and jsonObject.
     */
    public final String handleRequest(String provider, String jsonObject) {
        // parse JSON to access any details of the request
        final Gson gson = new Gson();
        final ProviderJsonData data = gson.fromJson(jsonObject, ProviderJsonData.class);
        final TicketEosConnector connector = TicketingServices.get(TicketEosConnector.class);
        // The hash is taken over the raw strings as received, joined with no separator, so the
        // page can recompute it from exactly what it sent, e.g. md5("eos_shop_customer_data" +
        // "{...}").
        final String hash = EncryptionUtils.md5(provider + jsonObject);
        // check validity of the request
        if ("eos_shop_customer_storage".equals(provider)) {
            // Storage requests always need key and name, and "set" also needs a value. && binds
            // tighter than ||, so the value check applies only to "set".
            if (data.getKey() == null
                    || "set".equals(data.getRequest()) && data.getValue() == null
                    || data.getName() == null) {
                owner.sendProviderResult(hash, provider, "error_query", null);
                return hash;
            }
        }
        // initiate login if necessary but let the JS request resume on callback to this
        if (data.getShowLoginScreen() && !connector.isUserLoggedIn(activity)) {
            // The waiting request is held in static fields, so only one request can wait for login
            // at a time and a later one replaces it. The hash is returned now; the reply comes
            // later from checkLoginTrigger.
            loginPending = true;
            final TicketEosConnector eosConnector = getConnector();
            if (eosConnector != null) {
                eosConnector.showLoginScreen(activity, true);
            }
            pendingProvider = provider;
            pendingJson = jsonObject;
            return hash;
        }
        /*
         * If the execution reaches this point the user is either logged in or
         * no login was requested.
         */
        else if ("eos_shop_customer_data".equals(provider)) {
            if ("get".equals(data.getRequest())) {
                // The result arrives asynchronously; success and error both answer with the hash
                // returned below.
                connector.getCustomerData(activity, new CustomerDataCallback() {
                    @Override
                    public void onCustomerData(String customerData) {
                        owner.sendProviderResult(
                                hash, provider, "ok", customerData
                        );
                    }

                    @Override
                    public void onError() {
                        owner.sendProviderResult(
                                hash, provider, "error_provider", null
                        );
                    }
                });
            } else {
                owner.sendProviderResult(hash, provider, "error_query", null);
            }
        } else if ("eos_shop_customer_storage".equals(provider)) {
            if ("get".equals(data.getRequest())) {
                connector.getFromCustomerStorage(
                        activity, data.getName(), data.getKey(),
                        new StorageLoadCallback() {
                            // Wraps the value so the page always receives a JSON object, e.g. a"b
                            // becomes {"value":"a\"b"}. A null value becomes the quoted text
                            // "null".
                            @Override
                            public void onLoaded(String name, String value) {
                                // quote special characters in the string for proper encode
                                final String jsonValue = "{\"value\":" + JSONObject.quote(String.valueOf(value)) + "}";
                                owner.sendProviderResult(hash, provider, "ok", jsonValue);
                            }
                        });
            } else if ("set".equals(data.getRequest())) {
                connector.saveIntoCustomerStorage(
                        activity, data.getName(), data.getKey(), data.getValue(),
                        new StorageSaveCallback() {
                            @Override
                            public void onError() {
                                owner.sendProviderResult(
                                        hash, provider, "error_provider", null
                                );
                            }

                            @Override
                            public void onSuccess() {
                                owner.sendProviderResult(
                                        hash, provider, "ok", null
                                );
                            }
                        });
            } else if ("delete".equals(data.getRequest())) {
                connector.deleteFromCustomerStorage(activity, data.getName(), data.getKey(),
                        new StorageDeleteCallback() {
                            @Override
                            public void onError() {
                                owner.sendProviderResult(
                                        hash, provider, "error_provider", null
                                );
                            }

                            @Override
                            public void onSuccess() {
                                owner.sendProviderResult(
                                        hash, provider, "ok", null
                                );
                            }
                        });
            } else {
                owner.sendProviderResult(hash, provider, "error_query", null);
            }
        } else {
            // Unknown providers are answered too, so every request gets a response under its hash.
            owner.sendProviderResult(hash, provider, "no_provider", null);
        }
        return hash;
    }

    /**
     * Resumes a request that waited for login without waiting for the next resume.
     */
    @Override
    public void onUserLoggedIn() {
        checkLoginTrigger();
    }

    @Override
    public void onUserLoggedOut() {
        // nothing to do
    }

    /**
     * Returns whatever connectorHolder holds; callers check for null before use.
     */
    public final TicketEosConnector getConnector() {
        return (TicketEosConnector) connectorHolder.getValue();
    }
}
