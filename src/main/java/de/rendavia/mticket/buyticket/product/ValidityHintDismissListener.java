/*
 * Dialog button listener that stores the string "false" under SHOW_VALIDITY_HINT in the shop
 * preferences.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

public class ValidityHintDismissListener implements DialogInterface.OnClickListener {

    public final ProductFragment fragment;

    public ValidityHintDismissListener(final ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // If the fragment is detached from its activity, nothing is saved.
        if (fragment.getActivity() != null) {
            MobileShopPrefs.saveString(fragment.getActivity().getApplicationContext(),
                    MobileShopPrefKey.SHOW_VALIDITY_HINT,
                    String.valueOf(false));
        }
    }

}
