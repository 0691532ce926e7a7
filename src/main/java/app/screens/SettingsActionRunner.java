/*
 * Runnable that performs one of two settings actions on a SettingsFragment, chosen by mode. Mode 0
 * records a ticket-settings button press and opens the configured URL in a web view screen. Any
 * other value runs the Info navigation action.
 */
package app.screens;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.Info;
import de.talnolor.app.screennavigation.ScreenNavigation;

import app.activity.AppFeatures;
import util.UrlFormatter;
import web.WebViewScreen;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsActionRunner implements Runnable {

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Opens the ticketing settings web page
                SettingsFragment settings = this.fragment;
                int defaultCode = SettingsFragment.defaultCode;
                settings.trackButtonPressed("ticket-settings");
                ViewSwitcher navigation = settings.getNavigation();
                Intrinsics.checkNotNullParameter(navigation, "navigation");
                AppFeatures config = AppFeatures.instance;
                Intrinsics.checkNotNullExpressionValue(config, "TalnolorConfig.getInstance()");
                // The URL comes from TICKETING_WEB_SETTING_URL, which is empty by default, and is
                // formatted for the configured environment. The empty strings, null and false fill
                // the remaining web view parameters.
                WebViewScreen webRequest = WebViewScreen.create(
                        UrlFormatter.format(
                                config.environment,
                                config.properties.getString("TICKETING_WEB_SETTING_URL", "")
                        ),
                        "",
                        "",
                        null,
                        false
                );
                ((ScreenNavigation) navigation).show(webRequest, 7);
                break;
            }
            default: {
                SettingsFragment fragment = this.fragment;
                int defaultCode = SettingsFragment.defaultCode;
                Objects.requireNonNull(fragment);
                // Needs an attached fragment, since requireActivity throws otherwise.
                Info.INSTANCE.execute(fragment.requireActivity(), fragment.getNavigation());
                break;
            }
        }
    }

    public SettingsActionRunner(SettingsFragment fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * 0 runs the ticketing page, and any other value runs Info.
     */
    public final int mode;
    public final SettingsFragment fragment;
}
