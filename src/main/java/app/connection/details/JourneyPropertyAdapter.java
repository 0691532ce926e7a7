package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.data.ConnectionElement;
import app.data.JourneyAttribute;
import app.data.JourneyStops;
import de.talnolor.data.JourneyProperty;

/**
 * The attributes of a journey. Without a given selection it shows the attributes that apply to
 * the journey's stops (see {@link #applyRestrictions(JourneyStops)}).
 */
public class JourneyPropertyAdapter extends AttributeAdapterBase {
    @Nullable
    public JourneyStops stops;

    public JourneyPropertyAdapter(@NonNull Context context, @Nullable JourneyStops stops) {
        this(context, stops, null);
        applyRestrictions(stops);
    }

    public JourneyPropertyAdapter(@NonNull Context context, @Nullable JourneyStops stops,
                                  @Nullable List<JourneyProperty<JourneyAttribute>> shown) {
        super(context, stops instanceof ConnectionElement ? ((ConnectionElement) stops).getAttributes() : null, shown);
        this.stops = stops;
    }

    /**
     * Shows the attributes that apply to some stop of the given stop sequence.
     */
    public void applyRestrictions(@Nullable JourneyStops stops) {
        this.stops = stops;
        attributes.clear();
        shown.clear();
        if (stops instanceof ConnectionElement) {
            attributes.addAll(((ConnectionElement) stops).getAttributes());
        }
        int last = stops != null ? stops.getStopCount() - 1 : -1;
        for (JourneyProperty<JourneyAttribute> attribute : attributes) {
            if (attribute.getFromIndex() <= last && attribute.getToIndex() >= 0) {
                shown.add(attribute);
            }
        }
        onItemsChanged();
    }
}
