/*
 * Removes one location from the fragment's list when the confirmation dialog is clicked. It then
 * returns the remaining list to the caller as a result, using RESULT_FIRST_USER and the
 * EXTRA_LOCATIONS extra. The clicked button index is ignored, so any button attached to this
 * listener removes the item.
 */
package de.rendavia.mticket.fragment.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import de.rendavia.mticket.location.BaseLocation;

import java.util.ArrayList;

public class RemoveLocationListener implements DialogInterface.OnClickListener {

    public final LocationFragment fragment;
    public final BaseLocation item;

    public RemoveLocationListener(LocationFragment fragment, BaseLocation item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The removal happens before the list is read again, so the delivered result no longer
        // contains the item.
        LocationFragment.getLocationList(fragment).remove(item);
        LocationFragment.notifyLocationsChanged(fragment);
        ArrayList<BaseLocation> locations = LocationFragment.getLocationList(fragment);
        Intent intent = new Intent();
        intent.putExtra(LocationFragment.EXTRA_LOCATIONS, locations);
        fragment.deliverResult(Activity.RESULT_FIRST_USER, intent);
    }
}
