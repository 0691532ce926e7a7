package de.rendavia.mticket;

import android.content.Context;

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
}
