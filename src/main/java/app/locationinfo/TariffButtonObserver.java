package app.locationinfo;

import android.widget.Button;

import androidx.lifecycle.Observer;

import de.talnolor.data.ExternalLink;

/**
 * Wires a tariff button of the location info screen: mode 0 opens the button's tariff link,
 * mode 1 (the legacy button) opens the tariff list.
 */
public class TariffButtonObserver implements Observer<Object> {

    public final LocationInfoScreen screen;
    public final Button button;
    public final int mode;

    public TariffButtonObserver(LocationInfoScreen screen, Button button, int mode) {
        this.screen = screen;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public void onChanged(Object data) {
        if (mode == 0) {
            final ExternalLink link = (ExternalLink) data;
            button.setOnClickListener(link == null ? null : v -> screen.openTariffLink(link, link.getTitle()));
        } else {
            button.setOnClickListener(data == null ? null : screen.new TariffListClickListener());
        }
    }
}
