package de.rendavia.mticket.view.edittext.zone;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.rendavia.mticket.fields.AbstractDialogField;
import de.talnolor.ui.view.AfterTextChangedWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of the tariff zones of a ticket, one entry per zone. The listener's OK button is enabled
 * while at least the required number of zones is entered, each at least of the minimum length.
 */
public class ZoneCompoundView extends LinearLayout implements AbstractDialogField.DialogContent {

    private final List<EditText> entries = new ArrayList<>();
    private Listener listener;
    private int requiredCount;
    private int minLength;

    public ZoneCompoundView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Builds one entry per zone; "number" as content type takes digits only. The window, if
     * given, shows the keyboard.
     */
    public void setup(Window window, int requiredCount, int zoneCount, int minLength, int maxLength, String contentType) {
        this.requiredCount = requiredCount;
        this.minLength = minLength;
        removeAllViews();
        entries.clear();
        for (int i = 0; i < zoneCount; i++) {
            EditText entry = new EditText(getContext());
            entry.setSingleLine(true);
            entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            entry.setInputType("number".equals(contentType) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            entry.addTextChangedListener((AfterTextChangedWatcher) s -> updateOkButton());
            entries.add(entry);
            addView(entry);
        }
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The entered zones, trimmed, without empty entries.
     */
    public List<String> getZones() {
        List<String> zones = new ArrayList<>();
        for (EditText entry : entries) {
            zones.add(entry.getText().toString());
        }
        return toZoneIdentifierList(zones);
    }

    /**
     * Fills the entries with the zones, as far as there are entries; with notify, the listener
     * learns whether the input is complete.
     */
    public void setZones(List<String> zones, boolean notify) {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setText(i < zones.size() ? zones.get(i).trim() : "");
        }
        if (notify) {
            updateOkButton();
        }
    }

    /**
     * The zones separated by commas, e.g. "101, 102".
     */
    public String getValue() {
        return TextUtils.join(", ", getZones());
    }

    /**
     * Takes zones separated by commas.
     */
    public void setValue(String value) {
        List<String> zones = new ArrayList<>();
        for (String zone : value.split(",")) {
            zones.add(zone);
        }
        setZones(toZoneIdentifierList(zones), false);
    }

    public void clear() {
        for (EditText entry : entries) {
            entry.setText("");
        }
    }

    private void updateOkButton() {
        if (listener == null) {
            return;
        }
        int complete = 0;
        for (String zone : getZones()) {
            if (zone.length() >= minLength) {
                complete++;
            }
        }
        if (complete >= requiredCount && complete == getZones().size()) {
            listener.enableOkButton();
        } else {
            listener.disableOkButton();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onConfirm() {
        clearFocus();
    }

    @Override
    public void showMessage(String message) {
        setContentDescription(message);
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
     * Told whether the entered zones may be confirmed.
     */
    public interface Listener {
        void enableOkButton();

        void disableOkButton();
    }
}
