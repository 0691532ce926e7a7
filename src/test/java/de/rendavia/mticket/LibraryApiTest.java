/*
 * Exercises the connector a planner app uses, end to end. openShop starts the shop from a plain
 * host activity, and each test then calls connector methods whose callbacks append to the shared
 * answers list. The callbacks arrive asynchronously, so every step waits until the list reaches
 * the next expected size and then checks the entry at that index; the order of the calls therefore
 * fixes the index of each answer. The first test logs in and runs customer data, a read, a save, a
 * read-back, a delete and a repeated delete, then logs out. The second test shows that without a
 * login the data call ends in onError.
 */
package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import de.talnolor.ticketing.TicketEosConnector;

import eos.CustomerDataCallback;
import eos.StorageDeleteCallback;
import eos.StorageSaveCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's API as the planner uses it through TicketEosConnector: session, customer data and
 * customer storage of a customer logged in at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryApiTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // @After runs even when an assertion has failed, so this cleanup happens whichever step
        // stops the test.
        ShopTestSupport.clearShopState();
    }

    /**
     * Log of callback results, in arrival order; its size is the progress counter the waits poll.
     * JUnit builds a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void plannerReadsCustomerDataAndUsesTheCustomerStorage() throws Exception {
        TicketEosConnector connector = new TicketEosConnector();
        // Before logIn the connector must report no session, which shows the login below is what
        // creates it.
        ActivityController<TickeosActivity> shop = openShop(connector);
        assertFalse(connector.isUserLoggedIn(shop.get()));
        ShopTestSupport.logIn(shop, "anna@example.org", "train-2024");
        Activity activity = shop.get();
        assertTrue(connector.isUserLoggedIn(activity));

        // Both branches append, so a failure still advances the size by one and shows up as a
        // readable assertion mismatch instead of a timeout.
        connector.getCustomerData(activity, new CustomerDataCallback() {
            @Override
            public void onCustomerData(String customerData) {
                answers.add(customerData);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        });
        ShopTestSupport.waitFor("the customer data", () -> answers.size() == 1);
        // The message argument is the whole returned JSON, so a failure prints what came back;
        // only the first-name pair is checked, not the exact JSON.
        assertTrue(answers.get(0), answers.get(0).contains("\"firstName\":\"Anna\""));

        // The callback gets the requested name and its value, and joining them as "name=value"
        // lets one equality check cover both; the value for "home" must already exist in the
        // customer's storage "favorite_routes".
        connector.getFromCustomerStorage(activity, "favorite_routes", "home", (name, value) -> answers.add(name + "=" + value));
        ShopTestSupport.waitFor("the stored value", () -> answers.size() == 2);
        assertEquals("home=Lindenallee 12", answers.get(1));

        connector.saveIntoCustomerStorage(activity, "favorite_routes", "gym", "Parkstrasse 3", new StorageSaveCallback() {
            @Override
            public void onError() {
                answers.add("save failed");
            }

            @Override
            public void onSuccess() {
                answers.add("saved");
            }
        });
        // Index 2 holds the save's outcome, "saved" or "save failed".
        ShopTestSupport.waitFor("the save", () -> answers.size() == 3);
        assertEquals("saved", answers.get(2));
        // Reading the same key back proves the save reached the storage rather than only reporting
        // success.
        connector.getFromCustomerStorage(activity, "favorite_routes", "gym", (name, value) -> answers.add(name + "=" + value));
        ShopTestSupport.waitFor("the saved value", () -> answers.size() == 4);
        assertEquals("gym=Parkstrasse 3", answers.get(3));

        connector.deleteFromCustomerStorage(activity, "favorite_routes", "gym", new StorageDeleteCallback() {
            @Override
            public void onError() {
                answers.add("delete failed");
            }

            @Override
            public void onSuccess() {
                answers.add("deleted");
            }
        });
        // After this delete the key "gym" is gone, which sets up the refused second delete below.
        ShopTestSupport.waitFor("the delete", () -> answers.size() == 5);
        assertEquals("deleted", answers.get(4));
        // Deleting what is gone is refused by the backend and reported as an error.
        connector.deleteFromCustomerStorage(activity, "favorite_routes", "gym", new StorageDeleteCallback() {
            @Override
            public void onError() {
                answers.add("delete failed");
            }

            @Override
            public void onSuccess() {
                answers.add("deleted");
            }
        });
        ShopTestSupport.waitFor("the second delete", () -> answers.size() == 6);
        // The sixth answer must be the error branch, so a second delete that reports success fails
        // here.
        assertEquals("delete failed", answers.get(5));

        // Logout finishes asynchronously, so the test polls the connector instead of asserting
        // right away.
        TickeosLibrary.logoutCurrentUser(activity);
        ShopTestSupport.waitFor("the logout", () -> !connector.isUserLoggedIn(activity));
    }

    @Test
    public void withoutLoginThePlannerGetsNoCustomerData() throws Exception {
        TicketEosConnector connector = new TicketEosConnector();
        // No logIn here, so the shop has no customer session when customer data is asked for.
        ActivityController<TickeosActivity> shop = openShop(connector);

        connector.getCustomerData(shop.get(), new CustomerDataCallback() {
            @Override
            public void onCustomerData(String customerData) {
                answers.add(customerData);
            }

            @Override
            public void onError() {
                answers.add("error");
            }
        });
        ShopTestSupport.waitFor("the answer", () -> answers.size() == 1);
        // The error branch appended "error" as the first and only answer.
        assertEquals("error", answers.get(0));
    }

    /** The planner opens the shop with its default screen. */
    private static ActivityController<TickeosActivity> openShop(TicketEosConnector connector) throws Exception {
        // The shop's backend is set up before any shop activity is built.
        ShopTestSupport.standBehindLicence();
        Activity planner = Robolectric.buildActivity(Activity.class).setup().get();
        // showShop only fires an intent from the planner; Robolectric does not launch it on its
        // own.
        connector.showShop(planner);
        // The intent is taken from the planner's started activities and used to build and open the
        // TickeosActivity.
        return ShopTestSupport.openShop(shadowOf(planner).getNextStartedActivity());
    }
}
