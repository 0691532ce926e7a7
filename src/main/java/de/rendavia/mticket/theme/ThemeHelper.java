package de.rendavia.mticket.theme;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.text.ResourceHelper;
import de.tickeos.mobile.android.R;

/**
 * The theme of the shop screens: the style the active backend names, or the shop's default theme
 * (AppCompat with the shop's colours).
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static int getTheme(Context context) {
        String themeName = BackendRegistry.getActiveBackend().getAppTheme();
        int themeId = themeName != null ? ResourceHelper.getResourceId(context.getResources(), themeName, "style") : 0;
        return themeId != 0 ? themeId : R.style.Theme_Tickeos;
    }
}
