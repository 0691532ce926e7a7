/*
 * Dialog option for a ticket whose favorite product is external. It opens ProductClickHandler's
 * save-favorite dialog with the ticket's title, favorite action and product identifier.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.buyticket.product.FavoriteSaveListener;
import de.rendavia.mticket.buyticket.product.ProductClickHandler;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

public final class SaveExternalFavoriteAction extends AppUtils2.DialogOption {

    public final Context context;
    public final BaseTicketMeta ticketMeta;

    public SaveExternalFavoriteAction(final CharSequence caption,
            final Context context,
            final BaseTicketMeta ticketMeta) {
        super(caption);
        this.context = context;
        this.ticketMeta = ticketMeta;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Both listener callbacks do nothing, so neither the saved favorite's id nor a dismissal
        // reaches the ticket list. The last argument is passed as null.
        ProductClickHandler.buildSaveFavoriteDialog(
                new FavoriteSaveListener() {

                    @Override
                    public void onResult(Integer favoriteId) {
                        // noop
                    }

                    @Override
                    public void onDismissed() {
                        // noop
                    }
                },
                context,
                ticketMeta.getTitle(),
                ticketMeta.getFavoriteNextAction(),
                ticketMeta.getProductIdentifier(),
                null).show();
    }
}
