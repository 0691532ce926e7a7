/*
 * Callback for the save-favorite dialog: a numeric result code, or a dismissal.
 */
package de.rendavia.mticket.buyticket.product;

public interface FavoriteSaveListener {
    void onResult(Integer value);

    void onDismissed();
}
