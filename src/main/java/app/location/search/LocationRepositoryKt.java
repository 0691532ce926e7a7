/*
 * Factory methods that pick a LocationRepository implementation from the app settings.
 */
package app.location.search;

import android.content.Context;

import de.talnolor.app.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class LocationRepositoryKt {
    public static final LocationRepository createLocalRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new LocalLocationRepository(context);
    }

    public static final LocationRepository createRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Settings settings = Settings.getInstance();
        Intrinsics.checkNotNullExpressionValue(settings, "Settings.getInstance()");
        // When this setting is on, searches go through the native kernel repository; otherwise
        // they use the same local repository that createLocalRepository returns.
        if (settings.isRmsEnabled()) {
            return new KernelLocationRepository(context);
        }
        return createLocalRepository(context);
    }
}
