/*
 * Looks up string and other resources by name at runtime, resolving the app's package name once
 * from a known raw resource and caching it in a static field.
 */
package de.rendavia.mticket.text;

import android.content.res.Resources;

import de.tickeos.mobile.android.R;

public class ResourceHelper {
    private static String cachedPackageName;

    public static CharSequence getLocalizedText(Resources resources, String text) {
        if (text == null) {
            return text;
        }
        int identifier = resources.getIdentifier(text.startsWith("@string/") ? text.substring(8) : text, "string", resolvePackageName(resources));
        if (identifier != 0) {
            return resources.getText(identifier);
        }
        return text;
    }

    public static int getResourceId(Resources resources, String name, String type) {
        return resources.getIdentifier(name, type, resolvePackageName(resources));
    }

    public static String resolvePackageName(Resources resources) {
        String packageName = cachedPackageName;
        if (packageName != null) {
            return packageName;
        }
        String resourcePackageName = resources.getResourcePackageName(R.raw.info_options);
        cachedPackageName = resourcePackageName;
        return resourcePackageName;
    }
}
