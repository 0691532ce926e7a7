/*
 * Shows the user's stored season tickets in a RecyclerView, one row per ticket, with its name and
 * a description formatted from its config and the storable products. A tap opens the product
 * screen, but only when the row's product identifier appears in the storable product list. A long
 * press asks for confirmation, deletes the ticket from customer storage and, on success, removes
 * it from the backing list. Both lists are kept by reference, not copied, so changes made to them
 * elsewhere only show after notifyDataSetChanged.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductTextFormatter;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;
import de.rendavia.mticket.peer.storage.DeleteStorageCallback;
import de.rendavia.mticket.favorites.ProductCache;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

import java.util.List;

public class SeasonTicketAdapter extends RecyclerView.Adapter<SeasonTicketAdapter.SeasonTicketViewHolder>
{
    private final ActivityHost fragment;
    private final Context context;
    /**
     * Backing list for the rows; a successful delete removes the ticket from this same list
     * object.
     */
    private final List<SeasonTicketWrapper> seasonTickets;
    /**
     * May be null, in which case no row gets a tap listener and the formatter receives null.
     */
    private final List<CatalogItem> storableProducts;

    public SeasonTicketAdapter(@NonNull ActivityHost fragment,
                               @NonNull List<SeasonTicketWrapper> seasonTickets,
                               @Nullable List<CatalogItem> storableProducts)
    {
        this.fragment = fragment;
        // The context is read once at construction and reused for dialogs, strings, storage calls
        // and the product cache.
        this.context = fragment.getContext();
        this.seasonTickets = seasonTickets;
        this.storableProducts = storableProducts;
    }

    /**
     * Static accessors that let OpenProductCallback reach the host and context of the adapter it
     * was created with.
     */
    public static ActivityHost getFragment(SeasonTicketAdapter adapter)
    {
        return adapter.fragment;
    }

    public static Context getContext(SeasonTicketAdapter adapter)
    {
        return adapter.context;
    }

    /**
     * Row click and delete confirmation, for listeners outside the class that stand in for the
     * adapter's own ones.
     */
    public static void onItemClick(SeasonTicketAdapter adapter, SeasonTicketWrapper seasonTicket, View view)
    {
        adapter.openProduct(seasonTicket, view);
    }

    public static void onDeleteConfirmed(SeasonTicketAdapter adapter, SeasonTicketWrapper seasonTicket, DialogInterface dialog, int which)
    {
        adapter.deleteSeasonTicket(seasonTicket, dialog, which);
    }

    @Override
    public int getItemCount()
    {
        return seasonTickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonTicketViewHolder holder, int i)
    {
        SeasonTicketWrapper seasonTicket = this.seasonTickets.get(i);
        // Linear scan: with storable products [A, B] and a ticket whose config names B, the loop
        // stops at B and marks the row tappable; for C the flag stays false.
        boolean productIsStorable = false;
        if (this.storableProducts != null)
        {
            for (CatalogItem storableProduct : this.storableProducts)
            {
                if (storableProduct.getProductIdentifier().equals(seasonTicket.getConfig().getProductIdentifier()))
                {
                    productIsStorable = true;
                    break;
                }
            }
        }
        if (productIsStorable)
        {
            holder.row.setOnClickListener(view -> SeasonTicketAdapter.this.openProduct(seasonTicket, view));
        }
        else
        {
            // Holders are recycled, so a listener left from an earlier storable row must be
            // cleared here, or a non-storable row would open that earlier ticket.
            holder.row.setOnClickListener(null);
        }

        //Long Item Click
        holder.row.setOnLongClickListener(view -> SeasonTicketAdapter.this.onItemLongClick(seasonTicket, view));

        // Set text
        holder.nameView.setText(seasonTicket.getConfig().getSeasonTicketName());

        // The description depends on both the ticket's config and the storable products, so it is
        // recomputed on every bind.
        String description = ProductTextFormatter.format(this.context, seasonTicket.getConfig(), this.storableProducts);
        holder.descriptionView.setText(description);
    }

    @NonNull
    @Override
    public SeasonTicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_season_ticket_row, parent, false);

        return new SeasonTicketViewHolder(view);
    }

    private boolean onItemLongClick(SeasonTicketWrapper seasonTicket, View v)
    {
        showDeleteConfirmation(seasonTicket);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void showDeleteConfirmation(SeasonTicketWrapper seasonTicket)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // The confirmation text is a format string that takes the ticket name as its argument.
        builder.setMessage(String.format(this.context.getString(R.string.tickeos_seasonticket_confirm_delete_message), seasonTicket.getConfig().getSeasonTicketName()));
        builder.setPositiveButton(this.context.getString(R.string.dialog_delete), (dialogInterface, which) -> SeasonTicketAdapter.this.deleteSeasonTicket(seasonTicket, dialogInterface, which));
        // A null listener lets Cancel just dismiss the dialog without touching the ticket.
        builder.setNegativeButton(this.context.getString(R.string.dialog_cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteSeasonTicket(final SeasonTicketWrapper seasonTicket, DialogInterface dialog, int which)
    {
        // The delete is sent to customer storage under the "season_ticket" key and the ticket's
        // guid; the list itself only changes in the callback.
        TickeosLibrary.deleteFromCustomerStorage(this.context, "season_ticket", seasonTicket.getGuid(), new DeleteStorageCallback()
        {
            @Override
            public void onDeleted(int count)
            {
                // Only a count of exactly one removes the row; with zero or any other count the
                // list stays as it was, yet the view is still refreshed.
                if (count == 1)
                {
                    SeasonTicketAdapter.this.seasonTickets.remove(seasonTicket);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(HttpResponseStatus status)
            {
                AlertDialog.Builder builder = DialogFactory.createErrorDialog(SeasonTicketAdapter.this.context, status);
                builder.create().show();
            }
        });
    }

    /**
     * A new ProductCache is made per tap and looks up the product identifier from the ticket's
     * config; OpenProductCallback then opens the screen or shows the error.
     */
    private void openProduct(SeasonTicketWrapper seasonTicket, View view)
    {
        // load the product, then open it
        new ProductCache(this.context).loadProduct(seasonTicket.getConfig().getProductIdentifier(), new OpenProductCallback(this, seasonTicket));
    }

    /**
     * Looks up the row container and its two text views once per inflated row, so binding never
     * searches the view tree.
     */
    public class SeasonTicketViewHolder extends RecyclerView.ViewHolder
    {

        public ViewGroup row;
        public TextView nameView;
        public TextView descriptionView;

        public SeasonTicketViewHolder(@NonNull View v)
        {
            super(v);

            this.row = v.findViewById(R.id.tickeos_season_ticket_row);
            this.nameView = v.findViewById(R.id.tickeos_season_ticket_name);
            this.descriptionView = v.findViewById(R.id.tickeos_season_ticket_description);
        }
    }
}
