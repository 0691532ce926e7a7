package de.rendavia.mticket.layoutfields;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.rendavia.mticket.data.extra.ExtraValue;
import de.rendavia.mticket.data.extra.SubproductValue;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.model.SelectionFilter;
import de.rendavia.mticket.model.SelectionListener;
import de.rendavia.mticket.model.validation.ValidationError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A form: the fields of its layout blocks, or fields passed directly. It writes the values of the
 * shown fields into the request JSON, one object per request block ({"fields": {...}}), reads such
 * JSON back into the fields, and checks the fields. A change listener added here is registered
 * with every field, so it hears about changes anywhere in the form.
 */
public abstract class ClientListRenderer {

    protected final Context context;
    protected final List<LayoutFieldView> fields = new ArrayList<>();
    private final List<LayoutFieldView> directFields = new ArrayList<>();
    private final CopyOnWriteArraySet<LayoutFieldView.FieldChangeListener> listeners = new CopyOnWriteArraySet<>();
    private boolean active;

    /**
     * The fields of the blocks come first, in block order, then the directly passed fields.
     * Either list may be null.
     */
    protected ClientListRenderer(Context context, List<LayoutBlockView> blocks, List<LayoutFieldView> fields) {
        this.context = context;
        if (blocks != null) {
            for (LayoutBlockView block : blocks) {
                this.fields.addAll(block.getFieldViews());
            }
        }
        if (fields != null) {
            this.fields.addAll(fields);
            this.directFields.addAll(fields);
        }
    }

    public void addListener(LayoutFieldView.FieldChangeListener listener) {
        if (listeners.add(listener)) {
            for (LayoutFieldView field : fields) {
                field.addListener(listener);
            }
        }
    }

    public List<LayoutFieldView> getFields() {
        return fields;
    }

    /**
     * Readies the fields that no block has readied (the directly passed ones).
     */
    public void initialize() {
        for (LayoutFieldView field : directFields) {
            field.getViewType().init();
        }
    }

    /**
     * The fields of one request block, by name.
     */
    public Map<String, LayoutFieldView> getFieldGroup(String block) {
        LinkedHashMap<String, LayoutFieldView> group = new LinkedHashMap<>();
        for (LayoutFieldView field : fields) {
            if (block.equals(field.getFieldModel().getRequestBlock())) {
                group.put(field.getFieldModel().getName(), field);
            }
        }
        return group;
    }

    public List<SelectionFilter> getSelectionFilters() {
        List<SelectionFilter> filters = new ArrayList<>();
        for (LayoutFieldView field : fields) {
            if (field.getViewType() instanceof SelectionFilter) {
                filters.add((SelectionFilter) field.getViewType());
            }
        }
        return filters;
    }

    public List<SelectionListener> getSelectionListeners() {
        List<SelectionListener> selectionListeners = new ArrayList<>();
        for (LayoutFieldView field : fields) {
            if (field.getViewType() instanceof SelectionListener) {
                selectionListeners.add((SelectionListener) field.getViewType());
            }
        }
        return selectionListeners;
    }

    /**
     * A field is sent and checked while it is shown.
     */
    private static boolean isShown(LayoutFieldView field) {
        return field.getVisibility() != View.GONE && field.getViewType().isIncluded()
                && field.getViewType().updateVisibility();
    }

    /**
     * Sets the fields from JSON of the shape writeJson writes: a value under the field's name in
     * the object of its request block.
     */
    public void readJson(JsonObject object) {
        for (Map.Entry<String, JsonElement> block : object.entrySet()) {
            if (!block.getValue().isJsonObject()) {
                continue;
            }
            Map<String, LayoutFieldView> group = getFieldGroup(block.getKey());
            for (Map.Entry<String, JsonElement> entry : block.getValue().getAsJsonObject().entrySet()) {
                LayoutFieldView field = group.get(entry.getKey());
                if (field != null && !entry.getValue().isJsonNull()) {
                    field.getViewType().applyJsonValue(entry.getValue());
                }
            }
        }
    }

    public void applyJson(JsonObject object) {
        readJson(object);
    }

    /**
     * Writes the values of the shown fields, each into the object of its request block.
     */
    public void writeJson(JsonObject object, boolean verify, boolean saveLastSetup) {
        for (LayoutFieldView field : fields) {
            if (!isShown(field)) {
                continue;
            }
            String block = field.getFieldModel().getRequestBlock();
            JsonObject target = object;
            if (block != null) {
                if (!object.has(block) || !object.get(block).isJsonObject()) {
                    object.add(block, new JsonObject());
                }
                target = object.getAsJsonObject(block);
            }
            field.getViewType().putJsonValue(target, verify, saveLastSetup);
        }
    }

    public void collectValues(JsonObject object, boolean ignoreErrors, boolean saveLastSetup) {
        writeJson(object, !ignoreErrors, saveLastSetup);
    }

    /**
     * Checks every shown field; each failing field shows its error.
     *
     * @return true when a check failed
     */
    public boolean validateAll(boolean manual) {
        boolean failed = false;
        List<SubproductResult> results = new ArrayList<>();
        for (LayoutFieldView field : fields) {
            if (isShown(field) && field.getViewType().validate(manual, results)) {
                failed = true;
            }
        }
        return failed;
    }

    public boolean hasErrors(boolean show) {
        return validateAll(show);
    }

    /**
     * Shows an error the server reported on the field it names.
     */
    public void addError(ValidationError error) {
        for (LayoutFieldView field : fields) {
            if (error.getField() != null && error.getField().equals(field.getFieldModel().getName())) {
                field.getViewType().addResult(error);
            }
        }
    }

    /**
     * The fields of this form are the nested form of the container field.
     */
    public void attachContainer(ViewTypeContainer container) {
        for (LayoutFieldView field : fields) {
            field.getViewType().setParentContainer(container);
        }
    }

    /**
     * Takes the server's corrections: the values of a sub product go to the field they name.
     */
    public void addExtraValues(List<ExtraValue> values) {
        for (ExtraValue value : values) {
            for (LayoutFieldView field : fields) {
                if (value instanceof SubproductValue && field.getFieldModel().getName().equals(((SubproductValue) value).getName())) {
                    field.getViewType().applyJsonValue(((SubproductValue) value).getValue());
                }
            }
        }
    }

    public ProductIdentifier getProductIdentifier() {
        return null;
    }

    public boolean isProductBound() {
        return false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void onStart() {
        for (LayoutFieldView field : fields) {
            field.getViewType().onStart();
        }
    }

    public void onPause() {
        for (LayoutFieldView field : fields) {
            field.getViewType().onPause();
        }
    }

    public void onDestroy() {
        for (LayoutFieldView field : fields) {
            field.getViewType().onDestroy();
        }
    }
}
