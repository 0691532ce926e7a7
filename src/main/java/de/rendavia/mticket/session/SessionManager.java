/*
 * Keeps the shop's login session in static fields that mirror values in MobileShopPrefs. Getters
 * load a value from prefs on first read and cache it, and setters write to memory and prefs. The
 * auth type decides which credential counts: login and loginTconnect set the type and store
 * credentials, and logout resets it to NONE and wipes session data. Session-change listeners are
 * notified after each of these. All state is static and shared app-wide; only the listener sets
 * are built for concurrent use.
 */
package de.rendavia.mticket.session;

import static de.rendavia.mticket.sharedprefs.MobileShopPrefKey.*;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import de.rendavia.mticket.buyticket.payment.PaymentFormHolder;
import de.rendavia.mticket.buyticket.payment.SharedPrefsPaymentStore;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.NoUsernameException;
import de.rendavia.mticket.auth2.Authorization;
import de.rendavia.mticket.request.logout.LogoutRequest;
import de.rendavia.mticket.sharedprefs.DynamicContentListener;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.sharedprefs.OnPrefsChangedListener;
import de.rendavia.mticket.sharedprefs.OnSessionChangedListener;
import de.rendavia.mticket.shortcut.AppShortcuts;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SessionManager {

    /**
     * These caches use null to mean "not loaded yet or cleared", so the matching getter reads
     * prefs again on its next call.
     */
    private static List<Authorization> authorizations;
    private static String accessToken;
    private static String tconnectUsername;
    private static String password;
    private static String username;
    private static Boolean purchaseConfirmed;
    private static MobileShopAuthType authType;
    private static SessionListener listener;
    /**
     * CopyOnWriteArraySet ignores duplicate registrations and iterates over a snapshot, so a
     * listener may register or unregister during a callback without breaking the loop.
     */
    private static CopyOnWriteArraySet<DynamicContentListener> dynamicContentListeners =
            new CopyOnWriteArraySet<>();
    private static CopyOnWriteArraySet<OnSessionChangedListener> sessionChangedListeners =
            new CopyOnWriteArraySet<>();

    /**
     * The type is resolved once per process and then cached. A stored AUTH_TYPE wins; otherwise
     * the default is USER_PASSWORD only if both username and password exist in memory or prefs.
     * For example, a stored username with no password gives NONE. A stored string that is not an
     * enum name makes valueOf throw IllegalArgumentException.
     */
    public static MobileShopAuthType getAuthType(Context context) {
        if (authType == null) {
            String defaultAuthType;
            if ((username != null || MobileShopPrefs.hasKey(context, CUSTOMER_USERNAME))
                    && (password != null
                    || MobileShopPrefs.hasKey(context, CUSTOMER_PASSWORD))) {
                defaultAuthType = MobileShopAuthType.USER_PASSWORD.name();
            } else {
                defaultAuthType = MobileShopAuthType.NONE.name();
            }
            authType = MobileShopAuthType.valueOf(
                    MobileShopPrefs.getString(context, AUTH_TYPE, defaultAuthType));
        }
        return authType;
    }

    /**
     * Only the credential that matches the current auth type is checked, so a leftover password
     * does not count under TCONNECT.
     */
    public static boolean hasCredentials(Context context) {
        switch (getAuthType(context)) {
            case USER_PASSWORD:
                return getPassword(context) != null;
            case AUTHORIZATION:
                // With no AUTHORIZATION JSON stored, Gson's fromJson gets null and returns null,
                // so this case is false.
                return getAuthorizations(context) != null;
            case TCONNECT:
                return getAccessToken(context) != null;
            case ANONYMOUS:
                return true;
            case NONE:
            default:
                return false;
        }
    }

    /**
     * ANONYMOUS and NONE are not authenticated, so isSessionValid is false for an anonymous
     * session even though hasCredentials returns true for it.
     */
    public static boolean isAuthenticated(Context context) {
        final MobileShopAuthType authType = getAuthType(context);
        return authType == MobileShopAuthType.AUTHORIZATION
                || authType == MobileShopAuthType.TCONNECT
                || authType == MobileShopAuthType.USER_PASSWORD;
    }

    /**
     * Unlike peekUsername, this throws NoUsernameException when neither memory nor prefs hold a
     * username.
     */
    public static String getUsername(Context context) throws NoUsernameException {
        if (username == null) {
            if (MobileShopPrefs.hasKey(context, CUSTOMER_USERNAME)) {
                username = MobileShopPrefs.getString(context, CUSTOMER_USERNAME, null);
            } else {
                throw new NoUsernameException();
            }
        }
        return username;
    }

    /**
     * Returns null when nothing is stored. Because null is not cached as a result, prefs are read
     * again on every call until a value appears.
     */
    public static String peekUsername(Context context) {
        if (username == null) {
            username = MobileShopPrefs.getString(context, CUSTOMER_USERNAME, null);
        }
        return username;
    }

    public static boolean isSessionValid(@NonNull Context context) {
        return isAuthenticated(context) && hasCredentials(context);
    }

    /**
     * Sends a LogoutRequest through AuthRequestSender; loginTconnect calls this when it receives
     * no access token.
     */
    public static void refreshAuthorization(Context context) {
        LogoutRequest logoutRequest = new LogoutRequest(context);
        new AuthRequestSender(null, null, context).send(logoutRequest);
    }

    /**
     * A null username is ignored. Prefs are updated only when a username is already persisted, so
     * a user who has never been persisted stays in memory only.
     */
    public static void setUsername(Context context, String username) {
        if (username == null) {
            return;
        }
        // change in memory representation
        if (SessionManager.username == null || !SessionManager.username.equals(username)) {
            SessionManager.username = username;

            if (MobileShopPrefs.hasKey(context, CUSTOMER_USERNAME)) {
                // update username also in shared prefs
                MobileShopPrefs.saveString(context, CUSTOMER_USERNAME, username);
            }
        }
    }

    @Deprecated
    public static boolean hasPassword(Context context) {
        // Checks prefs only; a password held only in memory is not seen.
        return MobileShopPrefs.hasKey(context, CUSTOMER_PASSWORD);
    }

    public static String getTconnectUsername(Context context) {
        if (tconnectUsername == null) {
            tconnectUsername = MobileShopPrefs.getString(context, TCONNECT_USERNAME, null);
        }
        return tconnectUsername;
    }

    /**
     * Marks the purchase as confirmed and optionally persists it.
     */
    public static void setPurchaseConfirmed(Context context, boolean save) {
        // The flag is always set to true. When it is saved, the string "true" is read back through
        // getBoolean in isPurchaseConfirmed.
        purchaseConfirmed = true;
        if (save) {
            MobileShopPrefs
                    .saveString(context, CUSTOMER_CONFIRMED_PURCHASE, String.valueOf(purchaseConfirmed));
        }
    }

    public static void clearPassword(Context context) {
        password = null;
        MobileShopPrefs.removeValue(context, CUSTOMER_PASSWORD);
    }

    /**
     * Writes and notifies only when the new value differs from the stored one. For example, stored
     * false with a call of false does nothing and fires no listeners.
     */
    public static void setDynamicContentRequired(Context context, boolean dynamicContentRequired) {
        Boolean lastDynamicContentRequired = isDynamicContentRequired(context);
        if (lastDynamicContentRequired != dynamicContentRequired) {
            MobileShopPrefs.saveString(context, DYNAMIC_CONTENT_REQUIRED,
                    String.valueOf(dynamicContentRequired));
            for (DynamicContentListener listener : dynamicContentListeners) {
                listener.onDynamicContentRequiredChanged(dynamicContentRequired);
            }
        }
    }

    /**
     * Persisting the type keeps getAuthType from deriving a default again after a restart.
     */
    private static void setAuthType(Context context, MobileShopAuthType authType) {
        SessionManager.authType = authType;
        MobileShopPrefs.saveString(context, AUTH_TYPE, authType.toString());
    }

    /**
     * Passing false sets NONE whatever the current type, even an authenticated one. Stored
     * credentials are left untouched.
     */
    public static void setAnonymousLogin(Context context, boolean anonymousLogin) {
        if (anonymousLogin) {
            setAuthType(context, MobileShopAuthType.ANONYMOUS);
        } else {
            setAuthType(context, MobileShopAuthType.NONE);
        }
    }

    public static boolean isDynamicContentRequired(Context context) {
        return MobileShopPrefs.getBoolean(context, DYNAMIC_CONTENT_REQUIRED, false);
    }

    /**
     * sessionChanged must be computed before setAuthType and the field assignments below, because
     * afterwards isSessionValid and peekUsername already reflect the new login.
     */
    public static void login(Context context, String username, List<Authorization> authorizations,
                             boolean persist) {
        // The logged-in customer logging in again (a purchase confirmation) changes no session.
        boolean sessionChanged = !isSessionValid(context) || !TextUtils.equals(username, peekUsername(context));
        setAuthType(context, MobileShopAuthType.AUTHORIZATION);
        // Memory is overwritten even with null. Prefs change only when persist is true and the
        // value is non-null, yet AUTH_TYPE is always persisted. A non-persisted login therefore
        // keeps AUTHORIZATION as its type after a restart, while the authorizations come from
        // whatever JSON is in prefs.
        SessionManager.username = username;
        SessionManager.authorizations = authorizations;
        if (persist) {
            if (username != null) {
                MobileShopPrefs.saveString(context, CUSTOMER_USERNAME, username);
            }
            if (authorizations != null) {
                // Serialization uses GsonProvider's instance, while getAuthorizations parses with
                // a new Gson.
                String authJson = GsonProvider.getGson().toJson(authorizations);
                MobileShopPrefs.saveString(context, AUTHORIZATION, authJson);
            }
        }

        // The timestamp is saved whether or not persist is set.
        MobileShopPrefs
                .saveString(context, CUSTOMER_LOGIN_TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        // onUserLoggedIn fires on every call, including repeat logins that do not count as a
        // session change.
        if (listener != null) {
            listener.onUserLoggedIn();
        }
        if (sessionChanged) {
            notifySessionChanged();
        }
        if (context != null) {
            Tracker.getInstance().trackButtonEvent(
                    context.getString(R.string.tickeos_tracking_login_button_successful));
        }
    }

    public static String getAccessToken(Context context) {
        if (accessToken == null) {
            accessToken = MobileShopPrefs.getString(context, TCONNECT_ACCESS_TOKEN, null);
        }
        return accessToken;
    }

    /**
     * The auth type is reset first, then the in-memory credentials, then the prefs. The username
     * stays in both memory and prefs, so peekUsername still returns it after logout.
     */
    public static void logout(Context context) {
        setAuthType(context, MobileShopAuthType.NONE);
        SessionManager.password = null;
        SessionManager.authorizations = null;
        SessionManager.accessToken = null;
        SessionManager.tconnectUsername = null;

        MobileShopPrefs.removeValue(context, TCONNECT_ACCESS_TOKEN);
        MobileShopPrefs.removeValue(context, TCONNECT_USERNAME);
        MobileShopPrefs.removeValue(context, TCONNECT_FIRST_NAME);
        MobileShopPrefs.removeValue(context, TCONNECT_LAST_NAME);
        MobileShopPrefs.removeValue(context, CUSTOMER_PASSWORD);
        MobileShopPrefs.removeValue(context, AUTHORIZATION);
        MobileShopPrefs.removeValue(context, LAST_TICKET_SYNC);
        MobileShopPrefs.removeValue(context, CUSTOMER_LOGIN_TIMESTAMP);
        MobileShopPrefs.removeValue(context, UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA);
        MobileShopPrefs.removeValue(context, UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL);
        MobileShopPrefs.removeValue(context, SHOW_VALIDITY_HINT);

        // Clears both the cached and the stored purchase confirmation. App shortcuts are updated
        // after the auth type has become NONE.
        SessionManager.clearConfirmedPurchase(context, true);
        AppShortcuts.update(context);
        PaymentFormHolder paymentFormHolder = new PaymentFormHolder(new
                SharedPrefsPaymentStore(context));
        paymentFormHolder.clear();

        // reset the dynamic content flag
        setDynamicContentRequired(context, false);
        // Session listeners fire even when no one was logged in. SessionListener.onUserLoggedOut
        // is not called here; it fires only through notifyLoggedOut.
        notifySessionChanged();
    }

    public static void notifyLoggedOut() {
        if (listener != null) {
            listener.onUserLoggedOut();
        }
    }

    /**
     * Saves unconditionally, even when no username was persisted before and even for null, unlike
     * setUsername.
     */
    public static void persistUsername(Context context, String username) {
        SessionManager.username = username;
        MobileShopPrefs.saveString(context, CUSTOMER_USERNAME, username);
    }

    public static String getPassword(Context context) {
        if (password == null) {
            password = MobileShopPrefs.getString(context, CUSTOMER_PASSWORD, null);
        }
        return password;
    }

    /**
     * The result is cached. When nothing is stored it stays null, so every call re-reads prefs.
     */
    public static List<Authorization> getAuthorizations(Context context) {
        if (authorizations == null) {
            String authJson = MobileShopPrefs.getString(context, AUTHORIZATION, null);
            Type authListType = new AuthorizationTypeToken().getType();
            authorizations = new Gson().fromJson(authJson, authListType);
        }
        return authorizations;
    }

    /**
     * A missing key caches false. Later writes to prefs are not seen until clearConfirmedPurchase
     * resets the cache to null.
     */
    public static boolean isPurchaseConfirmed(Context context) {
        if (purchaseConfirmed == null) {
            MobileShopPrefKey prefKey = CUSTOMER_CONFIRMED_PURCHASE;
            if (MobileShopPrefs.hasKey(context, prefKey)) {
                purchaseConfirmed = MobileShopPrefs.getBoolean(context, prefKey, false);
            } else {
                purchaseConfirmed = false;
            }
        }
        return purchaseConfirmed;
    }

    /**
     * With false, only the cache is dropped, so the next isPurchaseConfirmed reloads the persisted
     * value.
     */
    public static void clearConfirmedPurchase(Context context, boolean clearPersistedValue) {
        purchaseConfirmed = null;
        if (clearPersistedValue) {
            MobileShopPrefs.removeValue(context, CUSTOMER_CONFIRMED_PURCHASE);
        }
    }

    /**
     * A null token only triggers refreshAuthorization: nothing is stored and no listener fires.
     * Otherwise the type becomes TCONNECT, and the token, username and names are saved in prefs.
     * The username is also saved as CUSTOMER_USERNAME.
     */
    public static void loginTconnect(Context context, String accessToken, String username,
                                     String firstName, String lastName) {
        if (accessToken == null) {
            refreshAuthorization(context);
        } else {
            setAuthType(context, MobileShopAuthType.TCONNECT);
            MobileShopPrefs
                    .saveString(context, CUSTOMER_LOGIN_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
            SessionManager.accessToken = accessToken;
            SessionManager.tconnectUsername = username;
            persistUsername(context, username);
            MobileShopPrefs.saveString(context, TCONNECT_ACCESS_TOKEN, accessToken);
            MobileShopPrefs.saveString(context, TCONNECT_USERNAME, username);
            MobileShopPrefs.saveString(context, TCONNECT_FIRST_NAME, firstName);
            MobileShopPrefs.saveString(context, TCONNECT_LAST_NAME, lastName);
            // Unlike login, this notifies without checking whether the session really changed and
            // never calls SessionListener.onUserLoggedIn.
            notifySessionChanged();
        }
    }

    /**
     * Only one SessionListener is kept; a new one replaces the old, and null disables the
     * callbacks.
     */
    public static void setListener(SessionListener listener) {
        SessionManager.listener = listener;
    }

    public static boolean addDynamicContentListener(DynamicContentListener listener) {
        // Returns false when the listener is already in the set.
        return SessionManager.dynamicContentListeners.add(listener);
    }

    /**
     * Returns false if the listener is already registered.
     */
    public static boolean registerListener(OnSessionChangedListener listener) {
        return sessionChangedListeners.add(listener);
    }

    /**
     * Registers for changes of the shop preferences, see MobileShopPrefs.
     */
    public static boolean registerListener(OnPrefsChangedListener listener) {
        return MobileShopPrefs.addListener(listener);
    }

    /**
     * Runs synchronously on the caller's thread over a snapshot of the registered listeners.
     */
    private static void notifySessionChanged() {
        for (OnSessionChangedListener sessionChangedListener : sessionChangedListeners) {
            sessionChangedListener.onSessionChanged();
        }
    }
}
