/*
 * Click handler that serves three screens, chosen by the constructor used. Each constructor stores
 * a type code and three untyped references, and onClick casts them back by that code. Code 0
 * removes a navigate tooltip and selects its item. Code 1 opens the tariff list or tracks an
 * external tariff link for an info box. Any other code tracks and forwards a settings button
 * click.
 */
package calrotro.navigate;

import android.os.Bundle;
import android.view.View;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffInfo;
import de.talnolor.tariff.TariffListFragment;
import de.talnolor.tariff.TariffParams;
import de.talnolor.tariff.TariffTracker;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;

import tariffdata.TariffItem;
import app.screens.SettingsFragment;
import app.screens.SettingsItemClickListener;

import java.util.Collection;

import navigateitems.NavigateItem;
import app.tarifflist.TariffListScreen;
import tooltip.TooltipBuilder;

public final class NavigateClickListener implements View.OnClickListener {
    /**
     * 0 for the navigate tooltip, 1 for the tariff info box and 2 for settings. target, data and
     * extra must hold the types that onClick casts to for that code, or the casts throw
     * ClassCastException.
     */
    public final int type;
    public final Object target;
    public final Object data;
    public final Object extra;

    public NavigateClickListener(KidsNavigateFragment.TooltipPageListener tooltipPageListener, String tooltipType, NavigateItem navigateItem) {
        this.type = 0;
        this.target = tooltipPageListener;
        this.data = tooltipType;
        this.extra = navigateItem;
    }

    public NavigateClickListener(TariffListFragment.Holder holder, TariffInfo.GroupDefinition groupDefinition, TariffInfo.InfoBox infoBox) {
        this.type = 1;
        this.target = holder;
        this.data = groupDefinition;
        this.extra = infoBox;
    }

    public NavigateClickListener(SettingsFragment settingsFragment, SettingsFragment.SettingsItem settingsItem, SettingsButton settingsButton) {
        this.type = 2;
        this.target = settingsFragment;
        this.data = settingsItem;
        this.extra = settingsButton;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                KidsNavigateFragment.TooltipPageListener tooltipPageListener = (KidsNavigateFragment.TooltipPageListener)this.target;
                String tooltipType = (String)this.data;
                NavigateItem item = (NavigateItem)this.extra;
                TooltipBuilder tooltipBuilder = tooltipPageListener.getFragment().getTooltipBuilder();
                if (tooltipBuilder != null) {
                    // Removes only this tooltip type. The item is selected even when there is no
                    // tooltip builder.
                    tooltipBuilder.remove(tooltipType);
                }
                item.onSelected();
                return;
            case 1:
                TariffListFragment.Holder holder = (TariffListFragment.Holder)this.target;
                TariffInfo.GroupDefinition groupDefinition = (TariffInfo.GroupDefinition)this.data;
                TariffInfo.InfoBox infoBox = (TariffInfo.InfoBox)this.extra;
                // The fragment's listener is cast to TariffParams; when it is null, the click does
                // nothing.
                TariffParams tariffParams = (TariffParams)holder.getFragment().listener;
                if (tariffParams != null) {
                    ExternalLink externalLink = infoBox.link;
                    // An info box with no link, or a link without content, falls back to the
                    // tariff list screen, and only when it has at least one tariff.
                    if (externalLink == null || externalLink.getContent() == null) {
                        Collection<TariffItem> collection = infoBox.tariffs;
                        if (collection == null || collection.isEmpty()) {
                            return;
                        }
                        // The list screen receives the info box and its group definition as
                        // Parcelable arguments under these keys.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX", infoBox);
                        bundle.putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF", groupDefinition);
                        TariffListScreen tariffListScreen = new TariffListScreen();
                        tariffListScreen.setArguments(bundle);
                        Webbug.trackEvent("tariffinfobox-selected", new Webbug.Param("type", "tariff-overview"));
                        // Opens the list screen with request code 7, so the result comes back to
                        // the owning screen.
                        tariffParams.screen.startForResult(tariffListScreen, 7);
                        return;
                    }
                    // A link with content first gets the connection, journey and info box
                    // attached, then is passed to TariffTracker with the request and screen.
                    externalLink.setConnection(tariffParams.connection, tariffParams.journey);
                    externalLink.setTariffInfoBox(infoBox);
                    TariffTracker.track(tariffParams.request, externalLink, tariffParams.screen, "tariffinfobox-selected");
                    return;
                }
                return;
            // Handles type 2 and any other value.
            default:
                SettingsFragment settingsFragment = (SettingsFragment)this.target;
                SettingsFragment.SettingsItem settingsItem = (SettingsFragment.SettingsItem)this.data;
                SettingsButton settingsButton = (SettingsButton)this.extra;
                int defaultCode = SettingsFragment.defaultCode;
                // The press is tracked by the item key before the item handles the click through a
                // SettingsItemClickListener.
                settingsFragment.trackButtonPressed(settingsItem.getKey());
                settingsItem.onClick(new SettingsItemClickListener(settingsFragment, settingsItem, settingsButton));
                return;
        }
    }
}
