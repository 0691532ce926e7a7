/*
 * How this observer reacts depends on both the value's type and the view's type. A tariff result
 * fills a RecyclerView through a vertical list adapter, while a link or null sets or clears the
 * view's click action.
 */
package app.locationinfo;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffAdapters;
import de.talnolor.tariff.TariffData;

/**
 * Shows tariff content of the location info screen: tariffs in the tariff list, or the link of
 * the sticky tariff button.
 */
public class TariffContentObserver implements Observer<Object> {

    public final LocationInfoScreen screen;
    public final View view;

    public TariffContentObserver(LocationInfoScreen screen, View view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public void onChanged(Object data) {
        // A tariff result arriving for a view that is not a RecyclerView, or any other value type,
        // falls through both branches and is ignored.
        if (data instanceof TariffData.TariffResult && view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(TariffAdapters.createAdapter(screen.requireActivity(), screen.getViewSwitcher(), (TariffData.TariffResult) data, false, null, LocationInfoScreen.tariffListMode));
        } else if (data instanceof ExternalLink || data == null) {
            final ExternalLink link = (ExternalLink) data;
            // Null removes the click listener; otherwise the link is opened with its own title.
            view.setOnClickListener(link == null ? null : v -> screen.openTariffLink(link, link.getTitle()));
        }
    }
}
