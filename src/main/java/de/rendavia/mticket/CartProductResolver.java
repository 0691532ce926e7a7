/*
 * Looks up the stored catalog item that matches a library product's identifier, owner and
 * sub-product identifiers. It also records which layout field of that item each sub-product was
 * found in. The constructor runs the search once against the product database. hasMatch and
 * getMatchedProduct then report the outcome, and getProductJsonMap turns the recorded matches into
 * per-field JSON. The matches list is shared state written by the recursive search, so it reflects
 * only the most recent search path.
 */
package de.rendavia.mticket;

import android.content.Context;

import com.google.gson.JsonObject;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the catalog product matching a TickeosLibraryProduct and its sub products.
 */

public class CartProductResolver {


    /**
     * Holds one entry per sub-product identifier matched for the current candidate. It is cleared
     * at the start of each candidate and again before a recursive retry.
     */
    private final List<ProductMatch> matches = new ArrayList<>();
    private final ProductDao repository;
    private CatalogItem matchedProduct;

    public CartProductResolver(Context context, TickeosLibraryProduct product) {
        repository = new ProductDao(DatabaseProvider.getInstance(context));

        // Without a main identifier no search runs and matchedProduct stays null, so hasMatch
        // returns false.
        if (product.getProductIdentifier() != null) {
            matchedProduct = findMatchingProduct(product.getProductIdentifier(),
                product.getSubProducts(), product.getProductOwnerIdentifier());
        }
    }

    public boolean hasMatch() {
        return matchedProduct != null;
    }

    public CatalogItem getMatchedProduct() {
        return matchedProduct;
    }

    /**
     * Keys each entry by the matched field's name and puts the catalog item's identifier,
     * serialized by Gson, under "identifier". A later match with the same field name replaces an
     * earlier one. With no recorded matches the map is empty.
     */
    public HashMap<String, JsonObject> getProductJsonMap() {
        HashMap<String, JsonObject> keyIdentifierMap = new HashMap<>();
        for (ProductMatch m : matches) {
            JsonObject productSubData = new JsonObject();
            ProductIdentifier identifier = m.getProduct().getProductIdentifier();
            productSubData.add("identifier", GsonProvider.getGson().toJsonTree(identifier));

            keyIdentifierMap.put(m.getCartProduct().getName(), productSubData);
        }
        return keyIdentifierMap;
    }


    /**
     * Tries each candidate found for the main identifier and owner, in order. A candidate wins
     * when every sub identifier finds a catalog item listed in one of its category fields. With no
     * sub identifiers the first candidate wins at once, and with no candidates the result is null.
     */
    private CatalogItem findMatchingProduct(String mainProductIdentifier,
                                            List<String> productIdentifiers,
                                            String ownerIdentifier) {
        List<CatalogItem> products = repository.searchProducts(mainProductIdentifier, ownerIdentifier);
        if (products.size() == 0) {
            return null;
        }

        for (CatalogItem mainProduct : products) {
            matches.clear();
            if (productIdentifiers == null || productIdentifiers.size() == 0) {
                return mainProduct;
            }

            boolean hasMatchingAll = true;
            for (String pIdentifier : productIdentifiers) {
                List<CatalogItem> catalogProdcuts = repository.searchProducts(pIdentifier, ownerIdentifier);
                ProductMatch matchedMain = null;

                if (catalogProdcuts.size() > 0) {
                    List<BaseLayoutField> mainProductDetails = mainProduct.getCategories();
                    // the first field containing any of the found products wins
                    search:
                    for (CatalogItem hitsCatalogProduct : catalogProdcuts) {
                        for (BaseLayoutField detail : mainProductDetails) {
                            List<ProductIdentifier> detailSubproduct = detail.getSubproductList();
                            ProductIdentifier hitIdentifier = hitsCatalogProduct.getProductIdentifier();
                            if (detailSubproduct.contains(hitIdentifier)) {
                                matchedMain = new ProductMatch(detail, hitsCatalogProduct);
                                break search;
                            }
                        }
                    }
                }
                if (matchedMain != null) {
                    matches.add(matchedMain);
                } else {
                    // When a sub identifier fits no field and the active backend allows it, that
                    // identifier is retried as the main product, with the remaining identifiers as
                    // its subs. Example: main A with subs [T, C], where C fails, retries with main
                    // C and subs [T]; a hit returns C's catalog item instead of A's.
                    if (BackendRegistry.getActiveBackend().isSubproductSearchEnabled()) {
                        //try to find in subproducts
                        matches.clear();
                        List<String> newList = new ArrayList<>(productIdentifiers);
                        newList.remove(pIdentifier);
                        CatalogItem mainCatalogProduct = findMatchingProduct(pIdentifier, newList,
                            ownerIdentifier);
                        if (mainCatalogProduct != null) {
                            return mainCatalogProduct;
                        }
                    }
                    // One unmatched identifier rules this candidate out, so the remaining
                    // identifiers are skipped and the next candidate is tried.
                    hasMatchingAll = false;
                    break;
                }
            }
            if (hasMatchingAll) {
                return mainProduct;
            }
        }
        return null;
    }

    public class ProductMatch {
        private BaseLayoutField cartProduct;
        private CatalogItem product;

        public ProductMatch(BaseLayoutField cartProduct, CatalogItem product) {
            this.cartProduct = cartProduct;
            this.product = product;
        }

        public BaseLayoutField getCartProduct() {
            return cartProduct;
        }

        public CatalogItem getProduct() {
            return product;
        }
    }
}
