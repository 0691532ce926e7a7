/*
 * Collects screen choices in one Bundle through chained calls, each show method storing its action
 * under DATA_ACTION and any payload under its own key. Every show call writes the same action key,
 * so the last one called wins, while payloads of earlier calls stay in the bundle. rootAction uses
 * a separate key, so it combines with any show call. createData and create hand out copies, so the
 * builder can be reused after building an intent.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.ExternalProduct;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;

/**
 * Builds the data bundle that tells TickeosActivity which screen to open, and the Intent that
 * carries it under TickeosLibrary.EXTRA_DATA.
 */
public class TickeosIntentBuilder {

    /**
     * The one mutable state shared by all chained calls; only copies of it leave the builder.
     */
    private final Bundle data = new Bundle();

    /**
     * The screen opened first as the root when the activity enters (tab action).
     */
    public TickeosIntentBuilder rootAction(TickeosLibrary.LibraryAction action) {
        data.putSerializable(TickeosLibrary.DATA_TAB_INIT_ACTION, action);
        return this;
    }

    public TickeosIntentBuilder showDashboard() {
        return action(TickeosLibrary.LibraryAction.SHOW_DASHBOARD);
    }

    public TickeosIntentBuilder showInfo() {
        return action(TickeosLibrary.LibraryAction.SHOW_INFO_SCREEN);
    }

    public TickeosIntentBuilder showLogin() {
        return action(TickeosLibrary.LibraryAction.SHOW_LOGIN_SCREEN);
    }

    public TickeosIntentBuilder showWebViewLogin() {
        return action(TickeosLibrary.LibraryAction.SHOW_TCONNECTBROWSER_SCREEN);
    }

    public TickeosIntentBuilder showChangeLoginCredentials() {
        return action(TickeosLibrary.LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN);
    }

    public TickeosIntentBuilder showPersonalData() {
        return action(TickeosLibrary.LibraryAction.SHOW_PERSONAL_DATA_SCREEN);
    }

    public TickeosIntentBuilder showProductList() {
        return action(TickeosLibrary.LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
    }

    /**
     * The category travels as JSON text, as the dashboard sends it.
     */
    public TickeosIntentBuilder showProductCategory(Category category) {
        // Example: showProductCategory(c) stores c as a JSON string and then sets
        // SHOW_PRODCUT_LIST_SCREEN, so a later show call replaces the action but leaves the
        // category behind.
        data.putString(TickeosLibrary.DATA_PRODUCT_CATEGORY, GsonProvider.getGson().toJson(category));
        return showProductList();
    }

    public TickeosIntentBuilder showProduct(TickeosLibraryProduct product) {
        data.putParcelable(TickeosLibrary.DATA_PRODUCT, product);
        return action(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProduct(TickeosLibrarySimpleProduct product) {
        // Each overload uses its own key with the same action, so calling two of them leaves both
        // products in the bundle.
        data.putParcelable(TickeosLibrary.DATA_SIMLPE_PRODUCT, product);
        return action(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showProduct(ExternalProduct product) {
        data.putParcelable(TickeosLibrary.DATA_RELATION_PRODUCT, product);
        return action(TickeosLibrary.LibraryAction.SHOW_PRODUCT_SCREEN);
    }

    public TickeosIntentBuilder showTicketsTab(TicketListTabId tab) {
        data.putInt(TickeosLibrary.DATA_TICKETLIST_TAB, tab.toInt());
        return action(TickeosLibrary.LibraryAction.SHOW_TICKET_LIST_SCREEN);
    }

    public TickeosIntentBuilder showSeasonTicketManagementFragment() {
        return action(TickeosLibrary.LibraryAction.SHOW_SEASON_TICKET_MANAGEMENT_SCREEN);
    }

    public Bundle createData() {
        // A shallow copy: later builder calls don't change bundles already handed out, though the
        // parcelables inside are shared.
        return new Bundle(data);
    }

    public Intent create(Activity activity) {
        Intent intent = new Intent(activity, TickeosActivity.class);
        // The intent names TickeosActivity explicitly; the activity passed in only serves as the
        // package context.
        intent.putExtra(TickeosLibrary.EXTRA_DATA, createData());
        return intent;
    }

    private TickeosIntentBuilder action(TickeosLibrary.LibraryAction action) {
        // Every show method ends here, overwriting any earlier action.
        data.putSerializable(TickeosLibrary.DATA_ACTION, action);
        return this;
    }
}
