/*
 * Wraps the static calls of the ticket shop library behind instance methods, so callers use one
 * connector object for login state, shop screens, backend choice, access tokens, customer data and
 * customer storage. Each asynchronous library callback is translated into the app's own callback
 * types, with results passed on as plain strings or JSON. Customer-data and storage errors lose
 * their HTTP status and reach the caller as a bare error or an empty load.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import app.eos.EosProductRequest;
import app.shortcut.ShortcutIntentBuilder;
import app.ticketing.BackendSelectionCallback;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryAccessTokenCallback;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.peer.storage.SaveStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;

import eos.CustomerDataCallback;
import eos.StorageDeleteCallback;
import eos.StorageSaveCallback;
import eos.StorageLoadCallback;

import quickwalk.QuickWalkRequest;

/**
 * The planner's access to the ticket shop library ({@link TickeosLibrary}): login state,
 * shop screens, customer data and customer storage, access tokens.
 */
public class TicketEosConnector {

    public boolean isUserLoggedIn(Context context) {
        return TickeosLibrary.isUserLoggedIn(context);
    }

    public void showLoginScreen(Activity activity, boolean rootScreen) {
        TickeosLibrary.showLoginScreen(activity, rootScreen);
    }

    public void showSettingsScreen(Activity activity, boolean rootScreen) {
        // The settings entry opens the library's info screen.
        TickeosLibrary.showInfoScreen(activity, rootScreen);
    }

    /**
     * Opens the shop with its start screen; the shop's journey-planner entry leads back to the
     * planner's trip search.
     */
    public void showShop(Activity activity) {
        Intent planner = new ShortcutIntentBuilder(new QuickWalkRequest(null, null, null)).buildIntent(activity);
        // CLEAR_TOP closes the activities above an existing planner activity in the task when the
        // shop goes back to it, rather than stacking a second one on top.
        planner.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent is registered for the currently selected backend, and before the root screen
        // is shown.
        TickeosLibrary.setJourneyPlannerIntent(activity, TickeosLibrary.getSelectedBackend(activity), planner);
        TickeosLibrary.showDefaultRootScreen(activity);
    }

    public void showProduct(Activity activity, EosProductRequest request) {
        TickeosLibrary.showProduct(activity, request, false);
    }

    public boolean isBackendSelectionRequired(Context context) {
        return TickeosLibrary.isBackendSelectionRequired(context);
    }

    /**
     * Shows the shop's backend selection if the user may choose a backend and, with
     * onlyIfRequired, only while none is chosen yet.
     *
     * @return whether the dialog is shown; the callback then runs when it closes
     */
    public boolean showBackendSelectionDialog(Activity activity, boolean onlyIfRequired, BackendSelectionCallback callback) {
        // Example: with user selection available, onlyIfRequired true and a backend already
        // chosen, the second condition holds and false is returned without a dialog; with
        // onlyIfRequired false, the dialog is shown even when a backend is chosen.
        if (!TickeosLibrary.hasFeatureBackendSelectableByUser()
                || (onlyIfRequired && !TickeosLibrary.isBackendSelectionRequired(activity))) {
            return false;
        }
        AlertDialog dialog = TickeosLibrary.getBackendSelectionDialog(activity, onlyIfRequired);
        // The callback is the dismiss listener, so it runs on every close of the dialog, whatever
        // the choice.
        dialog.setOnDismissListener(callback);
        dialog.show();
        return true;
    }

    /**
     * Returns the library's answer to the registration unchanged.
     */
    public boolean addLoginEventListener(EosLoginEventListener listener) {
        return TickeosLibrary.addLoginEventListener(listener);
    }

    public boolean removeLoginEventListener(EosLoginEventListener listener) {
        return TickeosLibrary.removeLoginEventListener(listener);
    }

    /**
     * Requests an access token of the logged-in user for the given client; the answer goes to the
     * listener's onAccessToken or onAccessTokenError.
     */
    public void requestAccessToken(Activity activity, final String clientId, final EosLoginEventListener listener) {
        // clientId is captured, so each answer can be matched to its request when several are
        // pending.
        TickeosLibrary.requestAccessToken(activity, clientId, new TickeosLibraryAccessTokenCallback() {
            @Override
            public void onAccessTokenAvailable(String token) {
                listener.onAccessToken(clientId, token);
            }

            @Override
            public void onAccessTokenRequestFailed(int errorCode) {
                listener.onAccessTokenError(clientId, errorCode);
            }
        });
    }

    /**
     * Loads the customer data of the logged-in user and passes it on as JSON.
     */
    public void getCustomerData(Activity activity, final CustomerDataCallback callback) {
        TickeosLibrary.requestCustomerData(activity, new CustomerDataRequestCallback() {
            @Override
            public void onSuccess(CustomerData customerData) {
                // A new Gson serializes the library's CustomerData object; on failure, the HTTP
                // status is dropped and only onError is called.
                callback.onCustomerData(new Gson().toJson(customerData));
            }

            @Override
            public void onError(HttpResponseStatus status) {
                callback.onError();
            }
        });
    }

    public void getFromCustomerStorage(Activity activity, String storageName, String key, final StorageLoadCallback store) {
        TickeosLibrary.getFromCustomerStorage(activity, storageName, key, new GetStorageCallback<StorageItem>() {
            @Override
            public void onLoaded(StorageItem item) {
                // A null item is passed on as a null key and value.
                store.onLoaded(item != null ? item.getKey() : null, item != null ? item.getValue() : null);
            }

            @Override
            public void onError(HttpResponseStatus status) {
                // Errors are reported like a null item, so the callback cannot tell a failure from
                // an empty result.
                store.onLoaded(null, null);
            }
        });
    }

    public void saveIntoCustomerStorage(Activity activity, String storageName, String key, String value, final StorageSaveCallback callback) {
        try {
            TickeosLibrary.saveIntoCustomerStorage(activity, storageName, key, value, new SaveStorageCallback<StorageItem>() {
                @Override
                public void onSaved() {
                    callback.onSuccess();
                }

                @Override
                public void onRejected(StorageItem rejectedValues, HttpResponseStatus status, String details) {
                    callback.onError();
                }
            });
        } catch (StorageValidatorException e) {
            // The library's validation can reject the item before any request; that case ends in
            // the same onError as a rejection with an HTTP status.
            callback.onError();
        }
    }

    public void deleteFromCustomerStorage(Activity activity, String storageName, String key, final StorageDeleteCallback callback) {
        TickeosLibrary.deleteFromCustomerStorage(activity, storageName, key, new DeleteStorageCallback() {
            @Override
            public void onDeleted(int result) {
                // The library's int result is not passed on; any answer other than an error counts
                // as success.
                callback.onSuccess();
            }

            @Override
            public void onError(HttpResponseStatus status) {
                callback.onError();
            }
        });
    }
}
