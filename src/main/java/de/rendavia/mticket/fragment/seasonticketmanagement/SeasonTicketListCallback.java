/*
 * Receives the stored season tickets and appends them to the management fragment's ticket list,
 * then refreshes that fragment's adapter. On failure, it shows an error dialog for the response
 * status.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;
import de.rendavia.mticket.favorites.ResultCallback;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.List;

public class SeasonTicketListCallback implements ResultCallback
{
    public final SeasonTicketManagementFragment fragment;

    public SeasonTicketListCallback(SeasonTicketManagementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result)
    {
        // Unchecked cast: the result must be a List of SeasonTicketWrapper. The entries are
        // appended to whatever the fragment's list already holds, not swapped in for it.
        List<SeasonTicketWrapper> tickets = (List<SeasonTicketWrapper>) result;
        SeasonTicketManagementFragment.getSeasonTickets(this.fragment).addAll(tickets);
        SeasonTicketManagementFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }

    @Override
    public void onError(HttpResponseStatus responseStatus)
    {
        AlertDialog.Builder builder = DialogFactory.createErrorDialog(this.fragment.getContext(), responseStatus);
        builder.create().show();
    }
}
