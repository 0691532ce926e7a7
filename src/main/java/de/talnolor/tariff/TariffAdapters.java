/*
 * Builds the tariff list adapter and wires its click path. A click on a fare reaches the lambda,
 * which wraps the fare's action in an ExternalLink and hands it to TariffLinkHandler.openLink
 * together with the event name.
 */
package de.talnolor.tariff;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.ExternalLink;

import filter.TariffFilter;

/**
 * Creates the list adapter for fares, a {@link TariffListAdapter}: a chosen fare opens its action.
 */
public final class TariffAdapters {

    private TariffAdapters() {
    }

    @NonNull
    public static RecyclerView.Adapter<?> createAdapter(Activity activity, @Nullable ViewSwitcher viewSwitcher,
                                                         @Nullable TariffData.TariffResult result, boolean showMessages,
                                                         @Nullable TariffFilter filter, @Nullable MainConfig.TariffListMode mode) {
        // A fare without an action gives openLink a null link rather than a link with a null
        // address.
        TariffEntryView.TariffClickListener clickListener = (action, event) ->
                TariffLinkHandler.openLink(activity, action != null ? new ExternalLink(action, null) : null, viewSwitcher, event);
        // The third constructor argument is always null here.
        return new TariffListAdapter(activity, result, null, showMessages, filter, clickListener, mode);
    }
}
