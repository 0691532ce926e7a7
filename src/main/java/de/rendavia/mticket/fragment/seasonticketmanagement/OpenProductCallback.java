/*
 * Receives the result of a product lookup made for one stored season ticket, then either opens an
 * editing screen for it or reports the failure. On success, the loaded catalog item, the ticket's
 * config and its guid go into the arguments of a new StorableProductFragment. That fragment is
 * committed through the adapter's host. On error, a dialog built from the response status is
 * shown.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;
import de.rendavia.mticket.favorites.ResultCallback;
import de.rendavia.mticket.request.HttpResponseStatus;

public class OpenProductCallback implements ResultCallback
{
    public final SeasonTicketAdapter adapter;
    public final SeasonTicketWrapper seasonTicket;

    public OpenProductCallback(SeasonTicketAdapter adapter, SeasonTicketWrapper seasonTicket)
    {
        this.adapter = adapter;
        this.seasonTicket = seasonTicket;
    }

    @Override
    public void onSuccess(Object result)
    {
        // The cast assumes the lookup delivers a CatalogItem; any other result type throws
        // ClassCastException before any screen is opened.
        CatalogItem drawerProduct = (CatalogItem) result;
        Bundle arguments = new Bundle();
        arguments.putParcelable(StorableProductFragment.EXTRA_PRODUCT, drawerProduct);
        arguments.putParcelable(StorableProductFragment.EXTRA_CONFIG, this.seasonTicket.getConfig());
        arguments.putString(StorableProductFragment.EXTRA_GUID, this.seasonTicket.getGuid());
        Fragment fragment = new StorableProductFragment();
        fragment.setArguments(arguments);

        // The adapter that started the lookup supplies its host, whose fragment manager commits
        // the new screen under the tag "ProductFragment".
        SeasonTicketAdapter.getFragment(this.adapter).getEosFragmentManager().commitFragment(fragment, null, 0, null, true, "ProductFragment", -1);
    }

    @Override
    public void onError(HttpResponseStatus responseStatus)
    {
        AlertDialog.Builder builder = DialogFactory.createErrorDialog(SeasonTicketAdapter.getContext(this.adapter), responseStatus);
        builder.create().show();
    }
}
