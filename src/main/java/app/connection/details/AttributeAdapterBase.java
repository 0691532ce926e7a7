/*
 * Both lists are copied into the adapter's own lists when it is built, so later adds or removes on
 * the caller's lists do not change the rows. Row count and row content come from shown. Each
 * getView call creates a new TextView without reusing an earlier one.
 */
package app.connection.details;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.data.JourneyAttribute;
import de.talnolor.data.JourneyProperty;

/**
 * Lists attributes of a section or journey, one text row each. With highlightDeviation the rows
 * are emphasised (for sections that deviate from the timetable).
 */
public class AttributeAdapterBase extends BaseListAdapter {
    public final Context context;
    /** All attributes of the section or journey. */
    public final List<JourneyProperty<JourneyAttribute>> attributes = new ArrayList<>();
    /** The attributes this list shows. */
    public final List<JourneyProperty<JourneyAttribute>> shown = new ArrayList<>();
    public boolean highlightDeviation;

    /**
     * A null list leaves the matching list empty; with shown null, getCount is 0.
     */
    public AttributeAdapterBase(@NonNull Context context, @Nullable List<JourneyProperty<JourneyAttribute>> attributes,
                                @Nullable List<JourneyProperty<JourneyAttribute>> shown) {
        this.context = context;
        if (attributes != null) {
            this.attributes.addAll(attributes);
        }
        if (shown != null) {
            this.shown.addAll(shown);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public View getView(int index, ViewGroup container) {
        // index must lie between 0 and getCount() minus 1.
        JourneyAttribute attribute = shown.get(index).getItem();
        TextView view = new TextView(context);
        // TextUtils.isEmpty is true for both null and an empty string, so an attribute with text
        // null and code "WL" shows "WL".
        view.setText(!TextUtils.isEmpty(attribute.getText()) ? attribute.getText() : attribute.getCode());
        if (highlightDeviation) {
            // Keeps the current typeface family and only adds bold; the flag is read on each call,
            // so changing it affects only rows built later.
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        return view;
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup container) {
        // No placeholder row appears when shown is empty.
        return null;
    }
}
