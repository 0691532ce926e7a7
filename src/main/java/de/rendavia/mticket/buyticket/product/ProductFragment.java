package de.rendavia.mticket.buyticket.product;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.model.ticket.d0.TickeosProductTicket;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Product screen: name, description and starting price of one catalog product. The product comes
 * from the arguments (product identifier), a ticket to buy again, or a cart product.
 */
public class ProductFragment extends ListFragment {

    public static final String FAVORITE_ID_KEY = "favorite_id";
    public static final String ARG_FAVORITE_ID = FAVORITE_ID_KEY;
    public static final String CART_PRODUCT_KEY = "cart_product";
    public static final String ARG_CART_PRODUCT = CART_PRODUCT_KEY;
    public static final String TICKET_KEY = "ticket";
    private static final String ARG_PRODUCT_IDENTIFIER = "product_identifier_parcel";
    private static final String ARG_FIELD_NAME = "field_name";

    private TickeosProductTicket ticket;

    public ProductFragment() {
    }

    /**
     * @param fieldName name of the cart field the product belongs to, may be null
     */
    public ProductFragment(ProductIdentifier productIdentifier, String fieldName) {
        initArguments().putParcelable(ARG_PRODUCT_IDENTIFIER, productIdentifier);
        initArguments().putString(ARG_FIELD_NAME, fieldName);
    }

    public void setTicket(TickeosProductTicket ticket) {
        this.ticket = ticket;
    }

    /**
     * Takes the product to show from the arguments set so far; a cart product there replaces a
     * ticket set before.
     */
    public void prepare() {
        if (initArguments().containsKey(CART_PRODUCT_KEY)) {
            ticket = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadline(getString(R.string.headline_product));
        CatalogItem product = findProduct();
        List<String> rows = new ArrayList<>();
        if (product != null) {
            rows.add(product.getName());
            if (product.getDescription() != null) {
                rows.add(product.getDescription());
            }
            if (product.getStartingPrice() != null) {
                rows.add(product.getStartingPrice() + (product.getCurrency() != null ? " " + product.getCurrency() : ""));
            }
        }
        setRows(rows);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_product);
    }

    private CatalogItem findProduct() {
        ProductIdentifier identifier = initArguments().getParcelable(ARG_PRODUCT_IDENTIFIER);
        if (identifier == null) {
            CartProduct cartProduct = ticket != null ? ticket.getCartProduct()
                    : (CartProduct) initArguments().getParcelable(CART_PRODUCT_KEY);
            identifier = cartProduct != null ? cartProduct.getProductIdentifier() : null;
        }
        return identifier != null ? new ProductDao(DatabaseProvider.getInstance(requireContext())).findByIdentifier(identifier) : null;
    }
}
