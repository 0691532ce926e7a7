package de.rendavia.mticket.layoutfields;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Renders a list of form fields, taken from layout blocks or passed directly. A change listener
 * added here is registered with every field, so it hears about changes anywhere in the list.
 */
public abstract class ClientListRenderer {

    protected final Context context;
    protected final List<LayoutFieldView> fields = new ArrayList<>();
    private final CopyOnWriteArraySet<LayoutFieldView.FieldChangeListener> listeners = new CopyOnWriteArraySet<>();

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
}
