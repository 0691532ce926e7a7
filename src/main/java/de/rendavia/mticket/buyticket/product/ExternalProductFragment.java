/*
 * Shows one external product as a single row, its reference, and offers it to the registered
 * ExternalProductReceivers when tapped. The product comes from a ticket set with setTicket before
 * onCreate, else from the Gson JSON under ARG_EXTERNAL_PRODUCT in the arguments. Without either,
 * the list has no rows.
 */
package de.rendavia.mticket.buyticket.product;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.ExternalProduct;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.d0.ExternalProductTicket;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of a product sold by an external service. Tapping it hands the product to the registered
 * ExternalProductReceivers.
 */
public class ExternalProductFragment extends ListFragment {

    public static final String ARG_EXTERNAL_PRODUCT = "external_product";
    public static final String ARG_FAVORITE = "favorite";

    private ExternalProductTicket ticket;
    private ExternalProduct product;

    public void setTicket(ExternalProductTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ticket wins over the argument JSON; since product is only read here, a ticket set
        // after onCreate does not change the shown product.
        if (ticket != null) {
            product = ticket.getParams();
        } else if (initArguments().getString(ARG_EXTERNAL_PRODUCT) != null) {
            product = GsonProvider.getGson().fromJson(initArguments().getString(ARG_EXTERNAL_PRODUCT), ExternalProduct.class);
        }
        setHeadline(getString(R.string.headline_product));
        List<String> rows = new ArrayList<>();
        if (product != null) {
            rows.add(product.getReference());
        }
        setRows(rows);
    }

    @Override
    public void onRowClicked(int position) {
        // Receivers are asked in registration order with the product's path and service, and the
        // first that returns true ends the loop. If none does, or there is no product or no
        // TickeosActivity, the tap does nothing.
        if (product != null && getActivity() instanceof TickeosActivity) {
            for (ExternalProductReceiver receiver : TickeosLibraryInternal.getExternalProductReceivers()) {
                if (receiver.onProductSelected((TickeosActivity) getActivity(), product.getPath(), product.getService())) {
                    break;
                }
            }
        }
    }
}
