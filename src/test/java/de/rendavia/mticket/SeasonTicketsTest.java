/*
 * Walks the season ticket management screen with a logged-in customer. The list shows the entries
 * of the customer storage "season_ticket"; a tap opens a StorableProductFragment whose form and
 * name dialog write the entry back, and a long press deletes it. The stored helper reads the
 * storage through the library and waits for its callback, then picks the entry by key, so each
 * step on screen can be checked against what was saved. The rows helpers turn the RecyclerView's
 * laid-out children into "name: description" strings. Every check works on the same entry "st-1"
 * and depends on the save before it.
 */
package de.rendavia.mticket;

import static de.rendavia.mticket.ShopTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import de.rendavia.mticket.buyticket.TicketPurchaseTest;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.fragment.seasonticketmanagement.StorableProductFragment;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.talnolor.app.TripSearchTest;
import de.tickeos.mobile.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The season ticket management behind the licence: the customer's season tickets from the
 * stand-in's storage "season_ticket", edited and saved back there, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SeasonTicketsTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // @After runs even when an assertion has failed, so this cleanup happens whichever step
        // stops the test.
        ShopTestSupport.clearShopState();
    }

    @Test
    public void seasonTicketIsEditedSavedToTheStorageAndDeleted() throws Exception {
        ShopTestSupport.standBehindLicence();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only fires the intent; openShop then builds the TickeosActivity from it.
        TickeosLibrary.showSeasonTicketManagementScreen(host, false);
        ActivityController<TickeosActivity> controller = ShopTestSupport.openShop(shadowOf(host).getNextStartedActivity());
        // Login comes before the list is read, since the season tickets come from the customer's
        // storage.
        ShopTestSupport.logIn(controller, "anna@example.org", "train-2024");
        TickeosActivity shop = controller.get();

        // The whole list is compared, so any extra row fails the wait, not just a missing one.
        ShopTestSupport.waitFor("the stored season ticket", () -> rows(shop).equals(Arrays.asList("Commute pass: Single ticket")));

        // A tap opens the ticket's product for editing; saving asks for the name.
        list(shop).getChildAt(0).performClick();
        ShopTestSupport.waitFor("the product screen", () -> top(shop) instanceof StorableProductFragment);
        StorableProductFragment product = (StorableProductFragment) top(shop);
        type(product, "first_name", "Anna");
        type(product, "last_name", "Berg");
        // The product screen's save button is found by its type, Button.
        Button save = (Button) TripSearchTest.find(product.getView(), Button.class);
        save.performClick();
        // Clicking save shows the name dialog at once, so the latest dialog is that one; its view
        // is an EditText prefilled with the ticket's current name.
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(nameDialog).getView();
        assertEquals("Commute pass", name.getText().toString());
        name.setText("Work pass");
        // Saved to the stand-in, the list shows it under its new name as soon as it shows again:
        // its rows as laid out when its view is made, before its reload from the stand-in answers.
        List<String> shownRows = new ArrayList<>();
        // The listener is registered before the dialog is confirmed, so it sees the list
        // fragment's view as soon as it is created; the false flag limits it to this manager's own
        // fragments, not their child fragments.
        shop.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager manager, @NonNull Fragment fragment, @NonNull View view, Bundle state) {
                // The isEmpty guard records only the first view creation, so a later recreation
                // cannot append a second set of rows.
                if (fragment instanceof SeasonTicketManagementFragment && shownRows.isEmpty()) {
                    // A RecyclerView creates its children only once it is laid out; measuring and
                    // laying it out by hand at 480 by 800 makes the rows exist when getChildCount
                    // is called.
                    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, 480, 800);
                    shownRows.addAll(rows((RecyclerView) view));
                }
            }
        }, false);
        // Confirming the name is what saves the entry and brings the list back.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitFor("the season ticket list", () -> top(shop) instanceof SeasonTicketManagementFragment);
        // The rows captured at view creation already carry the new name, before any reload could
        // have supplied it.
        assertEquals(Arrays.asList("Work pass: Single ticket"), shownRows);
        // The stored value is JSON whose season_ticket object holds the name given in the dialog.
        assertEquals("Work pass", stored(shop, "st-1").getAsJsonObject("season_ticket").get("season_ticket_name").getAsString());

        // Opened again it shows the saved values; saving a change keeps the others.
        list(shop).getChildAt(0).performClick();
        ShopTestSupport.waitFor("the product screen", () -> top(shop) instanceof StorableProductFragment);
        StorableProductFragment again = (StorableProductFragment) top(shop);
        // The reopened form's first_name field comes back with the value saved earlier.
        assertEquals("Anna", TicketPurchaseTest.findField(again.getView(), "first_name").getViewType().getValue());
        // Only the last name is changed in this second edit.
        type(again, "last_name", "Lindt");
        ((Button) TripSearchTest.find(again.getView(), Button.class)).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitFor("the changed season ticket", () -> top(shop) instanceof SeasonTicketManagementFragment);
        // The changed field and the untouched one are both read from the "fields" object of the
        // stored JSON.
        assertEquals("Lindt", stored(shop, "st-1").getAsJsonObject("fields").get("last_name").getAsString());
        assertEquals("Anna", stored(shop, "st-1").getAsJsonObject("fields").get("first_name").getAsString());
        // The name set in the first edit survives the second save.
        assertEquals("Work pass", stored(shop, "st-1").getAsJsonObject("season_ticket").get("season_ticket_name").getAsString());

        // A long press deletes it, in the stand-in too.
        assertTrue(list(shop).getChildAt(0).performLongClick());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the list to empty after the delete is confirmed.
        ShopTestSupport.waitFor("the deleted season ticket", () -> rows(shop).isEmpty());
        // stored returns null when the storage is empty or has no item with this key.
        assertEquals(null, stored(shop, "st-1"));
    }

    /**
     * Finds the form field by its name and types into the EditText under its
     * tickeos_layout_field_value view.
     */
    private static void type(StorableProductFragment product, String field, String text) {
        ((EditText) TicketPurchaseTest.findField(product.getView(), field).findViewById(R.id.tickeos_layout_field_value)).setText(text);
    }

    /** The stored season ticket of the key at the stand-in, or null. */
    private static JsonObject stored(TickeosActivity shop, String key) throws InterruptedException {
        // Holder that the callback fills; the wait below polls it until the answer arrives.
        List<Storage> loaded = new ArrayList<>();
        TickeosLibrary.getFromCustomerStorage(shop, "season_ticket", new GetStorageCallback<Storage>() {
            @Override
            public void onLoaded(Storage storage) {
                loaded.add(storage);
            }

            @Override
            public void onError(HttpResponseStatus status) {
                // A storage error becomes an AssertionError that carries the response status.
                throw new AssertionError(status.toString());
            }
        });
        ShopTestSupport.waitFor("the storage", () -> !loaded.isEmpty());
        // A null storage is treated as having no entry for the key.
        if (loaded.get(0) == null) {
            return null;
        }
        // Linear search over the storage items by key; the matching value string is parsed as a
        // JSON object.
        for (de.rendavia.mticket.model.storage.StorageItem item : loaded.get(0).getStorageItems()) {
            if (item.getKey().equals(key)) {
                return com.google.gson.JsonParser.parseString(item.getValue()).getAsJsonObject();
            }
        }
        // No item had the key.
        return null;
    }

    private static RecyclerView list(TickeosActivity shop) {
        // The list fragment's root view is the RecyclerView itself; the cast fails if another
        // fragment is on top.
        return (RecyclerView) ((SeasonTicketManagementFragment) top(shop)).getView();
    }

    private static List<String> rows(TickeosActivity shop) {
        // Reads the list of whichever SeasonTicketManagementFragment is currently on top.
        return rows(list(shop));
    }

    /**
     * Only laid-out children are visited, so the result is what is on screen: an empty list before
     * layout, or when there are no entries.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tickeos_season_ticket_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tickeos_season_ticket_description)).getText());
        }
        // One "name: description" string per row, in on-screen order.
        return rows;
    }
}
