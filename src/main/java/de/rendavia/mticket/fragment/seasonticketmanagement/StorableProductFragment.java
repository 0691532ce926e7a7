package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.delegate.SearchDialogListener;
import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.layoutfields.BlockManager;
import de.rendavia.mticket.layoutfields.LayoutBlockView;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.model.storage.StorageValidatorException;
import de.rendavia.mticket.seasonticket.SeasonTicketConfig;
import de.tickeos.mobile.android.R;

import java.util.UUID;

/**
 * Form of a storable product, e.g. a season ticket. The user fills in the product's fields and
 * saves them under a name in the customer storage "season_ticket". Opened from the product list
 * with {@link #ARG_CATALOG_ITEM}, or from the season ticket list with {@link #EXTRA_PRODUCT},
 * the stored {@link #EXTRA_CONFIG} and its {@link #EXTRA_GUID}; saving then replaces that entry.
 */
public class StorableProductFragment extends ActivityHost {

    public static final String ARG_CATALOG_ITEM = "catalog_item";
    public static final String EXTRA_PRODUCT = StorableProductFragment.class.getName() + ".PRODUCT";
    public static final String EXTRA_CONFIG = StorableProductFragment.class.getName() + ".CONFIG";
    public static final String EXTRA_GUID = StorableProductFragment.class.getName() + ".GUID";

    private static final String STORAGE_NAME = "season_ticket";

    private CatalogItem product;
    private SeasonTicketConfig config;
    private String guid;
    private BlockManager blocks;
    private EditText nameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = initArguments();
        product = arguments.getParcelable(EXTRA_PRODUCT);
        if (product == null) {
            product = arguments.getParcelable(ARG_CATALOG_ITEM);
        }
        config = arguments.getParcelable(EXTRA_CONFIG);
        guid = arguments.getString(EXTRA_GUID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column);

        blocks = new BlockManager(this, column, false);
        if (product != null) {
            blocks.addBlocks(product.getLayouts());
        }
        if (config != null) {
            // An edited entry shows its stored values, under the keys save writes them with.
            JsonObject values = GsonProvider.getGson().toJsonTree(config).getAsJsonObject().getAsJsonObject("fields");
            for (LayoutFieldView fieldView : blocks.mFieldViews) {
                JsonElement value = values != null ? values.get(fieldView.getViewType().getKey()) : null;
                if (value != null && !value.isJsonNull()) {
                    fieldView.getViewType().applyJsonValue(value);
                }
            }
        }

        Button saveButton = new Button(context);
        saveButton.setText(R.string.tickeos_seasonticket_save);
        saveButton.setOnClickListener(view -> showNameDialog());
        column.addView(saveButton);
        return scrollView;
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        if (product != null) {
            getNavigationController().setTitle(product.getDisplayName());
        }
    }

    /**
     * Asks for the name to save under, filled with the stored name when an entry is edited.
     */
    private void showNameDialog() {
        Context context = requireContext();
        nameInput = new EditText(context);
        nameInput.setSingleLine(true);
        if (config != null) {
            nameInput.setText(config.getSeasonTicketName());
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.tickeos_seasonticket_name_title)
                .setView(nameInput)
                .setPositiveButton(R.string.tickeos_seasonticket_save, new SearchDialogListener(this, context))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * Positive button of the name dialog: saves the form under the entered name.
     */
    public static void onDialogClick(StorableProductFragment fragment, Context context, DialogInterface dialog, int which) {
        String name = fragment.nameInput.getText().toString();
        dialog.dismiss();
        fragment.save(context, name);
    }

    /**
     * The stored value is the cart product of the form (product identifier and field values) plus
     * the season ticket's name, as JSON.
     */
    private void save(Context context, String name) {
        JsonObject fields = new JsonObject();
        for (LayoutBlockView blockView : blocks.mBlocks) {
            for (LayoutFieldView fieldView : blockView.getFieldViews()) {
                fieldView.getViewType().putJsonValue(fields, false, false);
            }
        }
        JsonObject seasonTicket = new JsonObject();
        seasonTicket.addProperty("season_ticket_name", name);

        JsonObject value = new JsonObject();
        value.add("identifier", GsonProvider.getGson().toJsonTree(product.getProductIdentifier()));
        value.add("fields", fields);
        value.add("season_ticket", seasonTicket);

        String key = guid != null ? guid : UUID.randomUUID().toString();
        try {
            TickeosLibrary.saveIntoCustomerStorage(context, STORAGE_NAME, key, value.toString(), new StorableProductSaveCallback(this));
        } catch (StorageValidatorException e) {
            DialogFactory.createMessageDialog(context).setMessage(e.getMessage()).show();
        }
    }
}
