/*
 * Forces the dialog's soft keyboard to stay visible once the watched view gains focus; losing
 * focus changes nothing, and the fragment argument is not kept.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

public class SoftInputFocusListener implements View.OnFocusChangeListener {
    public final Dialog dialog;

    public SoftInputFocusListener(FavoriteListFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
