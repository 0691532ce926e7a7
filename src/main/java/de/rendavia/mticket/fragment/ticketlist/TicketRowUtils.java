/*
 * Builds and wires each row of the ticket list. createRowHolder looks up a row's views once and
 * stores them together with a navigator. bindRow fills those views from a BaseTicketMeta and
 * attaches listeners: a plain tap goes to handleItemClick, and a long press or the status icon
 * opens an options menu built from the backend's feature switches and the ticket's own state.
 * handleItemClick chooses between a failed-download dialog, the transfer dialog and showing the
 * ticket. The transfer dialog downloads the ticket meta to this device when the user confirms.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.ticket.TicketCallback;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Utils for building ticket row
 */
public class TicketRowUtils {

    /**
     * Confirm transfer
     *
     * @param context the context
     * @param meta the base ticket meta
     * @param ticketCallback the ticket callback
     */
    public static void confirmTransfer(Context context, BaseTicketMeta meta, TicketCallback ticketCallback) {
        // Public entry point; it only delegates to showTransferDialog, which handleItemClick also
        // uses directly.
        showTransferDialog(context, meta, ticketCallback);
    }

    /**
     * Shows the transfer dialog
     *
     * @param context the context
     * @param meta the base ticket meta
     * @param ticketCallback the ticket callback
     */
    private static void showTransferDialog(Context context, BaseTicketMeta meta, @NonNull
            final TicketCallback ticketCallback) {
        // build dialog for downloading ticket to this device
        AlertDialog.Builder transferDialog = new AlertDialog.Builder(context);
        // Cancel has no listener, so it only closes the dialog. The positive button dismisses the
        // dialog first, then starts downloading the ticket meta and reports through
        // ticketCallback.
        transferDialog.setTitle(R.string.tickeos_dialog_transfer_ticket_title);
        transferDialog.setMessage(R.string.tickeos_dialog_transfer_ticket_message);
        transferDialog.setNegativeButton(R.string.dialog_cancel, null);
        // Final copy for the anonymous click listener to capture.
        final BaseTicketMeta ticketMeta = meta;
        transferDialog.setPositiveButton(R.string.tickeos_dialog_transfer_ticket_action_1, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TickeosLibraryInternal.downloadTicketMeta(context, ticketMeta, ticketCallback);
            }
        });
        transferDialog.show();
    }

    /**
     * Create a TicketRowHolder and fill in the references of its views.
     *
     * @param view ticket row associated view
     * @param navigator ticket row navigator
     * @return the TicketRowHolder
     */
    public static TicketRowHolder createRowHolder(View view, TicketRowNavigator navigator) {
        // findViewById returns null for any id the layout lacks. bindRow uses these fields without
        // null checks, so the row layout is expected to contain each of these views.
        TicketRowHolder viewHolder = new TicketRowHolder();

        viewHolder.rowView = view;
        viewHolder.nameText = view.findViewById(R.id.tickeos_row_ticket_name);
        viewHolder.validityText = view.findViewById(R.id.tickeos_row_ticket_validity);
        viewHolder.numberText = view.findViewById(R.id.tickeos_row_ticket_nr);
        viewHolder.descriptionText = view.findViewById(R.id.tickeos_row_ticket_desc);
        viewHolder.statusText = view.findViewById(R.id.tickeos_row_ticket_status);
        viewHolder.statusBackground = view.findViewById(R.id
                .tickeos_row_ticket_status_background);
        viewHolder.statusIconArea = view.findViewById(R.id
                .tickeos_ticket_row_status_icon_area);
        viewHolder.arrow = view.findViewById(R.id.tickeos_row_ticket_arrow);
        viewHolder.progressBar = view.findViewById(R.id.tickeos_ticket_row_progressbar);
        viewHolder.imageButton = view.findViewById(R.id.tickeos_ticket_row_image_button);
        view.findViewById(R.id.tickeos_list_row_ticket);
        TicketBackground bg = view.findViewById(R.id.bg);

        // The navigator is kept on the holder so that bindRow can give it to the receipt,
        // buy-again and favorite options.
        viewHolder.navigator = navigator;

        return viewHolder;
    }

    /**
     * Fill in the ticket row data into the widgets retrieved in {@link #createRowHolder}
     *
     * @param context used to retrieve Strings and Resources
     * @param row the ticket row holder
     * @param ticketMeta the ticket model
     * @param source tracking source of the click
     * @param ticketCallback the ticket callback
     */
    public static void bindRow(Context context,
                               TicketRowHolder row,
                               final BaseTicketMeta ticketMeta,
                               final String source,
                               @NonNull final TicketCallback ticketCallback) {

        // set up click behaviour
        row.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap always goes through handleItemClick, whatever options the menu
                // holds.
                TicketRowUtils.handleItemClick(context, ticketMeta, source, ticketCallback);
            }
        });

        // create list containing list element buttons
        final TicketRowNavigator navigator = row.navigator;
        // This one list backs both the long-press menu and the status icon menu, because both
        // listeners capture it.
        final List<AppUtils2.DialogOption> list = new ArrayList<>();

        // The show option is added first and only for tickets with a template. That is why the
        // menu checks below need more than one entry when a template exists.
        if (ticketMeta.hasTemplate()) {
            AppUtils2.DialogOption showOption = new ShowTicketAction(context.getText(R.string
                    .tickeos_btn_show_ticket), context, ticketMeta, source, ticketCallback);
            list.add(showOption);
        }

        // The notification option needs the backend switch and a template.
        if (BackendRegistry.getActiveBackend().isNotificationEnabled() && ticketMeta.hasTemplate()) {
            AppUtils2.DialogOption showNotificationOption = new ShowNotificationAction(context.getText(R.string
                    .tickeos_btn_show_notification), context, ticketMeta);
            list.add(showNotificationOption);
        }

        // The receipt option needs the backend switch and a purchase id, because
        // RequestReceiptAction builds its fragment from that id.
        if (BackendRegistry.getActiveBackend().isReceiptEnabled() && ticketMeta.getPurchaseId() != null) {
            AppUtils2.DialogOption requestReceiptOption = new RequestReceiptAction(context.getText(R.string.tickeos_btn_request_receipt),
                    ticketMeta, navigator);
            list.add(requestReceiptOption);
        }

        // Buy again needs both the backend switch and the ticket's own canBuyAgain.
        if (BackendRegistry.getActiveBackend().isBuyAgainEnabled() && ticketMeta.canBuyAgain()) {
            AppUtils2.DialogOption buyAgainOption = new BuyAgainAction(context.getText(R.string.tickeos_btn_buy_again),
                    ticketMeta, navigator);
            list.add(buyAgainOption);
        }

        // Favorites need two backend switches plus a favorite cart product on the ticket.
        if (BackendRegistry.getActiveBackend().isFavoritesEnabled()
                && BackendRegistry.getActiveBackend().isProductFavoriteEnabled()
                && ticketMeta.getFavoriteCartProduct() != null) {

            final CartProduct favoriteProduct = ticketMeta.getFavoriteCartProduct();

            // A product counts as regular when it has no identifier or its type is not "external".
            // A regular product is offered only if its identifier is non-null and ProductDao finds
            // it locally, so a favorite without an identifier gets no save option.
            if (favoriteProduct.getProductIdentifier() == null
                    || !favoriteProduct.getProductIdentifier().getProductType().equals("external")) {
                // Only offer saving if a regular product exists in the local catalog
                ProductDao productDao = new ProductDao(DatabaseProvider.getInstance(context));
                if (favoriteProduct.getProductIdentifier() != null
                        && productDao.findByIdentifier(favoriteProduct.getProductIdentifier()) != null) {
                    AppUtils2.DialogOption saveFavOption = new SaveFavoriteProductAction(
                            context.getText(R.string.tickeos_btn_save_as_fav),
                            favoriteProduct, navigator);
                    list.add(saveFavOption);
                }
            } else {
                // external product
                AppUtils2.DialogOption saveExternalFavOption = new SaveExternalFavoriteAction(context.getText(R.string.tickeos_btn_save_as_fav),
                        context, ticketMeta);
                list.add(saveExternalFavOption);
            }
        }

        // Tickets that are not yet on this device get the transfer option.
        if (!ticketMeta.isTicketForThisDevice(context)) {
            AppUtils2.DialogOption transferOption = new TicketDialogClickListener(context.getText(R.string.tickeos_btn_transfer_ticket),
                    ticketMeta, context, ticketCallback);
            list.add(transferOption);
        }

        // build options menu for this ticket
        if (ticketMeta.hasTemplate() && list.size() > 1 || !ticketMeta.hasTemplate() && list.size()
                > 0) {
            // The menu is attached only when it offers more than a plain tap does. With a
            // template, a list of size 1 holds just the show option, so at least two entries are
            // needed; without a template one entry is enough. For example, a templated ticket with
            // show and receipt options (size 2) gets the long-press menu, but one with only show
            // does not.
            row.rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppUtils2.buildOptionsDialog(context, list)
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .setTitle(ticketMeta.getTitle())
                            .show();
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }

        row.nameText.setText(ticketMeta.getTitle());
        // External entitlements hide the purchase number entirely.
        if (ticketMeta.isExternalEntitlement()) {
            row.numberText.setVisibility(View.GONE);
        } else {
            String purchaseId = ticketMeta.getPurchaseId();
            // The print label is appended as " (label)" after the purchase id, and only when that
            // resource string is non-empty.
            if (ticketMeta.isPrintTicket() && context.getResources().getString(R.string
                    .ticket_distribution_print).length() > 0) {
                purchaseId += " (" + context.getResources().getString(R.string
                        .ticket_distribution_print) + ")";
            }
            row.numberText.setText(purchaseId);
            row.numberText.setVisibility(View.VISIBLE);
        }

        String validityText;

        // TextUtils.isGraphic is true when the string has at least one printable non-whitespace
        // character, so a blank string falls back to the computed range below.
        if (ticketMeta.getValidDatetimeString() != null && TextUtils.isGraphic(ticketMeta
                .getValidDatetimeString())) {
            validityText = ticketMeta.getValidDatetimeString() + " ";
        } else {
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(ticketMeta.getValidityBegin());
            // Produces zero-padded dd.mm.yy HH:MM in 24-hour time followed by a space; the null
            // Locale means no localization is applied.
            String fromString = String.format((Locale) null, "%td.%tm.%ty %tH:%tM",
                    from, from, from, from, from)
                    + " ";

            Calendar to = Calendar.getInstance();
            to.setTimeInMillis(ticketMeta.getValidityEnd());
            String toString = String.format((Locale) null, "%td.%tm.%ty %tH:%tM",
                    to, to, to, to, to)
                    + " ";

            // The two parts, each already ending in a space, fill the two placeholders of the
            // ticket_validity string, and one more space is appended.
            validityText = String.format(context.getResources().getString(R.string
                    .ticket_validity), fromString, toString)
                    + " ";
        }

        row.validityText.setText(validityText);

        // The state is requested with 0 as its second argument. When createListItem returns null,
        // this call leaves the status views untouched.
        TicketStatusItem status = ticketMeta.getTicketState(context, 0).createListItem(context);

        if (status != null) {

            row.statusBackground.setBackgroundColor(DeviceInfo.resolveColor(context, status.getColor
                    ()));

            row.statusText.setText(status.getText());

            // An icon resource of -1 means no icon, and the image button's background is then left
            // as it was.
            if (status.getIconRes() != -1) {
                row.imageButton.setBackgroundResource(status.getIconRes());
            }
        }

        // INVISIBLE keeps the arrow's space in the layout, whereas GONE, used for the description,
        // removes it.
        if (ticketMeta.hasTemplate()) {
            row.arrow.setVisibility(View.VISIBLE);
        } else {
            row.arrow.setVisibility(View.INVISIBLE);
        }

        if (ticketMeta.hasDescription()) {
            row.descriptionText.setText(ticketMeta.getDescription());
            row.descriptionText.setVisibility(View.VISIBLE);
        } else {
            row.descriptionText.setVisibility(View.GONE);
        }

        // While loading, the progress bar replaces the image button, and the status icon listener
        // is removed so the menu cannot open.
        if (ticketMeta.isLoading()) {
            row.progressBar.setVisibility(View.VISIBLE);
            row.imageButton.setVisibility(View.GONE);
            row.statusIconArea.setOnClickListener(null);
        } else {
            row.progressBar.setVisibility(View.GONE);
            // The status icon opens the same menu as a long press, under the same entry-count
            // rule, but never for external entitlements. When it gets no listener, the image
            // button is hidden.
            if (!ticketMeta.isExternalEntitlement()
                    && (ticketMeta.hasTemplate() && list.size() > 1
                    || !ticketMeta.hasTemplate() && list.size() > 0)) {
                row.statusIconArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils2.buildOptionsDialog(context, list).setNegativeButton(R
                                .string.dialog_cancel, null).setTitle(ticketMeta.getTitle()).show();
                    }
                });
                row.imageButton.setVisibility(View.VISIBLE);
            } else {
                row.imageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handle ticket meta item click event
     *
     * @param context the context
     * @param ticketMeta the base ticket meta
     * @param source tracking source of the click
     * @param ticketCallback the ticket callback
     */
    public static void handleItemClick(Context context, BaseTicketMeta ticketMeta, String source, TicketCallback ticketCallback) {
        // log listitem click action
        Tracker.getInstance().trackListItemEvent(source, null);

        // A download error takes precedence: the failed-download dialog is shown, an error event
        // is tracked, and the ticket is not opened.
        if (ticketMeta.hasDownloadError()) {
            // ticket could not be downloaded: show the download failed dialog
            TickeosLibrary.buildDownloadFailedTicketDialog(context, ticketMeta).show();
            Tracker.getInstance().trackErrorEvent("global",
                    context.getString(R.string.error_ticket_downlaod_failed));
        } else {
            // check ticket download status and proceed
            if (!ticketMeta.isTicketForThisDevice(context)) {
                // else show transfer dialog
                showTransferDialog(context, ticketMeta, ticketCallback);
            } else if (ticketMeta.hasTemplate()) {
                // or show the ticket
                try {
                    // A ticket that is on this device and has a template opens by purchase id. A
                    // TicketNotFoundException is swallowed, so the tap then does nothing. A ticket
                    // on this device without a template also leads to no action.
                    TickeosLibrary.showTicket(context, ticketMeta.getPurchaseId());
                } catch (TicketNotFoundException e) {
                    // ignored
                }
            }
        }
    }
}
