/*
 * Builds the view intent that a launcher shortcut fires to open the app's main activity. The
 * intent carries the request data, the time and search flags and, when both are set, the dynamic
 * shortcut's type and key.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.main.TalnolorApp;

import quickwalk.QuickWalkRequest;

import screen.StationTableRequest;

/**
 * Builds the launch intent for a shortcut from either a QuickWalkRequest (kind 2) or an StationTableRequest
 * (kind 1).
 */
public class ShortcutIntentBuilder {
	/**
	 * Each constructor sets this to 1 or 2. getName switches on it, while buildIntent checks
	 * source instead.
	 */
	public final int sourceKind;

	public QuickWalkRequest source;

	public StationTableRequest location;

	public boolean timeSelected;

	public boolean searchRequested;

	@Nullable
	public String dynamicType;

	@Nullable
	public String dynamicKey;

	public ShortcutIntentBuilder(QuickWalkRequest source) {
		this.source = source;
		this.sourceKind = 2;
	}

	public ShortcutIntentBuilder(StationTableRequest location) {
		this.location = location;
		this.sourceKind = 1;
	}

	public Intent buildIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(context, TalnolorApp.class);

		// NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses an instance
		// that is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle extras = new Bundle();
		// The kind written here comes from whether source is non-null, not from sourceKind, and
		// the request data is taken from the same object.
		extras.putInt("de.talnolor.android.source", source != null ? 2 : 1);
		extras.putString("de.talnolor.android.requestdata", (source != null ? source : location).getRequestData());
		extras.putBoolean("de.talnolor.android.time", timeSelected);
		extras.putBoolean("de.talnolor.android.search", searchRequested);

		// Type and key are written only as a pair; if either is null, neither is added.
		if (dynamicType != null && dynamicKey != null) {
			extras.putString("de.talnolor.android.dynamicshortcut.key", dynamicKey);
			extras.putString("de.talnolor.android.dynamicshortcut.type", dynamicType);
		}

		intent.putExtras(extras);
		return intent;
	}

	@NonNull
	public String getName() {
		// Because sourceKind is final and only ever set to 1 or 2, the empty-string default is not
		// reached through these constructors.
		switch (sourceKind) {
			case 1:
				return location.station.getName();

			case 2:
				return source.start.getName();

			default:
				return "";
		}
	}
}
