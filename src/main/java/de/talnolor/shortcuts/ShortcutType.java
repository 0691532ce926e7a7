/*
 * Turns a stored shortcut candidate into a launcher shortcut. populateBuilder picks the branch for
 * this constant and rebuilds a request, either from the candidate's key (take-me-there) or from
 * its payload (the other two). It wraps that request in a ShortcutIntentBuilder that is marked as
 * having a chosen time and a requested search. withCandidate then stamps the candidate's type and
 * key onto that builder before the intent is built. The label, icon and intent reach the
 * ShortcutInfo.Builder only after every check has passed; otherwise the method returns false and
 * the builder stays untouched.
 */
package de.talnolor.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.data.ShortcutTypeConverter;
import app.shortcut.ShortcutIntentBuilder;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

import quickwalk.QuickWalkRequest;
import requests.RequestState;
import screen.StationTableRequest;

/**
 * The kinds of dynamic launcher shortcuts. Each kind fills a shortcut from its stored candidate:
 * take-me-there entries by their key, trip (CONNECTION) and departure board (STATION_TABLE)
 * requests from the request data kept as payload.
 */
public enum ShortcutType {
    TAKE_ME_THERE,
    STATION_TABLE,
    CONNECTION;

    /**
     * The candidate key of a take-me-there entry.
     */
    @NonNull
    public static String keyFor(@NonNull TakeMeThereItem item) {
        // The key is the entry's name, and the TAKE_ME_THERE branch looks it up again by this key,
        // so two entries with the same name share one candidate key.
        return item.getName();
    }

    /**
     * Sets label, icon and intent of the shortcut. Returns false when the candidate can no longer
     * be shown, e.g. its entry was deleted or its payload cannot be read.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public boolean populateBuilder(@NonNull Context context, @NonNull ShortcutCandidate candidate, @NonNull ShortcutInfo.Builder builder) {
        String label;
        Intent intent;
        int icon;
        switch (this) {
            case TAKE_ME_THERE: {
                // The entry is looked up again each time the shortcut is built, so an entry the
                // store no longer returns for this key gives false instead of a stale shortcut.
                TakeMeThereItem item = TakeMeThereStore.getInstance().getItem(candidate.getKey());
                if (item == null) {
                    return false;
                }
                // Only the entry's location is passed; the other two constructor arguments stay
                // null.
                QuickWalkRequest request = new QuickWalkRequest(null, item.getLocation(), null);
                ShortcutIntentBuilder intentBuilder = new ShortcutIntentBuilder(request);
                intentBuilder.timeSelected = true;
                intentBuilder.searchRequested = true;
                label = item.getName();
                intent = withCandidate(intentBuilder, candidate).buildIntent(context);
                icon = de.talnolor.android.R.mipmap.haf_icon_connection;
                break;
            }
            case CONNECTION: {
                // The payload holds the saved request; anything that does not come back as a
                // QuickWalkRequest ends here with false.
                RequestState state = RequestState.parse(candidate.getPayload());
                if (!(state instanceof QuickWalkRequest)) {
                    return false;
                }
                QuickWalkRequest request = (QuickWalkRequest) state;
                // Both ends are required because the label below calls getName on each; without
                // this check a missing end would throw a NullPointerException.
                if (request.start == null || request.target == null) {
                    return false;
                }
                ShortcutIntentBuilder intentBuilder = new ShortcutIntentBuilder(request);
                intentBuilder.timeSelected = true;
                intentBuilder.searchRequested = true;
                // For a start named Alpha and a target named Beta, the label is "Alpha - Beta".
                label = request.start.getName() + " - " + request.target.getName();
                intent = withCandidate(intentBuilder, candidate).buildIntent(context);
                icon = de.talnolor.android.R.mipmap.haf_icon_connection;
                break;
            }
            case STATION_TABLE: {
                RequestState state = RequestState.parse(candidate.getPayload());
                if (!(state instanceof StationTableRequest) || ((StationTableRequest) state).station == null) {
                    return false;
                }
                ShortcutIntentBuilder intentBuilder = new ShortcutIntentBuilder((StationTableRequest) state);
                intentBuilder.timeSelected = true;
                intentBuilder.searchRequested = true;
                // The label comes from the intent builder, so it may be null or empty; the shared
                // check below catches that.
                label = intentBuilder.getName();
                intent = withCandidate(intentBuilder, candidate).buildIntent(context);
                icon = de.talnolor.android.R.mipmap.haf_icon_station;
                break;
            }
            default:
                return false;
        }
        // This check covers all three branches, so a shortcut without a visible name is never
        // published.
        if (label == null || label.isEmpty()) {
            return false;
        }
        // The short and the long label carry the same text.
        builder.setShortLabel(label)
                .setLongLabel(label)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntent(intent);
        return true;
    }

    private static ShortcutIntentBuilder withCandidate(ShortcutIntentBuilder intentBuilder, ShortcutCandidate candidate) {
        // The type is stored in its converter string form, so the launched intent names the
        // candidate it came from by type and key.
        intentBuilder.dynamicType = ShortcutTypeConverter.enumToString(candidate.getType());
        intentBuilder.dynamicKey = candidate.getKey();
        return intentBuilder;
    }
}
