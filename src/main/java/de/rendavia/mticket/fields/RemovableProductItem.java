/*
 * Adds cart actions to a price summary row. onBindDetails opens a product detail fragment for the
 * product in the content's "identifier" entry, but only when the active backend enables product
 * details. A long press, if the backend allows cart edits and the item is removable, asks for
 * confirmation. On confirm it removes the matching product from the cart session and notifies the
 * field's listeners. The field model's name serves as the cart product's guid for both tracking
 * and removal.
 */
package de.rendavia.mticket.fields;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonElement;
import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.cart.Cart;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.tracking.Tracker;
import de.rendavia.mticket.tracking.TrackingProduct;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.tickeos.mobile.android.R;

import java.util.Iterator;

public class RemovableProductItem extends PriceSummaryItem {

    public RemovableProductItem(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public void onBindDetails(FieldView holder) {

        // The content must exist; the identifier is parsed before the backend check, so it is
        // parsed even when no fragment opens.
        JsonElement productIdentifierJson = getFieldModel().getContent().get("identifier");
        ProductIdentifier productIdentifier = GsonProvider.getGson().fromJson(productIdentifierJson, ProductIdentifier.class);

        if (BackendRegistry.getActiveBackend().isProductDetailEnabled()) {
            ProductFragment productFragment = new ProductFragment(productIdentifier, getFieldModel().getName());
            openFragment(productFragment, "ProductFragment");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press to other handlers when removal is not allowed.
        if (!BackendRegistry.getActiveBackend().isCartEditable() || !isRemovable()) {
            return false;
        }

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_cart_remove_product_title)
                .setMessage(getContext().getString(R.string.dialog_cart_remove_product, getFieldModel().getLabel()))
                .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The block view's session must be a BaseCartFragment, or this cast
                        // throws.
                        CartSession cartSession = ((BaseCartFragment) getLayoutFieldView().getBlockView().getSession())
                                .getCartContextProvider().getCartContext().getCartPriceRequestBody();
                        CartProduct product = cartSession.getCart().findProduct(getFieldModel().getName());
                        // The tracking event is sent only when the product is found; the removal
                        // loop below runs either way.
                        if (product != null) {
                            Tracker.getInstance().trackCartEvent(getContext().getString(R.string.tickeos_tracking_remove_product_from_cart), TrackingProduct.getTrackingProduct(product, getContext()));
                        }

                        Cart cart = cartSession.getCart();
                        String cartProductGuid = getFieldModel().getName();
                        // Removing through the iterator avoids a ConcurrentModificationException,
                        // and break removes only the first product with this guid.
                        for (Iterator<CartProduct> it = cart.getProducts().iterator(); it.hasNext(); ) {
                            CartProduct cartProduct = it.next();
                            if (cartProduct.getGuid().equals(cartProductGuid)) {
                                it.remove();
                                break;
                            }
                        }
                        // Listeners are notified even when no product matched.
                        getLayoutFieldView().notifyListeners();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();


        // True consumes the long press once the dialog is shown; the removal itself waits for the
        // positive button.
        return true;
    }


}
