package de.rendavia.mticket.text;

import android.content.res.Resources;

import de.tickeos.mobile.android.R;

public class ResourceHelper {
    private static String cachedPackageName;

    public static CharSequence getLocalizedText(Resources resources, String str) {
        if (str == null) {
            return str;
        }
        int identifier = resources.getIdentifier(str.startsWith("@string/") ? str.substring(8) : str, "string", resolvePackageName(resources));
        if (identifier != 0) {
            return resources.getText(identifier);
        }
        return str;
    }

    public static int getResourceId(Resources resources, String str, String str2) {
        return resources.getIdentifier(str, str2, resolvePackageName(resources));
    }

    public static String resolvePackageName(Resources resources) {
        String str = cachedPackageName;
        if (str != null) {
            return str;
        }
        String resourcePackageName = resources.getResourcePackageName(R.raw.info_options);
        cachedPackageName = resourcePackageName;
        return resourcePackageName;
    }
}
