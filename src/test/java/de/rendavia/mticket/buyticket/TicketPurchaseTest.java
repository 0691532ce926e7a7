/*
 * Walks the shop's buy path under Robolectric, driving real fragments through their views. Every
 * test first calls openShopAs, which sets the shared shop field; the helpers then find fragments
 * by tag or class, tap views by their shown text, fill LayoutFieldView fields by name and poll
 * with ShopTestSupport.waitFor until the asynchronous backend calls have updated the screen.
 * Payment outcomes are steered through PaymentProvider's static flags, which the tests reset in
 * finally blocks so no later test inherits them. Covered are the product list and favourites, form
 * validation and pricing, cart edits, payment methods, retry and fingerprint confirmation, and the
 * voucher, zone, date, ticket user and location fields.
 */
package de.rendavia.mticket.buyticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.rendavia.mticket.ShopTestSupport;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.payment.PaymentListFragment;
import de.rendavia.mticket.buyticket.payment.PaymentParameterFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.fields.DateFieldController;
import de.rendavia.mticket.fragment.ticketlist.TicketListPagerFragment;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.location.LocationFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserEditFragment;
import de.rendavia.mticket.fragment.ticketuser.TicketUserListFragment;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.view.edittext.zone.ZoneCompoundView;
import de.talnolor.app.TripSearchTest;
import de.tickeos.mobile.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.PaymentProvider;
import stubs.ShopPurchases;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy path of the shop, behind the licence, from the dashboard's categories through the
 * product list, the product's form and the summary to the purchase, against the shop backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseTest {

    /**
     * Set by openShopAs; read by all the non-static helpers, so those only work after it.
     */
    private TickeosActivity shop;

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        ShopTestSupport.clearShopState();
    }

    /**
     * Opens the shop as the planner does, logs the customer in and syncs the catalog.
     */
    private void openShopAs(String username, String password) throws Exception {
        // Runs before the host asks for the root screen, so the shop opens behind the licence.
        ShopTestSupport.standBehindLicence();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The library answers by starting an activity from the host; its intent is read back from
        // the host's shadow and built as the shop.
        TickeosLibrary.showDefaultRootScreen(host);
        ActivityController<TickeosActivity> controller = ShopTestSupport.openShop(shadowOf(host).getNextStartedActivity());
        ShopTestSupport.logIn(controller, username, password);
        shop = controller.get();
        // The manifest sync job fills the catalog, and the dashboard's categories only appear
        // afterwards, hence the wait on the next lines.
        ShopTestSupport.runEnqueuedJob(shop, ManifestSyncService.class);
        DashboardFragment dashboard = fragment("DashboardFragment");
        ShopTestSupport.waitFor("the categories", () -> dashboard.getRows().contains("Single tickets"));
        // the shop's launch message is closed
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void productListOpensCategoriesProductsAndFavourites() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        // click finds the text "Single tickets" and taps the nearest view holding a click
        // listener, here the category row.
        click(fragment("DashboardFragment").getView(), "Single tickets");

        ProductListPagerFragment list = waitForFragment("ProductListPagerFragment");
        TabLayout tabs = list.getView().findViewById(R.id.tickeos_productlist_tabs);
        assertEquals("PRODUCTS", tabs.getTabAt(0).getText().toString());
        assertEquals("FAVOURITES", tabs.getTabAt(1).getText().toString());
        // the dashboard's category is open: its products with their starting prices
        ShopTestSupport.waitFor("the category's products", () -> texts(list.getView()).contains("Short trip"));
        // All texts under the list joined with "|"; the two tab labels are cut from the front so
        // only the category header and its two products with their starting prices remain.
        assertEquals("Single tickets|Tickets for one trip|Single ticket|One trip in the city zone|from 2,90 €|Short trip|Up to three stops|from 1,80 €",
                String.join("|", texts(list.getView())).replace("PRODUCTS|FAVOURITES|", ""));
        // back goes up to the top of the tree, a tap opens another category
        shop.onBackPressed();
        ShopTestSupport.waitFor("the categories", () -> texts(list.getView()).contains("Passes"));
        click(list.getView(), "Passes");
        ShopTestSupport.waitFor("the passes", () -> texts(list.getView()).contains("Day ticket"));

        // a product routes through ProductClickHandler to the product screen with its form
        click(list.getView(), "Day ticket");
        ProductFragment product = waitForFragment("ProductFragment");
        ShopTestSupport.waitFor("the product's form", () -> texts(product.getView()).contains("First name"));
        assertEquals("Day ticket", ((TextView) product.getView().findViewById(R.id.tickeos_product_name)).getText().toString());
        type(product, "first_name", "Clara");
        type(product, "last_name", "Wolf");

        // saved as a favourite, it is listed on the favourites tab and opens with its values
        click(product.getView(), "Save favorite");
        // Saving opens a naming dialog; its positive button stores the favourite, and the wait
        // ends once a dialog other than this one is the latest.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) nameDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitFor("the saved favourite", () -> ShadowDialog.getLatestDialog() != nameDialog);
        // Pops the product screen off the shop's own fragment stack; waiting until the
        // ProductFragment tag is gone makes sure the list is back before the tab changes.
        shop.getEosFragmentManager().popBackStack();
        ShopTestSupport.waitFor("the product list", () -> fragment("ProductFragment") == null);
        ((ViewPager) list.getView().findViewById(R.id.tickeos_productlist_pager)).setCurrentItem(1);
        // The pager's second child fragment is the favourites page, index 1 matching the tab order
        // asserted above.
        Fragment favorites = list.getChildFragmentManager().getFragments().get(1);
        ShopTestSupport.waitFor("the favourite", () -> texts(favorites.getView()).contains("Day ticket"));
        click(favorites.getView(), "Day ticket");
        ProductFragment favorite = waitForFragment("ProductFragment");
        // The reopened form is built after its fragment, so the test waits for the first_name
        // field before reading it.
        ShopTestSupport.waitFor("the favourite's values", () -> findField(favorite.getView(), "first_name") != null);
        assertEquals("Clara", ((TextView) findField(favorite.getView(), "first_name").findViewById(R.id.tickeos_layout_field_value))
                .getText().toString());

        // edited, on to the summary and back: the form keeps the edit, not the favourite's value
        type(favorite, "last_name", "Berg");
        // Continue sits in the shop's navigation bar outside the fragment, so it is searched
        // there, not in the product's view.
        click(navigationBar(), "Continue");
        waitForFragment("SummaryFragment");
        // Back from the summary asks a question, and the positive button on the next line leaves
        // the summary.
        shop.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are needed: the fragment resumed again and its last_name field rebuilt
        // before the value is read.
        ShopTestSupport.waitFor("the product's form", () -> favorite.isResumed() && findField(favorite.getView(), "last_name") != null);
        assertEquals("Berg", ((TextView) findField(favorite.getView(), "last_name").findViewById(R.id.tickeos_layout_field_value))
                .getText().toString());
    }

    @Test
    public void formShowsItsErrorFirstThenTheSummaryHasTheBackendsPrice() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        ProductFragment product = openProduct("Single tickets", "Single ticket");
        type(product, "first_name", "Clara");

        // the last name is required: checkout shows the form's own error and goes no further
        click(navigationBar(), "Continue");
        // The error TextView lives inside the last_name LayoutFieldView; shown with its message,
        // it proves the form's own check stopped the checkout.
        TextView lastNameError = findField(product.getView(), "last_name").findViewById(R.id.tickeos_layout_field_error);
        assertEquals(View.VISIBLE, lastNameError.getVisibility());
        assertEquals("Please enter the last name.", lastNameError.getText().toString());
        // No fragment with the summary tag: the checkout did not advance.
        assertNull(fragment("SummaryFragment"));

        // filled, the backend prices the form: by the class chosen
        type(product, "last_name", "Wolf");
        // The backend prices the form once it is filled; 2,90 € is the price before the class
        // changes.
        ShopTestSupport.waitFor("the price", () -> texts(product.getView()).contains("Price: 2,90 €"));
        // The class field's view opens a list dialog; clicking item 0 picks the first class, which
        // is priced at 4,90 €.
        findField(product.getView(), "class").getViewType().getView().performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShopTestSupport.waitFor("the first class price", () -> texts(product.getView()).contains("Price: 4,90 €"));

        click(navigationBar(), "Continue");
        SummaryFragment summary = waitForFragment("SummaryFragment");
        // The summary's shown texts in layout order, from the total down to the consent line,
        // joined with "|".
        assertEquals("Total: 4,90 €|Your purchase|Single ticket|4,90 €|Payment method|Invoice|to Clara Wolf|I accept the terms of carriage",
                String.join("|", texts(summary.getView())));
        // On the summary the navigation bar holds only Buy now, in place of Continue.
        assertEquals(List.of("Buy now"), texts(navigationBar()));

        // given up, the summary leaves: the bar shows the product's button again
        shop.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The product fragment must be resumed again before its bar is checked.
        ShopTestSupport.waitFor("the product screen", () -> product.isResumed());
        assertEquals(List.of("Continue"), texts(navigationBar()));
        // and the product list has none
        shop.onBackPressed();
        // An empty list means the navigation bar shows no text at all while the product list is on
        // top.
        ShopTestSupport.waitFor("the product list", () -> fragment("ProductListPagerFragment").isResumed());
        assertEquals(List.of(), texts(navigationBar()));
    }

    @Test
    public void purchaseIsUnpaidUntilTheProviderPaysThenTheTicketIsListed() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        // checkOut fills first and last name, continues, and returns the summary once it has a
        // view.
        SummaryFragment summary = checkOut("Single tickets", "Single ticket");

        // the customer confirms with the password, back on the summary the purchase goes on (in
        // the same shop): the backend wants the consent
        click(navigationBar(), "Buy now");
        // Buy now opens the password confirmation; after it the purchase goes on and the backend
        // refuses it for the missing consent.
        confirmWithPassword("clara@example.org", "tram-2024");
        waitForDialog("Please accept the terms of carriage.");
        // Confirms the flow came back to the same summary in the same activity, not to a newly
        // started shop.
        assertTrue(summary.isResumed() && summary.getActivity() == shop);
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the consent text accepts it; after that the bar's button reads "Buy for 2,90 €".
        click(summary.getView(), "I accept the terms of carriage");

        // the payment stand-in answers unpaid: the app shows the provider's refusal
        click(navigationBar(), "Buy for 2,90 €");
        waitForDialog("The payment provider did not confirm the payment with Invoice.");
        ShadowDialog.getLatestDialog().dismiss();

        // The flag is static, so the finally block resets it even if the wait below times out.
        PaymentProvider.setPaid(true);
        try {
            click(navigationBar(), "Buy for 2,90 €");
            // The summary's tag disappearing marks the completed purchase.
            ShopTestSupport.waitFor("the purchase", () -> fragment("SummaryFragment") == null);
        } finally {
            PaymentProvider.setPaid(false);
        }
        // the purchase syncs the tickets and downloads the new one's template; the product
        // screen's dialog leads to the ticket list, where it shows loaded and a tap opens it
        ShopTestSupport.runEnqueuedJob(shop, TicketSyncService.class);
        // Runs after the sync job, which stores the new ticket's metadata that the download builds
        // on.
        ShopTestSupport.runEnqueuedJob(shop, TicketDownloadService.class);
        // The latest dialog is the product screen's thank-you message; its positive button leads
        // to the ticket list.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your purchase. Your ticket is being loaded.", dialogMessage(done));
        ((androidx.appcompat.app.AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TicketListPagerFragment tickets = waitForFragment("TicketListPagerFragment");
        assertTrue(texts(tickets.getView()).contains("Single ticket"));
        assertTrue(texts(tickets.getView()).contains("Valid"));
        click(tickets.getView(), "Single ticket");
        // Tapping the ticket starts an activity; Robolectric does not launch it, so its intent is
        // taken from the shop's shadow and built here.
        Intent shown = shadowOf(shop).getNextStartedActivity();
        TickeosTicketActivity ticket = Robolectric.buildActivity(TickeosTicketActivity.class, shown).setup().get();
        // The ticket activity stays open on the intent it was given.
        assertFalse(ticket.isFinishing());
        // The header's text starts with the product name followed by a line break.
        assertTrue(ShopTestSupport.texts(ticket.findViewById(R.id.tickeos_ticket_header)).startsWith("Single ticket\n"));
    }

    @Test
    public void quickCheckoutBuysThePricedFormWithTheDefaultPaymentMethod() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        // the licence skips the purchase confirmation
        BackendRegistry.getActiveBackend().getLicenses().add("mobileShop.SkipPurchaseConfirmation");
        ProductFragment product = openProduct("Single tickets", "Single ticket");
        type(product, "first_name", "Clara");
        type(product, "last_name", "Wolf");
        // priced, the form can be bought at once with clara's default method, under its consent
        ShopTestSupport.waitFor("the quick checkout", () -> texts(product.getView()).contains("Buy now for 2,90 €\nInvoice (to Clara Wolf)"));
        // The asserted consent text ends with a space, exactly as shown.
        assertTrue(texts(product.getView()).contains("I accept the terms of carriage "));

        PaymentProvider.setPaid(true);
        try {
            click(product.getView(), "Buy now for 2,90 €\nInvoice (to Clara Wolf)");
            // The thank-you dialog comes straight after the tap, with no summary or password step
            // in between.
            waitForDialog("Thank you for your purchase. Your ticket is being loaded.");
        } finally {
            PaymentProvider.setPaid(false);
        }
        // Neither the summary's tag nor the password confirmation's tag is present after the
        // purchase.
        assertNull(fragment("SummaryFragment"));
        assertNull(fragment("PurchaseConfirmationLoginFragment"));
    }

    @Test
    public void summaryProductReopensItsProductAndIsRemovedFromTheCart() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        SummaryFragment summary = checkOut("Single tickets", "Single ticket");
        // a tap on the cart's product opens its product again
        click(summary.getView(), "Single ticket");
        // Found by class; top(type) returns the last matching fragment in the manager's list,
        // which is the reopened product.
        ProductFragment reopened = waitForFragment(ProductFragment.class);
        ShopTestSupport.waitFor("the product", () -> "Single ticket".equals(
                ((TextView) reopened.getView().findViewById(R.id.tickeos_product_name)).getText().toString()));
        // with the values the cart holds
        assertEquals("Clara", ((TextView) findField(reopened.getView(), "first_name").findViewById(R.id.tickeos_layout_field_value)).getText().toString());
        assertEquals("Wolf", ((TextView) findField(reopened.getView(), "last_name").findViewById(R.id.tickeos_layout_field_value)).getText().toString());
        // Back returns from the reopened product to the summary.
        shop.onBackPressed();
        // Waiting for the resume keeps the long tap below from reaching a summary that is not
        // active yet.
        ShopTestSupport.waitFor("the summary", () -> summary.isResumed());

        // a long tap removes it after the question, the backend prices the empty cart
        View row = find(summary.getView(), "Single ticket");
        // Climbs from the text to the row holding the listener, since the long tap belongs to the
        // row, not the text.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ((android.app.AlertDialog) waitForDialog("Remove Single ticket from the cart?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The view is null while the summary rebuilds, hence the check; 0,00 € is the total of the
        // empty cart.
        ShopTestSupport.waitFor("the new total", () -> summary.getView() != null && texts(summary.getView()).contains("Total: 0,00 €"));
        assertFalse(texts(summary.getView()).contains("Single ticket"));
    }

    @Test
    public void paymentMethodIsAddedSetAsDefaultAndRemoved() throws Exception {
        // Another customer than most tests use, with Invoice as the current method.
        openShopAs("dora@example.org", "ferry-2024");
        SummaryFragment summary = checkOut("Single tickets", "Single ticket");
        // Invoice is the shown method before any change.
        assertTrue(texts(summary.getView()).contains("Invoice"));

        // the summary's payment field opens the payment list; a new direct debit needs its form
        click(summary.getView(), "Invoice");
        PaymentListFragment list = waitForFragment(PaymentListFragment.class);
        ShopTestSupport.waitFor("the payment methods", () -> texts(list.getView()).contains("Direct debit"));
        click(list.getView(), "Direct debit");
        PaymentParameterFragment form = waitForFragment(PaymentParameterFragment.class);
        ShopTestSupport.waitFor("the method's form", () -> findField(form.getView(), "iban") != null);
        type(form, "holder", "Dora Lang");
        // A short value that fails the IBAN check, so Save keeps the form open and the field shows
        // its error.
        type(form, "iban", "DE89 3704");
        click(navigationBar(), "Save");
        assertEquals("This is not an IBAN.", ((TextView) findField(form.getView(), "iban")
                .findViewById(R.id.tickeos_layout_field_error)).getText().toString());
        // A full IBAN without spaces is accepted; the list then shows its first four and last four
        // characters, "DE89 … 3000".
        type(form, "iban", "DE89370400440532013000");
        click(navigationBar(), "Save");
        ShopTestSupport.waitFor("the stored method", () -> texts(list.getView()).contains("DE89 … 3000"));
        // The invoice row, addressed to the customer, is still marked Default after the new method
        // is added.
        assertTrue(texts(list.getView()).contains("Default · to Dora Lang"));

        // its details: set as default, then removed
        openDetails(list, "DE89 … 3000");
        // selectMenuItem rebuilds the options menu first, so the details screen's items exist when
        // it is looked up.
        selectMenuItem(R.id.action_set_default);
        // After the change the new method carries the Default prefix and the invoice row, still
        // listed, loses it.
        ShopTestSupport.waitFor("the new default", () -> texts(list.getView()).contains("Default · DE89 … 3000"));
        assertTrue(texts(list.getView()).contains("to Dora Lang"));
        // The row's text now includes the Default prefix, so the lookup must use that full text.
        openDetails(list, "Default · DE89 … 3000");
        selectMenuItem(R.id.action_delete);
        // Removing the default method takes its row away while the invoice row stays.
        ShopTestSupport.waitFor("the removal", () -> !texts(list.getView()).contains("Default · DE89 … 3000")
                && texts(list.getView()).contains("to Dora Lang"));
    }

    @Test
    public void purchaseFailingOnTheServerIsRetried() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        SummaryFragment summary = checkOut("Single tickets", "Single ticket");
        click(summary.getView(), "I accept the terms of carriage");
        // With the provider unreachable the purchase fails on the server and the app offers a
        // retry; the finally restores reachability even if the wait times out.
        PaymentProvider.setReachable(false);
        try {
            click(navigationBar(), "Buy now");
            confirmWithPassword("clara@example.org", "tram-2024");
            waitForDialog("The purchase could not be completed. Try again?");
        } finally {
            PaymentProvider.setReachable(true);
        }
        // Held before the flags change, so the positive button of this same retry dialog is
        // clicked.
        android.app.AlertDialog retry = (android.app.AlertDialog) ShadowDialog.getLatestDialog();

        // the retry waits for the backend's retry delay after the first attempt, then buys again
        PaymentProvider.setPaid(true);
        try {
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Advances the main looper's clock by ten seconds, letting the retry delay pass
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            ShopTestSupport.waitFor("the purchase", () -> fragment("SummaryFragment") == null);
        } finally {
            PaymentProvider.setPaid(false);
        }
    }

    @Test
    public void purchaseIsConfirmedByFingerprint() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        // the device: a secure lock screen and an enrolled fingerprint
        Application app = RuntimeEnvironment.getApplication();
        // These shadow settings give the app the fingerprint permission, a secure lock screen, the
        // fingerprint feature, detected hardware with one enrolled print and a BiometricManager
        // that can authenticate; with them the bar offers "Buy with fingerprint".
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);

        SummaryFragment summary = checkOut("Single tickets", "Single ticket");
        click(summary.getView(), "I accept the terms of carriage");
        PaymentProvider.setPaid(true);
        try {
            click(navigationBar(), "Buy with fingerprint");
            // The biometric prompt is shown asynchronously, so the test waits until Robolectric
            // reports a current prompt.
            ShopTestSupport.waitFor("the prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
            assertEquals("Confirm your purchase with your fingerprint", ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
            // Simulates a successful authentication of the prompt currently shown.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            // confirmed, the summary buys with the consent it had
            ShopTestSupport.waitFor("the purchase", () -> fragment("SummaryFragment") == null);
        } finally {
            PaymentProvider.setPaid(false);
        }
    }

    @Test
    public void purchaseOfAnUnconfirmedCustomerOffersTheRegistrationMailAgain() throws Exception {
        openShopAs("ben@example.org", "bus-2024");
        SummaryFragment summary = checkOut("Single tickets", "Single ticket");
        click(summary.getView(), "I accept the terms of carriage");
        click(navigationBar(), "Buy now");
        confirmWithPassword("ben@example.org", "bus-2024");
        // The backend refuses the purchase of a customer whose e-mail address is not yet
        // confirmed.
        android.app.AlertDialog dialog = (android.app.AlertDialog) waitForDialog("Please confirm your e-mail address first.");

        // The neutral button asks for the registration mail again; ShopPurchases.SENT_MAILS
        // collects the addresses mails went to.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShopTestSupport.waitFor("the mail", () -> ShopPurchases.SENT_MAILS.contains("ben@example.org"));
        // The summary stays open after the mail request.
        assertNotNull(fragment("SummaryFragment"));
    }

    @Test
    public void voucherFieldTakesTheCodeOfTheVoucherScreenAndTheBackendDiscountsIt() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        // The third argument is the field to wait for, here the voucher field of the event
        // ticket's form.
        ProductFragment product = openProduct("Passes", "Event ticket", "vouchers");
        ShopTestSupport.waitFor("the price", () -> texts(product.getView()).contains("Price: 12,00 €"));

        // the field opens the voucher screen, whose code comes back to the field
        findField(product.getView(), "vouchers").getViewType().getView().performClick();
        // The voucher screen's first child is its code input.
        Fragment voucher = waitForFragment("ProductVoucherFragment");
        ((EditText) ((ViewGroup) voucher.getView()).getChildAt(0)).setText("EVENT5");
        // The redeem button is matched by its string resource, as the screen shows it.
        click(voucher.getView(), shop.getString(R.string.tickeos_voucher_redeem));
        // The product's view is null while the form is rebuilt after the voucher screen closes;
        // once back, the price has dropped from 12,00 € to 7,00 €.
        ShopTestSupport.waitFor("the discounted price", () -> product.getView() != null && texts(product.getView()).contains("Price: 7,00 €"));
        assertEquals("EVENT5", ((TextView) findField(product.getView(), "vouchers").findViewById(R.id.tickeos_layout_field_value)).getText().toString());

        // Also checks that the total is the same after leaving the summary and continuing again
        // from the rebuilt form.
        continueToSummaryWithTotal("7,00 €");
    }

    @Test
    public void zoneFieldTakesTheZonesInItsDialogAndTheBackendPricesThem() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        ProductFragment product = openProduct("Passes", "Zone ticket", "zones");
        // required, the zones left empty show the field's own error
        click(navigationBar(), "Continue");
        TextView error = findField(product.getView(), "zones").findViewById(R.id.tickeos_layout_field_error);
        assertEquals("Please enter the zones.", error.getText().toString());
        assertNull(fragment("SummaryFragment"));

        // the dialog takes one entry per zone; OK waits for the two required ones
        findField(product.getView(), "zones").getViewType().getView().performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // TripSearchTest.find locates the ZoneCompoundView in the dialog's window; its children
        // are one EditText per zone.
        ViewGroup zones = (ViewGroup) TripSearchTest.find(dialog.getWindow().getDecorView(), ZoneCompoundView.class);
        ((EditText) zones.getChildAt(0)).setText("101");
        // With only one of the two required zones filled, OK stays disabled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) zones.getChildAt(1)).setText("102");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitFor("the zone price", () -> texts(product.getView()).contains("Price: 5,00 €"));
        // The field shows the entered zones joined by a comma and a space.
        assertEquals("101, 102", ((TextView) findField(product.getView(), "zones").findViewById(R.id.tickeos_layout_field_value)).getText().toString());

        continueToSummaryWithTotal("5,00 €");
    }

    @Test
    public void subproductShowsItsFormNestedAndSetsTheZoneFieldWhichTheBackendPricesWithIt() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        ProductFragment product = openProduct("Passes", "Regional ticket", "zones");
        // the sub product's class sits in the form; its zone field asks for the sub product's zones
        assertNotNull(findField(product.getView(), "class"));
        click(navigationBar(), "Continue");
        assertEquals("Please enter the zones.", ((TextView) findField(product.getView(), "zones")
                .findViewById(R.id.tickeos_layout_field_error)).getText().toString());

        findField(product.getView(), "zones").getViewType().getView().performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup zones = (ViewGroup) TripSearchTest.find(dialog.getWindow().getDecorView(), ZoneCompoundView.class);
        // This zone field asks for three zones, one more than the zone ticket's dialog.
        assertEquals(3, zones.getChildCount());
        // Fills the three entries with 200, 201 and 202.
        for (int i = 0; i < 3; i++) {
            ((EditText) zones.getChildAt(i)).setText("20" + i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.waitFor("the price", () -> texts(product.getView()).contains("Price: 8,00 €"));
        // the sub product's own field prices it
        findField(product.getView(), "class").getViewType().getView().performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Picking the first class raises the price from 8,00 € to 10,00 €.
        ShopTestSupport.waitFor("the first class price", () -> texts(product.getView()).contains("Price: 10,00 €"));

        continueToSummaryWithTotal("10,00 €");
    }

    @Test
    public void typedDateTakesDayMonthAndYearAndTheBackendPricesByTheAge() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        ProductFragment product = openProduct("Passes", "Youth day ticket", "birth_date");
        // Clicking the field sets up the typed date entry; the controller gives access to separate
        // day, month and year inputs.
        findField(product.getView(), "birth_date").getViewType().getView().performClick();
        DateFieldController date = (DateFieldController) findField(product.getView(), "birth_date").getViewType();
        // Focus starts in the day input so the automatic move to the month can be observed.
        date.getDayField().requestFocus();
        // a digit that only starts a single digit day or month is padded, and the next entry follows
        date.getDayField().setText("5");
        assertEquals("05", date.getDayField().getText().toString());
        assertTrue(date.getMonthField().hasFocus());
        date.getMonthField().setText("13");
        // 13 is no month, so the input is emptied.
        assertEquals("", date.getMonthField().getText().toString());
        date.getMonthField().setText("3");
        // A lone 3 is kept and focus moves on; the stored value below shows it padded as 03.
        assertTrue(date.getYearField().hasFocus());
        // two digits of the year: the last century for a year after this one
        date.getYearField().setText("85");
        // The two digits 85 become 1985, since 2085 would lie after the current year.
        assertEquals("1985", date.getYearField().getText().toString());
        // Ten years before the current year, an age that gets the reduced price.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10;
        date.getYearField().setText(String.valueOf(year));
        // the keyboard's Done confirms; ten years old, the traveller pays the reduced price
        date.getYearField().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        ShopTestSupport.waitFor("the reduced price", () -> texts(product.getView()).contains("Price: 4,00 €"));
        // The stored value is year, month and day joined with hyphens, day and month padded, for
        // example the current year minus ten followed by "-03-05".
        assertEquals(year + "-03-05", ((TextView) findField(product.getView(), "birth_date")
                .findViewById(R.id.tickeos_layout_field_value)).getText().toString());

        continueToSummaryWithTotal("4,00 €");
    }

    @Test
    public void ticketUserFieldAddsAndPicksAStoredTicketUserWhoseValuesTheBackendPrices() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        ProductFragment product = openProduct("Passes", "Named passenger ticket", "ticket_user");
        // Before any pick, the field shows the app's string for the customer themselves.
        assertTrue(texts(findField(product.getView(), "ticket_user")).contains(shop.getString(R.string.tickeos_ticketuser_me)));
        // Continue without a picked user's data shows the first-name error, and the summary does
        // not open.
        click(navigationBar(), "Continue");
        assertEquals("Please enter the first name.", ((TextView) findField(product.getView(), "first_name")
                .findViewById(R.id.tickeos_layout_field_error)).getText().toString());

        // the field lists the stored ticket users; a new one is added there and picked
        findField(product.getView(), "ticket_user").getViewType().getView().performClick();
        // The field opens the stored ticket users; the add button leads to an edit screen.
        TicketUserListFragment list = waitForFragment(TicketUserListFragment.class);
        click(list.getView(), shop.getString(R.string.tickeos_ticketuser_add));
        // The edit screen's first three children are the first name, last name and birth date
        // inputs.
        ViewGroup edit = (ViewGroup) waitForFragment(TicketUserEditFragment.class).getView();
        // The same ten-year age as in the date test, so the reduced price applies.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10;
        ((EditText) edit.getChildAt(0)).setText("Lena");
        ((EditText) edit.getChildAt(1)).setText("Berg");
        ((EditText) edit.getChildAt(2)).setText(year + "-06-01");
        click(edit, shop.getString(R.string.tickeos_ticketuser_save));
        // The list's view is null while it is rebuilt after the edit screen closes, hence the
        // check.
        ShopTestSupport.waitFor("the stored user", () -> list.getView() != null && texts(list.getView()).contains("Lena Berg"));
        click(list.getView(), "Lena Berg");

        // ten years old, the passenger pays the reduced price
        ShopTestSupport.waitFor("the reduced price", () -> product.getView() != null && texts(product.getView()).contains("Price: 3,50 €"));
        // The field shows the picked user's name and, on the next line, the birth date as
        // day.month.year.
        assertEquals("Lena Berg\n01.06." + year, ((TextView) findField(product.getView(), "ticket_user")
                .findViewById(R.id.tickeos_tv_name)).getText().toString());
        continueToSummaryWithTotal("3,50 €");
    }

    @Test
    public void locationFieldPicksAStopOfTheSearchStoresItAndTheBackendPricesIt() throws Exception {
        openShopAs("clara@example.org", "tram-2024");
        ProductFragment product = openProduct("Passes", "Bike parking", "location");
        // the field opens the location screen, which searches the backend's stops for the text
        findField(product.getView(), "location").getViewType().getView().performClick();
        // Typing into the search field starts a backend search; a found stop shows its name and
        // city on two lines.
        LocationFragment picker = waitForFragment(LocationFragment.class);
        ((EditText) picker.getView().findViewById(R.id.tickeos_location_search)).setText("market");
        ShopTestSupport.waitFor("the found stop", () -> texts(picker.getView()).contains("Market Square\nStand-in City"));
        ((ListView) picker.getView().findViewById(R.id.tickeos_location_list)).performItemClick(null, 0, 0);
        // After the first result is picked the form returns priced for that stop.
        ShopTestSupport.waitFor("the stop's price", () -> product.getView() != null && texts(product.getView()).contains("Price: 1,50 €"));
        assertEquals("Market Square", ((TextView) findField(product.getView(), "location").findViewById(R.id.tickeos_layout_field_value)).getText().toString());

        // the picked stop is stored: the screen lists it as recently chosen
        findField(product.getView(), "location").getViewType().getView().performClick();
        LocationFragment again = waitForFragment(LocationFragment.class);
        // The second opening shows the recent locations headline, so a header row now sits above
        // the stored stop.
        ShopTestSupport.waitFor("the stored stop", () -> texts(again.getView()).contains(shop.getString(R.string.tickeos_headline_recent_locations)));
        ((ListView) again.getView().findViewById(R.id.tickeos_location_list)).performItemClick(null, 1, 1);
        // The pick at position 1, just below the headline, is the stored stop; the price stays
        // 1,50 €.
        ShopTestSupport.waitFor("the form", () -> product.getView() != null && texts(product.getView()).contains("Price: 1,50 €"));

        continueToSummaryWithTotal("1,50 €");
    }

    // --- helpers ------------------------------------------------------------------------------

    /**
     * Continues from the product's form to the summary, which shows the backend's total; given up
     * there, the form rebuilt from its values has the same price and continues to the same total.
     */
    private void continueToSummaryWithTotal(String total) throws InterruptedException {
        // Runs twice: the first pass backs out of the summary, confirms "Cancel the purchase?" and
        // waits for the rebuilt form's price; the second pass only checks the summary's total
        // again.
        for (int pass = 0; pass < 2; pass++) {
            click(navigationBar(), "Continue");
            SummaryFragment summary = waitForFragment("SummaryFragment");
            assertTrue(texts(summary.getView()).contains("Total: " + total));
            if (pass == 0) {
                shop.onBackPressed();
                ((android.app.AlertDialog) waitForDialog("Cancel the purchase?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ProductFragment product = waitForFragment(ProductFragment.class);
                ShopTestSupport.waitFor("the same price", () -> product.getView() != null && texts(product.getView()).contains("Price: " + total));
            }
        }
    }

    /**
     * Opens the product from the category of the dashboard.
     */
    private ProductFragment openProduct(String category, String name) throws InterruptedException {
        // Uses first_name as the field to wait for.
        return openProduct(category, name, "first_name");
    }

    /**
     * Opens the product from the category of the dashboard and waits for the field of its form.
     */
    private ProductFragment openProduct(String category, String name, String field) throws InterruptedException {
        click(fragment("DashboardFragment").getView(), category);
        ProductListPagerFragment list = waitForFragment("ProductListPagerFragment");
        // the list scrolls down, a row at a time, to products beyond the screen
        int[] position = {0};
        ShopTestSupport.waitFor(name, () -> {
            RecyclerView rows = (RecyclerView) TripSearchTest.find(list.getView(), RecyclerView.class);
            if (texts(list.getView()).contains(name)) {
                return true;
            }
            int count = rows.getAdapter().getItemCount();
            if (count > 0) {
                // The modulo wraps back to the top, so one more row per poll comes into view; with
                // 5 items the positions run 0, 1, 2, 3, 4, 0.
                rows.scrollToPosition(position[0]++ % count);
            }
            return false;
        });
        click(list.getView(), name);
        ProductFragment product = waitForFragment("ProductFragment");
        // Waits for the given field, since the form is built after the fragment's view.
        ShopTestSupport.waitFor("the product's form", () -> findField(product.getView(), field) != null);
        return product;
    }

    /**
     * Fills the product's form and checks out to the summary.
     */
    private SummaryFragment checkOut(String category, String name) throws InterruptedException {
        ProductFragment product = openProduct(category, name);
        type(product, "first_name", "Clara");
        type(product, "last_name", "Wolf");
        click(navigationBar(), "Continue");
        // Returns once the summary fragment exists and has a view.
        return waitForFragment("SummaryFragment");
    }

    /**
     * Confirms the purchase on the login form that opened for it, which names the customer.
     */
    private void confirmWithPassword(String username, String password) throws InterruptedException {
        Fragment login = waitForFragment("PurchaseConfirmationLoginFragment");
        // The confirmation form must name the customer who is logged in.
        assertEquals(username, ((TextView) login.getView().findViewById(R.id.tickeos_login_username)).getText().toString());
        ((EditText) login.getView().findViewById(R.id.tickeos_login_password)).setText(password);
        login.getView().findViewById(R.id.btn_login).performClick();
    }

    /**
     * Waits until the dialog shown last is showing the message.
     */
    private static Dialog waitForDialog(String message) throws InterruptedException {
        // Checks isShowing and the exact message, so an older, dismissed dialog or one with other
        // text does not end the wait.
        ShopTestSupport.waitFor(message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(dialogMessage(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage(Dialog dialog) {
        // Reads the dialog's android.R.id.message TextView; throws if the dialog has no such view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The shop's navigation bar below the screens, with the screen's primary button.
     */
    private View navigationBar() {
        // The bar sits in the activity outside the fragments, so it is found from the shop.
        return shop.findViewById(R.id.tickeos_navigation);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(String tag) {
        // Unchecked cast to the type the caller expects; null when no fragment has the tag.
        return (T) shop.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends Fragment> T waitForFragment(String tag) throws InterruptedException {
        // Requires a view as well, since callers read getView right after.
        ShopTestSupport.waitFor(tag, () -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag);
    }

    private void openDetails(PaymentListFragment list, String hint) throws InterruptedException {
        // Two levels above the hint's text is the payment row that holds the details button.
        View row = (View) find(list.getView(), hint).getParent().getParent();
        row.findViewById(R.id.tickeos_payment_details).performClick();
        PaymentParameterFragment details = waitForFragment(PaymentParameterFragment.class);
        // Waits for the resume so the options menu belongs to the details screen.
        ShopTestSupport.waitFor("the method's details", () -> details.isResumed());
    }

    /**
     * Picks the item of the shop's options menu, as a tap on it does.
     */
    private void selectMenuItem(int id) {
        // Invalidating and then idling rebuilds the menu for the current screen before the item is
        // looked up.
        shop.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(shop).getOptionsMenu().findItem(id);
        assertTrue(item.isVisible());
        // Calls the activity's menu handler directly with the options panel feature, as a tap on
        // the item does.
        shop.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
    }

    private <T extends Fragment> T waitForFragment(Class<T> type) throws InterruptedException {
        // Also requires isResumed, so a matching fragment that is not active does not end the
        // wait.
        ShopTestSupport.waitFor(type.getSimpleName(), () -> top(type) != null && top(type).getView() != null && top(type).isResumed());
        return top(type);
    }

    private <T extends Fragment> T top(Class<T> type) {
        T found = null;
        // Keeps the last match, so the fragment listed last for the type wins.
        for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static void type(Fragment product, String field, String text) {
        LayoutFieldView fieldView = findField(product.getView(), field);
        // The field name is the failure message when the form has no such field.
        assertNotNull(field, fieldView);
        ((EditText) fieldView.findViewById(R.id.tickeos_layout_field_value)).setText(text);
    }

    public static LayoutFieldView findField(View view, String name) {
        // Matches on the field model's name, not on a view id; depth-first, the first match wins,
        // null if none.
        if (view instanceof LayoutFieldView && name.equals(((LayoutFieldView) view).getFieldModel().getName())) {
            return (LayoutFieldView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LayoutFieldView found = findField(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the shown view with this text, or the nearest of its parents that takes taps.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Walks up to the first view with a click listener, since rows often hold the listener on
        // a parent of the text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Views that are not visible, and everything below them, are skipped, so only shown text
        // is matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Non-breaking spaces become plain spaces before the exact comparison, so callers can
        // write plain spaces.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replace('\u00a0', ' '))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts shown below the view, in layout order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A null view, as during a rebuild, and views that are not visible add nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\u00a0', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
