/*
 * Static helpers for product clicks and for saving favorites. resolveProductAction turns a
 * checkout response and cart state into a numeric action code. handleProductClick sends a catalog
 * item to a fragment, to registered external receivers or to an error dialog, depending on its
 * next-action string. The favorite dialogs work as a chain: the save dialog starts
 * SaveFavoriteTask in the background, which writes to FavoriteTable, broadcasts the change,
 * dismisses the dialog and reports a code to the FavoriteSaveListener. buildNameExistsDialog
 * reopens the save dialog. FavoriteCopyTask stores a copy of an existing favorite with freshly
 * serialized cart details and form settings.
 */
package de.rendavia.mticket.buyticket.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.payment.PaymentSelector;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.data.FormDataResult;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.favorite.BaseFavorite;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ExternalProduct;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.model.favorite.catalog.domain.NextAction;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.fragment.seasonticketmanagement.StorableProductFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;
import de.rendavia.mticket.favorites.FavoriteTable;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.lang.ref.WeakReference;

public class ProductClickHandler {

    /**
     * Method resolves the productAction
     *
     * @param checkoutResponse checkout response, may be null
     * @param cartProvider     cart context, may be null
     * @param forceStart       true if product should be started
     * @return the product action code
     */
    public static int resolveProductAction(CheckoutResponse checkoutResponse, CartContextProvider cartProvider, boolean forceStart) {
        // A missing response is checked first and yields 5 even when forceStart is true.
        if (checkoutResponse == null) {
            return 5;
        }
        // forceStart skips the account and payment checks, so 0 is returned even if the response
        // carries account errors.
        if (forceStart) {
            return 0;
        }

        // Account errors take precedence over payment problems.
        if (checkoutResponse.hasAccountErrors()) {
            // product needs account
            return 1;
        }
        // The payment check runs only when a cart provider is given and it has no cart context, or
        // a context without payment. A null cartProvider skips it entirely and falls through to 4.
        // With no payment, 3 means the response lists no payment methods at all. 2 means methods
        // exist but PaymentSelector finds none it would choose.
        if ((cartProvider != null && (cartProvider.getCartContext() == null
                || cartProvider.getCartContext().getPayment() == null))) {
            // no payment
            if (!checkoutResponse.hasPaymentMethods()) {
                // no paymentmethods
                return 3;
            } else if (PaymentSelector.selectPayment(checkoutResponse.getPaymentMethods()) == null) {
                // no preferred paymentmethods
                return 2;
            }
        }
        // Reached when nothing blocks, e.g. a non-null response, no forceStart, no account errors
        // and a cart context that already has a payment.
        return 4;
    }

    /**
     * Builds, but does not show, a dialog saying the favorite name is taken. Its only button opens
     * a fresh save dialog with the same name and arguments, so the user can pick another name.
     * There is no negative button, so closing it calls no listener method.
     */
    public static AlertDialog.Builder buildNameExistsDialog(final FavoriteSaveListener listener,
                                                            final Context context,
                                                            final String productName,
                                                            final ProductTicketBase ticket,
                                                            final ProductIdentifier productIdentifier,
                                                            final FormDataResult settings) {

        return new AlertDialog.Builder(context)
                .setTitle(R.string.fav_prod_name_exists_title)
                .setMessage(context.getString(R.string.fav_prod_name_exists, productName))
                .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProductClickHandler.buildSaveFavoriteDialog(
                                listener,
                                context,
                                productName,
                                ticket,
                                productIdentifier,
                                settings).show();
                    }
                });
    }

    /**
     * Background task that writes a copy of an existing favorite. It expects params in the order
     * BaseFavorite, FormDataResult, CartProduct. The id, backend key, name and product identifier
     * are taken from the source favorite. The cart details are stored as JSON field values and the
     * settings as a JSON summary. A wrong parameter type is logged and nothing is saved. The
     * context is held weakly and read twice, once for the database and once for the broadcast.
     */
    public static class FavoriteCopyTask extends AsyncTask<Object, Void, Void> {
        private BaseFavorite product;
        private CartProduct details;
        private FormDataResult settings;
        private WeakReference<Context> contextRef;

        public FavoriteCopyTask(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {
                this.product = (BaseFavorite) params[0];
                this.settings = (FormDataResult) params[1];
                this.details = (CartProduct) params[2];

                // A new object is filled rather than the passed one, so the source favorite's own
                // field values and summary are not modified.
                final BaseFavorite favorite = new BaseFavorite();
                favorite.setFavoriteId(product.getFavoriteId());
                favorite.setBackendKey(product.getBackendKey());
                favorite.setFavoriteName(product.getFavoriteName());
                favorite.setProductIdentifier(product.getProductIdentifier());

                String json = GsonProvider.getGson().toJson(details);
                favorite.setFavoriteFieldValues(json);

                String summary = GsonProvider.getGson().toJson(settings);
                favorite.setFavoriteFieldSummary(summary);

                new FavoriteTable(DatabaseProvider.getInstance(contextRef.get())).save(favorite);
                // The change broadcast follows the save so that receivers find the new row in the
                // table.
                FavoriteTable.sendChangeBroadcast(contextRef.get());
            } catch (ClassCastException e) {
                LogCat.e("FavoriteManager", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Background task behind the save dialog's positive button. It expects params in the order
     * name, ProductIdentifier, ProductTicketBase, FormDataResult, DialogInterface. The result
     * passed to the listener is NO_RESULT (0) on a bad parameter or a failed save, RESULT_SAVED
     * (1) after a save, and 2 when a favorite with that name already exists.
     */
    public static class SaveFavoriteTask extends AsyncTask<Object, Void, Integer> {

        private FavoriteSaveListener listener;
        private WeakReference<Context> contextRef;

        /**
         * NO_RESULT and RESULT_SAVED name codes 0 and 1; code 2 for a taken name is returned as a
         * literal.
         */
        public static int NO_RESULT = 0;
        public static int RESULT_SAVED = 1;
        private String productName;
        private ProductIdentifier productIdentifier;
        private ProductTicketBase ticket;
        private FormDataResult settings;
        /**
         * The dialog that started the task, kept so onPostExecute can close it after the result is
         * known.
         */
        private DialogInterface dialogRef;

        public SaveFavoriteTask(FavoriteSaveListener listener,
                                WeakReference<Context> contextRef) {
            this.listener = listener;
            this.contextRef = contextRef;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            try {
                this.productName = (String) params[0];
                this.productIdentifier = (ProductIdentifier) params[1];
                this.ticket = (ProductTicketBase) params[2];
                this.settings = (FormDataResult) params[3];
                this.dialogRef = (DialogInterface) params[4];
            } catch (ClassCastException e) {
                LogCat.e("FavoriteManager", e.getMessage());
                return NO_RESULT;
            }

            FavoriteTable favoriteTable = new FavoriteTable(DatabaseProvider
                    .getInstance(contextRef.get()));
            // Uniqueness is checked by name only. Saving the same product under a new name creates
            // a second favorite.
            if (!favoriteTable.existsByName(productName)) {
                try {
                    final BaseFavorite favorite = new BaseFavorite();
                    favorite.setFavoriteName(productName);
                    // The favorite is tied to the backend active at save time, not to the one
                    // stored in the settings.
                    favorite.setBackendKey(BackendRegistry.getActiveBackend().getKey());
                    favorite.setProductIdentifier(productIdentifier);

                    String summary = GsonProvider.getGson().toJson(settings);
                    favorite.setFavoriteFieldSummary(summary);

                    favorite.setTicketAction(ticket);

                    favoriteTable.save(favorite);
                    FavoriteTable.sendChangeBroadcast(contextRef.get());

                    return RESULT_SAVED;
                } catch (Exception e) {
                    LogCat.e("FavoriteManager", e.getMessage());
                }
            } else {
                return 2; // name exists
            }
            return NO_RESULT;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (dialogRef != null) {
                dialogRef.dismiss();
            }
            listener.onResult(result);
        }
    }

    /**
     * Builds, but does not show, a dialog with a name field prefilled with productName. The
     * positive button saves through SaveFavoriteTask, and the negative button dismisses and calls
     * onDismissed. Because the dialog is not cancelable, back and outside touches do not close it.
     * Any close therefore goes through one of the two buttons.
     */
    public static AlertDialog.Builder buildSaveFavoriteDialog(final FavoriteSaveListener listener, final Context context,
                                                              String productName,
                                                              final ProductTicketBase ticket,
                                                              final ProductIdentifier productIdentifier,
                                                              final FormDataResult settings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.fav_prod_save_title));
        builder.setMessage(context.getString(R.string.fav_prod_save_text));

        LinearLayout container = new LinearLayout(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Start margins in pixels: 20 dp left and right, 0 top, 10 dp bottom.
        layoutParams.setMargins(AppUtils.dpToPx(20.0F, context), AppUtils.dpToPx(0.0F, context),
                AppUtils.dpToPx(20.0F, context), AppUtils.dpToPx(10.0F, context));
        final EditText nameField = new EditText(context);
        nameField.setLayoutParams(layoutParams);
        nameField.setText(productName);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows an error and raises the bottom margin from 10 dp to 50 dp
                // so the error popup has room. Any other text restores the original margins.
                // Setting the params again makes the view apply the changed margins.
                if (s.length() == 0) {
                    nameField.setError(context.getString(R.string.favorite_dialog_not_empty_error));
                    layoutParams.setMargins(AppUtils.dpToPx(20.0F, context), AppUtils.dpToPx(0.0F, context),
                            AppUtils.dpToPx(20.0F, context), AppUtils.dpToPx(50.0F, context));
                } else {
                    layoutParams.setMargins(AppUtils.dpToPx(20.0F, context), AppUtils.dpToPx(0.0F, context),
                            AppUtils.dpToPx(20.0F, context), AppUtils.dpToPx(10.0F, context));
                }
                nameField.setLayoutParams(layoutParams);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        container.addView(nameField);
        builder.setView(container);

        builder.setPositiveButton(
                context.getString(R.string.dialog_set),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // A null context skips saving and is reported as a dismissal.
                        if (context != null) {
                            String name = nameField.getText().toString();

                            // With an empty name no task starts and no listener method is called.
                            // The dialog is passed along so the task can dismiss it after saving.
                            if (name.length() > 0) {
                                SaveFavoriteTask task = new SaveFavoriteTask(listener,
                                        new WeakReference<>(context));
                                task.execute(name, productIdentifier, ticket, settings, dialog);
                            }
                        } else {
                            dialog.dismiss();
                            listener.onDismissed();
                        }

                    }
                }
        ).setNegativeButton(
                context.getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        listener.onDismissed();
                    }
                }
        ).setCancelable(false);


        final Dialog dialog = builder.create();
        nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // Applies DeviceInfo's setup to the name field after all listeners are attached.
        DeviceInfo.setupEditText(nameField);
        return builder;
    }

    /**
     * Builds a confirmation dialog showing the saved name. The null button listener only closes
     * it.
     */
    public static AlertDialog.Builder buildSaveSuccessDialog(Context context,
                                                             String name) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.favorite_dialog_saved_successful_title)
                .setMessage(
                        context.getString(
                                R.string.favorite_dialog_saved_successful_msg,
                                name))
                .setPositiveButton(R.string.dialog_set, null);
    }

    /**
     * Opens whatever the catalog item's next action names. The catalog item, its next action and
     * the action string must be non-null, since a switch on a null String throws. The click label
     * is tracked, and an origin of favourite, personal_topseller or direct is written into the
     * arguments for every fragment opened here. Unknown actions and unusable external products
     * show an error dialog. Missing or unresponsive external receivers throw
     * FilterStringException.
     */
    public static void handleProductClick(final CatalogItem catalogItem, final BaseFavorite favorite,
                                          final CartProduct cartProduct, @NonNull final TickeosActivity ticketActivity, String label) {
        final NextAction nextAction = catalogItem.getNextAction();
        final Bundle bundle = new Bundle();
        final String action = nextAction.getAction();
        final ProductIdentifier productIdentifier = catalogItem.getProductIdentifier();

        // tracking
        if (label != null && TextUtils.isGraphic(label)) {
            Tracker.getInstance().trackListItemEvent(label, null);
        }

        final String origin;
        // A favorite takes precedence: if both a favorite and a cartProduct are passed, the origin
        // is favourite.
        if (favorite != null) {
            origin = "favourite";
        } else if (cartProduct != null) {
            /* a cartProduct is only known when coming from PersonalTopSeller */
            origin = "personal_topseller";
        } else {
            origin = "direct";
        }
        bundle.putString("origin", origin);

        switch (action) {
            case "PRODUCT_EXTERNAL":
                // This branch reads getParams() without a null check, so a PRODUCT_EXTERNAL action
                // needs params. The external product goes in as JSON, together with the product
                // identifier and, if present, the favorite.
                ExternalProduct externalProduct = new ExternalProduct(
                        nextAction.getParams().getName(), nextAction
                        .getParams().getFilterString(), nextAction
                        .getParams().getExtras());
                bundle.putString("product_identifier", productIdentifier.getIdentifier());
                String toJson = GsonProvider.getGson().toJson(externalProduct);
                bundle.putString(ExternalProductFragment.ARG_EXTERNAL_PRODUCT, toJson);
                if (favorite != null) {
                    bundle.putParcelable(ExternalProductFragment.ARG_FAVORITE, favorite);
                }
                final Fragment externalProductFragment = new ExternalProductFragment();
                externalProductFragment.setArguments(bundle);
                ticketActivity.getEosFragmentManager().commitFragment(externalProductFragment, null, 0, null, true, "ExternalProductFragment", -1);
                break;
            // Three outcomes in order. First, a backend without the external product interface
            // gets an error dialog. Second, no registered receivers is an exception. Third, a
            // non-empty filter string is handed to the receivers; anything else gets an error
            // dialog.
            case "PRODUCT_EXTERNAL_TALNOLOR":
                if (!BackendRegistry.getActiveBackend().hasExternalProductInterface()) {
                    final String message = ticketActivity.getString(R.string.unkown_next_action);
                    DialogFactory.createDialog(ticketActivity).setMessage(message).show();
                    LogCat.e("ProductClickedHandler", "Licence for filter strings is missing.");
                    break;
                } else if (TickeosLibraryInternal.getExternalProductReceivers().isEmpty()) {
                    throw new FilterStringException(
                            "Integrating app did not register "
                                    + "ExternalProductReceiver. Use "
                                    + "TickeosLibrary.addExternalProductReceiver"
                                    + "(ExternalProductReceiver externalProductReceiver)."
                    );
                } else if (nextAction.getParams() != null && nextAction.getParams().getFilterString() != null && !nextAction.getParams().getFilterString().isEmpty()) {
                    boolean isProductOpened = false;
                    // Receivers are tried in registration order until one returns true. Later
                    // receivers are not called after that.
                    for (ExternalProductReceiver talnolorProductReceiver :
                            TickeosLibraryInternal.getExternalProductReceivers()) {
                        // todo nur ein receiver aufrufen?
                        if (!isProductOpened) {
                            isProductOpened = talnolorProductReceiver.onProductSelected(
                                    ticketActivity, nextAction.getParams().getFilterString(),
                                    nextAction.getParams().getExtras());
                        } else {
                            break;
                        }

                    }
                    // Throws when every receiver returned false.
                    if (!isProductOpened) {
                        throw new FilterStringException(
                                "Integrating app did not handle filter "
                                        + "string as expected. OnProductSelected = "
                                        + "true is expected."
                        );
                    }
                } else {
                    String message = ticketActivity.getString(R.string.unkown_next_action);
                    DialogFactory.createDialog(ticketActivity).setMessage(message).show();
                    LogCat.e("ProductClickedHandler", "No filter string configured for this Product.");
                }
                break;
            case "PRODUCT_STORAGE":
                // The whole catalog item is passed as a parcel. The fragment tag is
                // ProductFragment, the same as for the PRODUCT_TICKEOS case.
                bundle.putParcelable(StorableProductFragment.ARG_CATALOG_ITEM, catalogItem);
                final Fragment storableProductFragment = new StorableProductFragment();
                storableProductFragment.setArguments(bundle);
                ticketActivity.getEosFragmentManager().commitFragment(storableProductFragment, null, 0, null, true, "ProductFragment", -1);
                break;
            case "PRODUCT_TICKEOS":
                // A favorite is passed by its database id so the fragment can load it. Otherwise
                // only the product identifier string is passed.
                if (favorite != null) {
                    bundle.putLong(ProductFragment.ARG_FAVORITE_ID, favorite.getFavoriteId());
                } else {
                    bundle.putString("product_identifier", productIdentifier.getIdentifier());
                }

                final Fragment currentFragment = new ProductFragment();
                currentFragment.setArguments(bundle);
                ticketActivity.getEosFragmentManager().commitFragment(currentFragment, null, 0, null, true, "ProductFragment", -1);
                break;
            default:
                // The message is passed as a resource id here, not as a resolved string.
                final int message = R.string.unkown_next_action;
                DialogFactory.createDialog(ticketActivity).setMessage(message).show();
        }
    }
}
