/*
 * Handles loading static product data for the season ticket management screen. On success it
 * stores the data on the fragment, appends its items to the storable products, refreshes the
 * adapter and enables navigation. On failure it hides the progress bar, disables navigation and
 * shows an error dialog.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.favorites.ResultCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.statics.StaticProductData;

public class SeasonTicketLoadCallback implements ResultCallback
{
    public final SeasonTicketManagementFragment fragment;

    public SeasonTicketLoadCallback(SeasonTicketManagementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result)
    {
        StaticProductData productData = (StaticProductData) result;
        SeasonTicketManagementFragment.setProductData(this.fragment, productData);
        SeasonTicketManagementFragment.getStorableProducts(this.fragment).addAll(productData.getItems());
        SeasonTicketManagementFragment.getAdapter(this.fragment).notifyDataSetChanged();

        // Progress is hidden and navigation enabled only after the storable products are in place
        // and the list has been refreshed.
        this.fragment.updateProgressBar(false, "");
        this.fragment.getNavigationController().setEnabled(true);
    }

    @Override
    public void onError(HttpResponseStatus responseStatus)
    {
        this.fragment.updateProgressBar(false, "");
        this.fragment.getNavigationController().setEnabled(false);
        AlertDialog.Builder builder = DialogFactory.createErrorDialog(this.fragment.getContext(), responseStatus);
        builder.create().show();
    }
}
