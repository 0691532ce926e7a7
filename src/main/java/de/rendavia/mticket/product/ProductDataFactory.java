/*
 * Builds shop product descriptions from the tickets stored in the local database. Both public
 * methods read every ticket through TicketRepository and take the ticket's rebuy cart product.
 * They copy price, currency, zones and locations through applyMeta. They differ in how they
 * identify the product. getProductData resolves catalog items through ProductDao to fill product,
 * tariff-level and comfort-level identifiers. getSimpleProductData searches the stored product
 * presets for one whose product and sub products match, using allProductsMatch, and records that
 * preset's identifier.
 */
package de.rendavia.mticket.product;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.TICKeosMobileShopProductData;
import de.rendavia.mticket.TICKeosMobileShopSimpleProductData;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.DatabaseTable;
import de.rendavia.mticket.model.favorite.ProductPreset;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.favorites.ProductPresetDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Factory for creating product data objects from the local ticket stock.
 */
public class ProductDataFactory {

    /**
     * Gathers product information from local ticket stock and transforms it into
     * {@link TICKeosMobileShopProductData} .
     *
     * @param context Android context
     * @return collection of {@link TICKeosMobileShopProductData} covering all products
     * available in the local ticket store
     */
    public static Collection<TICKeosMobileShopProductData> getProductData(Context context) {

        TicketRepository repository = new TicketRepository(
                DatabaseProvider.getInstance(context));

        List<BaseTicketMeta> result = repository.getTickets();

        // The ticket count is only an upper bound, because tickets without a cart product or
        // catalog item are skipped below.
        ArrayList<TICKeosMobileShopProductData> products = new ArrayList<>(
                result.size());
        ProductDao productDao = new ProductDao(
                DatabaseProvider.getInstance(context));
        for (BaseTicketMeta baseTicket: result) {
            ProductData productData = new ProductData();

            // Only tickets that can be rebought yield product data. A ticket whose rebuy action
            // has no cart product is skipped entirely.
            CartProduct cartProduct = baseTicket.getRebuyNextAction().getCartProduct();
            if (cartProduct == null) {
                continue;
            }

            // The cart product's identifier must resolve to a catalog item. The item's layout
            // fields are needed below to learn which role each sub product plays.
            CatalogItem item = productDao.findByIdentifier(cartProduct.getProductIdentifier());
            if (item == null) {
                continue;
            }

            productData.setProductIdentifier(item.getProductIdentifier().getIdentifier());
            applyMeta(productData, cartProduct, baseTicket);
            // Each sub product is stored as JSON keyed by the name of a layout field of the parent
            // item. The key links it to its role.
            for (Map.Entry<String, JsonElement> entry : cartProduct.getSubproducts().entrySet()) {
                CartProduct subProduct = GsonProvider.getGson().fromJson(entry.getValue(),
                        CartProduct.class);
                CatalogItem subItem = productDao.findByIdentifier(subProduct.getProductIdentifier());

                //find field
                BaseLayoutField subField = null;
                ArrayList<BaseLayoutField> fields = item.getFields();
                // The loop does not break, so if several fields share the name, the last one wins.
                for (BaseLayoutField field : fields) {
                    if (field.getName().equals(entry.getKey())) {
                        subField = field;
                    }
                }

                // A sub product is ignored when its key matches no layout field or its identifier
                // has no catalog item.
                if (subField == null || subItem == null) {
                    continue;
                }

                // Both "tariffLevel" and "tarifgruppe" map to the tariff level, and "comfortLevel"
                // maps to the comfort level. Other roles are ignored. If two sub products have the
                // same role, the later one overwrites the earlier.
                if ("tariffLevel".equals(subField.getRole()) || "tarifgruppe".equals(subField.getRole())) {
                    productData.setTariffLevelIdentifier(subItem.getProductIdentifier().getIdentifier());
                } else if ("comfortLevel".equals(subField.getRole())) {
                    productData.setComfortLevelIdentifier(subItem.getProductIdentifier().getIdentifier());
                }
            }

            products.add(productData);
        }

        return products;
    }

    /**
     * Gathers product information from local ticket stock and transforms it into
     * {@link TICKeosMobileShopSimpleProductData} .
     *
     * @param context Android context
     * @return collection of {@link TICKeosMobileShopSimpleProductData} covering all products
     * available in the local ticket store
     */
    public static Collection<TICKeosMobileShopSimpleProductData> getSimpleProductData(
            Context context) {
        TicketRepository repository = new TicketRepository(
                DatabaseProvider.getInstance(context));

        List<BaseTicketMeta> result = repository.getTickets();

        ArrayList<TICKeosMobileShopSimpleProductData> products = new ArrayList<>(
                result.size());

        for (BaseTicketMeta baseTicket: result) {
            SimpleProductData productData = new SimpleProductData();
            CartProduct cartProduct = baseTicket.getRebuyNextAction().getCartProduct();
            if (cartProduct == null) {
                continue;
            }

            // Unlike getProductData, no catalog lookup is made, so a ticket is included as long as
            // it has a cart product.
            applyMeta(productData, cartProduct, baseTicket);

            // getAll is reached through the DatabaseTable type and yields plain Objects, which is
            // why each entry is cast to ProductPreset below.
            DatabaseTable productPresetDao = new ProductPresetDao(
                    DatabaseProvider.getInstance(context));
            Type type = new ProductMapTypeToken().getType();

            // The identifier stays empty when no preset matches, and the product is still added.
            String identifier = "";
            // The first preset in getAll order that has the same product identifier and passes
            // allProductsMatch supplies the identifier.
            for (Object cartProductPreset : productPresetDao.getAll()) {
                ProductPreset favoriteItem = (ProductPreset) cartProductPreset;
                CartProduct product = favoriteItem.getCartProduct();
                if (!product.getProductIdentifier().equals(cartProduct.getProductIdentifier())) {
                    continue;
                }

                // The preset's sub products are decoded into a map of key to CartProduct. The type
                // token supplies the generic type that Gson needs.
                Map<String, CartProduct> subProducts = GsonProvider.getGson()
                        .fromJson(product.getSubproducts(), type);

                if (!allProductsMatch(cartProduct, subProducts)) {
                    continue;
                }

                identifier = favoriteItem.getIdentifier();
                break;
            }
            productData.setIdentifier(identifier);

            products.add(productData);
        }
        return products;
    }

    /**
     * Copies ticket and cart product details into either product kind. Quantity is fixed at 1 per
     * ticket. Locations are copied into new LocationData snapshots only when present, so an absent
     * start, via or destination leaves that field null rather than empty.
     */
    private static void applyMeta(BaseProductData productData, CartProduct cartProduct,
            BaseTicketMeta baseTicket) {

        productData.setPrice(baseTicket.getPrice());
        productData.setCurrency(baseTicket.getCurrency());
        productData.setTariffZoneIdentifiers(cartProduct.getZones());
        productData.setQuantity(1);

        if (cartProduct.getLocation() != null) {
            productData.setStartLocation(new LocationData(cartProduct.getLocation()));
        }

        if (cartProduct.getVia() != null) {
            ArrayList<TICKeosMobileShopLocation> viaLocationsInternal = new ArrayList<>();
            for (BaseLocation viaLocation : cartProduct.getVia()) {
                viaLocationsInternal.add(new LocationData(viaLocation));
            }
            productData.setViaLocations(viaLocationsInternal);
        }

        if (cartProduct.getDestination() != null) {
            productData.setDestinationLocation(new LocationData(cartProduct.getDestination()));
        }
    }

    /**
     * Returns true only if every given sub product is contained in the cart product with the
     * same product identifier; an empty map yields false.
     */
    private static boolean allProductsMatch(CartProduct cartProduct,
            Map<String, CartProduct> subProducts) {
        boolean result = false;
        // Only keys of the preset's map are checked, so a cart product with extra sub products can
        // still match.
        JsonObject subCartProducts = cartProduct.getSubproducts();
        for (Map.Entry<String, CartProduct> entry : subProducts.entrySet()) {
            // A preset key that is missing from the cart product fails the whole match at once.
            if (!subCartProducts.has(entry.getKey())) {
                result = false;
                break;
            }

            // A cart sub product that is not a JSON object, or does not parse as a CartProduct,
            // counts as a mismatch instead of throwing.
            try {
                JsonObject subCartProductObj = subCartProducts.get(entry.getKey()).getAsJsonObject();
                CartProduct subCartProduct = GsonProvider.getGson()
                        .fromJson(subCartProductObj, CartProduct.class);
                if (!subCartProduct.getProductIdentifier()
                        .equals(entry.getValue().getProductIdentifier())) {
                    result = false;
                    break;
                }
            } catch (JsonSyntaxException | IllegalStateException ignored) {
                result = false;
                break;
            }
            // The flag only becomes true after an entry passes. For example, presets {a, b}
            // against cart {a, b, c} with equal identifiers pass both entries and return true. A
            // mismatch on b breaks with false.
            result = true;
        }
        return result;
    }
}
