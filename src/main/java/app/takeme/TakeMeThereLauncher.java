package app.takeme;

import android.content.Context;

import androidx.annotation.Nullable;

import app.shortcut.ShortcutIntentBuilder;

import de.talnolor.data.takemethere.TakeMeThereItem;

import quickwalk.QuickWalkRequest;

/**
 * Starts a trip search to a take-me-there destination, based on the given request (or an empty
 * one), leaving now.
 */
public final class TakeMeThereLauncher {

    private TakeMeThereLauncher() {
    }

    public static void open(Context context, TakeMeThereItem item, @Nullable QuickWalkRequest requestParams) {
        QuickWalkRequest request = requestParams != null ? new QuickWalkRequest(requestParams) : new QuickWalkRequest(null, null, null);
        request.target = item.getLocation();
        request.setRequestTime(null, false);
        ShortcutIntentBuilder builder = new ShortcutIntentBuilder(request);
        builder.timeSelected = true;
        builder.searchRequested = true;
        context.startActivity(builder.buildIntent(context));
    }
}
