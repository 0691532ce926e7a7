/*
 * Robolectric tests that build a product's purchase form from the inline JSON, drive its views as
 * a user would, and check both the request JSON and the error views. Before each test, setup puts
 * a backend in place, starts an activity, parses the JSON into a catalog item, wraps each of its
 * layouts in a block view attached to one vertical column, and hands the blocks to the form
 * handler. The helpers look fields up by name in the first block and serialise the form through
 * writeJson, so every test works on a fresh form.
 */
package de.rendavia.mticket.layoutfields;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.CatalogItem;
import de.tickeos.mobile.android.R;

/**
 * A product's purchase form, built from the product JSON by the form's own classes (layout
 * blocks, field views, field and view types, the product form handler): typed input, choices,
 * checkboxes, "visibleif" rules and validators reach the request JSON; a required field left
 * empty shows the form's own error.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    /**
     * One block holds seven fields: a required text name, a postcode whose regexp demands exactly
     * five digits, a two-entry choice, a card field shown only while the class matches /^first/, a
     * checkbox, a day date bounded by min and max validators, and an unlabelled origin whose
     * content carries the fixed value "direct".
     */
    private static final String PRODUCT = "{\"product_identifier\": {\"type\": \"TICKeos\", \"id\": 101},"
            + " \"ticket_name\": \"Single ticket\", \"ticket_matching_name\": \"single\", \"blocks\": [{\"headline\": \"Traveller\", \"fields\": ["
            + "{\"type\": \"customer\", \"name\": \"first_name\", \"label\": \"First name\", \"request_block\": \"fields\","
            + "  \"content\": {\"type\": \"text\", \"required\": true, \"validators\": [{\"type\": \"required\", \"message\": \"Please enter the first name.\"}]}},"
            + "{\"type\": \"customer\", \"name\": \"postcode\", \"label\": \"Postcode\", \"request_block\": \"fields\","
            + "  \"content\": {\"type\": \"number\", \"validators\": [{\"type\": \"regexp\", \"pattern\": \"/^[0-9]{5}$/\", \"message\": \"Five digits, please.\"}]}},"
            + "{\"type\": \"fixed\", \"name\": \"class\", \"label\": \"Class\", \"request_block\": \"fields\","
            + "  \"content\": {\"type\": \"choice\", \"choices\": [{\"key\": \"first\", \"value\": \"1st class\"}, {\"key\": \"second\", \"value\": \"2nd class\"}]}},"
            + "{\"type\": \"customer\", \"name\": \"reduction_card\", \"label\": \"Card number\", \"request_block\": \"fields\","
            + "  \"content\": {\"type\": \"text\", \"visibleif\": {\"type\": \"condition\", \"field\": \"class\", \"pattern\": \"/^first/\"}}},"
            + "{\"type\": \"customer\", \"name\": \"newsletter\", \"label\": \"Newsletter\", \"request_block\": \"fields\", \"content\": {\"type\": \"checkbox\", \"required\": false}},"
            + "{\"type\": \"customer\", \"name\": \"valid_from\", \"label\": \"Valid from\", \"request_block\": \"fields\","
            + "  \"content\": {\"type\": \"date\", \"mode\": \"day\", \"validators\": [{\"type\": \"min_date\", \"min\": \"2030-03-30\", \"message\": \"Too early.\"},"
            + "    {\"type\": \"max_date\", \"max\": \"2031-03-30\", \"message\": \"Too late.\"}]}},"
            + "{\"type\": \"origin\", \"name\": \"origin\", \"request_block\": \"fields\", \"content\": {\"value\": \"direct\"}}"
            + "]}]}";

    /**
     * These three are reassigned in buildForm before every test, so no state carries over between
     * tests.
     */
    private AppCompatActivity activity;
    private ProductFieldHandler form;
    private List<LayoutBlockView> blocks;

    @Before
    public void buildForm() throws Exception {
        // Stands behind the licence as a try does: the test puts the backend in place itself.
        Field active = BackendRegistry.class.getDeclaredField("activeBackend");
        // The registry field is private and static, so access must be opened and the null target
        // stands for "no instance".
        active.setAccessible(true);
        active.set(null, new Backend());

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AppCompat theme is set before any field view is created.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ActivityHost host = new ActivityHost();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Making the column the content view attaches every block to the activity's window, which
        // the clicks and dialogs below rely on.
        activity.setContentView(column);

        // The parsed item's product_identifier and ticket_matching_name reappear in the expected
        // request as "identifier" and "ticket_matching_name".
        CatalogItem product = GsonProvider.getGson().fromJson(PRODUCT, CatalogItem.class);
        blocks = new ArrayList<>();
        for (BaseLayout layout : product.getLayouts()) {
            LayoutBlockView block = new LayoutBlockView(activity, layout, host, false);
            blocks.add(block);
            column.addView(block);
        }
        form = new ProductFieldHandler(activity, blocks, product, null);
    }

    private LayoutFieldView field(String name) {
        // Only block 0 is searched; this works because PRODUCT has a single block holding every
        // field.
        return blocks.get(0).findField(name);
    }

    private TextView error(String name) {
        // Each field view carries its own error TextView, found by id inside that field.
        return field(name).findViewById(R.id.tickeos_layout_field_error);
    }

    /**
     * The cast holds only for fields whose value view is an EditText, so it is used for the text
     * and number fields.
     */
    private void type(String name, String text) {
        ((EditText) field(name).findViewById(R.id.tickeos_layout_field_value)).setText(text);
    }

    private JsonObject request() {
        JsonObject json = new JsonObject();
        // A new object is filled each call, so every request reflects the form's state at that
        // moment.
        form.writeJson(json, false, false);
        return json;
    }

    @Test
    public void filledFormReachesTheRequest() {
        type("first_name", "Ada");
        type("postcode", "12345");
        // the choice opens its dialog on a tap and takes the tapped entry
        field("class").getViewType().getView().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Index 1 is the second entry, so the form must store the key "second" while displaying
        // "2nd class".
        shadowOf(dialog).clickOnItem(1);
        field("newsletter").getViewType().getView().performClick();
        // Draining the main looper runs posted work from the dialog and checkbox clicks before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(form.hasErrors(true));
        assertEquals("2nd class", ((TextView) field("class").findViewById(R.id.tickeos_layout_field_value)).getText().toString());
        JsonObject expected = JsonParser.parseString("{\"fields\": {\"first_name\": \"Ada\", \"postcode\": \"12345\","
                + " \"class\": \"second\", \"newsletter\": true, \"origin\": \"direct\"},"
                + " \"identifier\": {\"type\": \"TICKeos\", \"id\": 101}, \"ticket_matching_name\": \"single\"}").getAsJsonObject();
        // valid_from was never set and reduction_card is hidden, so neither appears in the
        // expected fields object.
        assertEquals(expected, request());
    }

    @Test
    public void requiredFieldLeftEmptyShowsTheFormsError() {
        // "123" has three digits and fails /^[0-9]{5}$/, while first_name stays empty, so both
        // validators must fire.
        type("postcode", "123");

        assertTrue(form.hasErrors(true));
        assertEquals(View.VISIBLE, error("first_name").getVisibility());
        // The error text is the validator's own message from PRODUCT, not a generic string.
        assertEquals("Please enter the first name.", error("first_name").getText().toString());
        assertEquals("Five digits, please.", error("postcode").getText().toString());

        type("first_name", "Ada");
        type("postcode", "12345");
        assertFalse(form.hasErrors(true));
        // Once the input is valid, the error view goes back to GONE instead of merely being
        // cleared.
        assertEquals(View.GONE, error("first_name").getVisibility());
    }

    @Test
    public void dateSliderPicksADayWithinTheValidatorsRange() {
        field("valid_from").getViewType().getView().performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // starts at the minimum date of the field's validator; the day column offers the next day
        LinearLayout container = dialog.findViewById(R.id.container);
        LinearLayout dayColumn = (LinearLayout) container.getChildAt(2);
        // The third child of the third column is chosen; from the 2030-03-30 minimum this is
        // 2030-03-31, inside the max of 2031-03-30.
        dayColumn.getChildAt(2).performClick();
        dialog.findViewById(R.id.tickeos_dateSliderOkButton).performClick();

        assertFalse(dialog.isShowing());
        // The request carries the date at midnight as yyyy-MM-dd HH:mm:ss, while the field shows
        // dd.MM.yyyy.
        assertEquals("2030-03-31 00:00:00", request().getAsJsonObject("fields").get("valid_from").getAsString());
        assertEquals("31.03.2030", ((TextView) field("valid_from").findViewById(R.id.tickeos_layout_field_value)).getText().toString());
    }

    @Test
    public void visibleIfRuleShowsFieldByAnotherFieldsValue() {
        View card = field("reduction_card").getViewType().getView();
        // With no class chosen, nothing matches /^first/, so the card field starts out hidden.
        assertEquals(View.GONE, card.getVisibility());

        // setValue takes the choice key, and "first" matches the rule's pattern.
        field("class").getViewType().setValue("first");
        assertEquals(View.VISIBLE, card.getVisibility());
        type("reduction_card", "BC 50");
        assertEquals("BC 50", request().getAsJsonObject("fields").get("reduction_card").getAsString());

        // hidden again, the field loses its value and is not sent
        field("class").getViewType().setValue("second");
        assertEquals(View.GONE, card.getVisibility());
        // The field is absent from fields altogether, not sent as an empty string.
        assertFalse(request().getAsJsonObject("fields").has("reduction_card"));
    }
}
