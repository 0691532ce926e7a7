package de.rendavia.mticket.view.edittext.zone;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of the tariff zones of a ticket, one entry per zone.
 */
public class ZoneCompoundView extends LinearLayout {

    public ZoneCompoundView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The zone identifiers as the zone input keeps them: trimmed, without empty entries.
     */
    public static List<String> toZoneIdentifierList(List<String> zones) {
        List<String> identifiers = new ArrayList<>();
        if (zones != null) {
            for (String zone : zones) {
                if (zone != null && !zone.trim().isEmpty()) {
                    identifiers.add(zone.trim());
                }
            }
        }
        return identifiers;
    }

    /**
     * Told when the entered zones change.
     */
    public interface Listener {
        void onZonesChanged(List<String> zones);
    }
}
