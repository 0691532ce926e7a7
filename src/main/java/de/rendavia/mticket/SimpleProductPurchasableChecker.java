package de.rendavia.mticket;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorites.ProductDao;

/**
 * A simple product can be bought when the stored catalog holds a saleable product whose matching
 * name equals its identifier.
 */
public class SimpleProductPurchasableChecker {

    private final Context context;
    private final String identifier;

    public SimpleProductPurchasableChecker(Context context, String identifier) {
        this.context = context;
        this.identifier = identifier;
    }

    public boolean isPurchasable() {
        ProductDao productDao = new ProductDao(DatabaseProvider.getInstance(context));
        return !productDao.searchProducts(identifier, null).isEmpty();
    }

    /**
     * Click listener of a dialog button that runs the dialog's listener for that button without
     * the dialog closing itself, so the listener decides whether it closes.
     */
    public static class ButtonListener implements View.OnClickListener {

        private final DialogInterface dialog;
        private final DialogInterface.OnClickListener listener;
        private final int which;

        public ButtonListener(DialogInterface dialog, DialogInterface.OnClickListener listener, int which) {
            this.dialog = dialog;
            this.listener = listener;
            this.which = which;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(dialog, which);
        }
    }
}
