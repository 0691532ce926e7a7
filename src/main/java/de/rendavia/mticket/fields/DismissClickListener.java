/*
 * Backs a form field that holds one or more station locations, either chosen by the user or filled
 * in from the device's position. When location is allowed and configured, requestLocation checks
 * permission and takes the last known fix as a first guess. It asks for one fresh update and arms
 * a 30 second timeout. Each fix goes to loadNearbyLocations, which queries the field's geo_url for
 * stations, sorts them by distance, may auto-select the nearest, and hands the list to the picker.
 * Clicks open an external library picker (request code 11) or the built-in LocationFragment
 * (request code 10), whose results arrive in onActivityResult.
 */
package de.rendavia.mticket.fields;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on any click.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The view type argument is accepted but not kept.
     */
    public DismissClickListener(DialogViewType viewType) {
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog for whichever button was pressed.
        dialog.dismiss();
    }
}
