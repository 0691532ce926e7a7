/*
 * Dialog button listener whose click does nothing; the fragment given to the constructor is
 * neither stored nor used.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.DialogInterface;

/**
 * DialogClickListener that does nothing.
 */
public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(final ProductFragment fragment) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
