/*
 * Applies a rename typed into a dialog's text field to a favorite: it sets the new name, saves it
 * through the fragment, puts it back into the fragment's list at the given position and refreshes
 * the adapter so the row shows the new name.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.DialogInterface;
import android.widget.EditText;

import de.rendavia.mticket.favorite.BaseFavorite;

public class FavoriteRenameListener implements DialogInterface.OnClickListener {
    public final FavoriteListFragment fragment;
    public final BaseFavorite product;
    public final EditText nameInput;
    public final int position;

    public FavoriteRenameListener(FavoriteListFragment fragment, BaseFavorite product, EditText nameInput, int position) {
        this.fragment = fragment;
        this.product = product;
        this.nameInput = nameInput;
        this.position = position;
    }

    /**
     * The button index is ignored, so whichever dialog button this listener is registered on
     * performs the rename.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        product.setFavoriteName(nameInput.getText().toString());
        FavoriteListFragment.saveFavorite(fragment, product);
        FavoriteListFragment.getFavorites(fragment).set(position, product);
        FavoriteListFragment.getFavoritesAdapter(fragment).notifyDataSetChanged();
    }
}
