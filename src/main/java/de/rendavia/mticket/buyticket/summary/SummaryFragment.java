/*
 * Control runs from onCreate, which fetches the stored cart and builds the error handler, through
 * onCreateView, which renders the total and the summary blocks into a fresh form, to onResume,
 * which fills in the payment, picks the button label and may start the purchase by itself.
 * confirmPurchase checks the form and the payment, then either opens the purchase confirmation or
 * builds a BuyRequest. executePurchase sends that request, and onPurchaseResponse either shows the
 * errors or ends the screen. Three flags (purchaseStarted, confirmationOpen, confirmationGiven)
 * link onResume, confirmPurchase and onActivityResult. Network failures reach PurchaseErrorHandler
 * through onError, and it calls back through the PurchaseErrorCallback methods.
 */
package de.rendavia.mticket.buyticket.summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.fields.ViewTypePaymentChoice;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.login.purchase.PurchaseConfirmationLoginFragment;
import de.rendavia.mticket.layoutfields.DefaultClientListRenderer;
import de.rendavia.mticket.layoutfields.BlockManager;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.fieldtype.ProductFieldType;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.p0.buy.BuyRequest;
import de.rendavia.mticket.p0.buy.BuyResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.purchaseerror.PurchaseErrorCallback;
import de.rendavia.mticket.purchaseerror.PurchaseErrorHandler;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.cart.CartPriceRequest;
import de.rendavia.mticket.request.post.PostRequest;
import de.rendavia.mticket.resubmit.PurchaseDialogListener;
import de.rendavia.mticket.resubmit.ResubmitMailAction;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary of the priced cart: its products with their prices, the total, and the form of the
 * cart's summary blocks (payment method, consents). Confirming sends the purchase; the backend's
 * errors are shown, a failed connection can be retried (PurchaseErrorHandler), and a finished
 * purchase is reported to the library's purchase listeners and to the screen that opened the
 * summary. With quick checkout the purchase starts at once. A logged-in customer first confirms
 * the purchase (PurchaseConfirmationLoginFragment, by login or fingerprint), unless the licence
 * skips that; the button then offers the confirmation, after which the purchase goes on.
 */
public class SummaryFragment extends BaseCartFragment implements PurchaseErrorCallback, ErrorListener,
        LayoutFieldView.FieldChangeListener {

    /**
     * Argument key; onResume reads it, and onFieldChanged sets it to false once the cart has been
     * priced again.
     */
    private static final String ARG_QUICK_CHECKOUT = "quick_checkout";
    /**
     * Request code of the confirmation screen, matched in onActivityResult.
     */
    private static final int REQUEST_PURCHASE_CONFIRMATION = 36;

    private CartContextProvider cartProvider;
    /**
     * Rebuilt on every onCreateView; the previous instance is read once more so its values can be
     * copied over.
     */
    private DefaultClientListRenderer form;
    /**
     * Filled in onResume and handed to the navigation button's click listener.
     */
    private final SummaryButtonLabels buttonLabels = new SummaryButtonLabels();
    private PurchaseErrorHandler purchaseErrorHandler;
    /**
     * The last request sent, kept so that onError can give it to the error handler for a retry.
     */
    private BuyRequest buyRequest;
    /**
     * Set just before sending and cleared on every failure path, so a resume during or after a
     * running purchase does not start the quick checkout again.
     */
    private boolean purchaseStarted;
    /** Set while the purchase confirmation is open, and after it was cancelled: the quick checkout does not reopen it. */
    private boolean confirmationOpen;
    /** Set by a given confirmation; the purchase goes on once the summary shows again. */
    private boolean confirmationGiven;

    /**
     * Installed in onResume and removed in onPause, so it only acts while the summary is in the
     * foreground.
     */
    private final TickeosActivity.BackPressInterceptor cancelOnBack = new TickeosActivity.BackPressInterceptor() {
        @Override
        public boolean canGoBack() {
            // Every back press asks first; only the positive button passes this fragment to
            // SummaryDismissListener.
            DialogFactory.createDialog(requireContext())
                    .setMessage(R.string.dialog_summary_cancel)
                    .setPositiveButton(R.string.dialog_set, new SummaryDismissListener(SummaryFragment.this))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
            return true;
        }
    };

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public SummaryFragment() {
    }

    public SummaryFragment(boolean quickCheckout) {
        // Kept in the arguments rather than in a field, so the flag survives recreation of the
        // fragment.
        initArguments().putBoolean(ARG_QUICK_CHECKOUT, quickCheckout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, because onCreateView and onResume read the cart through it.
        cartProvider = CartContextStorage.getInstance(requireContext());
        purchaseErrorHandler = new PurchaseErrorHandler(requireContext(), cartProvider, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        CheckoutResponse response = cartProvider.getCartContext().getCartPriceResponse();
        ((TextView) view.findViewById(R.id.tickeos_summary_total)).setText(getString(R.string.tickeos_summary_total,
                AppUtils.formatCurrency(response.getCart().getTotalPrice(), response.getCart().getCurrency())));
        BlockManager blocks = new BlockManager(this, view.findViewById(R.id.tickeos_summary_blocks), false);
        // A cart without a summary adds no blocks, and the form then has no fields.
        if (response.getCart().getSummary() != null) {
            blocks.addBlocks(response.getCart().getSummary().getLayoutBlocks());
        }
        // Null on the first creation; after a detach and attach it holds the form that was last
        // shown.
        DefaultClientListRenderer shown = form;
        form = new DefaultClientListRenderer(inflater.getContext(), blocks.mBlocks, null, null);
        for (LayoutFieldView field : form.getFields()) {
            // shown again after the purchase confirmation or a removed product: the customer's values stay
            for (int i = 0; shown != null && i < shown.getFields().size(); i++) {
                String value = shown.getFields().get(i).getViewType().getValue();
                if (value != null && shown.getFields().get(i).getFieldModel().getName().equals(field.getFieldModel().getName())) {
                    field.getViewType().setValue(value);
                }
            }
            // the cart's products: one taken away (RemovableProductItem) prices the cart again
            if (field.getFieldType() instanceof ProductFieldType) {
                // Only product fields trigger onFieldChanged; changes to other fields are just
                // kept in the form.
                field.addListener(this);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TickeosActivity) requireActivity()).setBackInterceptor(cancelOnBack);
        CartContext cartContext = cartProvider.getCartContext();
        PaymentMethod payment = cartContext.getPayment();
        for (LayoutFieldView field : form.getFields()) {
            if (field.getViewType() instanceof ViewTypePaymentChoice) {
                // The payment method goes into the payment-choice field as JSON.
                field.getViewType().setValue(GsonProvider.getGson().toJson(payment));
            }
        }
        // The buy labels are used only when a payment is chosen and no confirmation is pending;
        // otherwise the labels come from the total price and whether the cart holds only credits.
        if (payment != null && !needsPurchaseConfirmation(requireContext())) {
            buttonLabels.updateBuyLabels(payment, requireActivity(), cartProvider, cartContext);
        } else {
            buttonLabels.updateFingerprintLabels(requireActivity(), cartContext.getCartPriceResponse().getCart().getTotalPrice(),
                    cartContext.hasOnlyCredits());
        }
        // Set again on each resume, so the label follows the current payment and confirmation
        // state.
        getNavigationController().setButton(buttonLabels.getLabel(), new SummaryConfirmClickListener(this, buttonLabels));
        // After a given confirmation, onActivityResult clears confirmationOpen, so with the quick
        // checkout this branch also runs on that resume.
        if (initArguments().getBoolean(ARG_QUICK_CHECKOUT) && !purchaseStarted && !confirmationOpen) {
            // The consents shown with the quick checkout's button count as given.
            for (LayoutFieldView field : form.getFields()) {
                // Fields of the "customer_consent" request block are set to "true".
                if ("customer_consent".equals(field.getFieldModel().getRequestBlock())) {
                    field.getViewType().setValue(String.valueOf(true));
                }
            }
            confirmPurchase(this);
        } else if (confirmationGiven) {
            // Cleared before the call, so a later resume does not send the purchase again.
            confirmationGiven = false;
            confirmPurchase(this);
        }
    }

    @Override
    public CartContextProvider getCartContextProvider() {
        return cartProvider;
    }

    /**
     * A product was taken out of the cart: the smaller cart is priced again and the summary shows
     * the new answer.
     */
    @Override
    public void onFieldChanged(LayoutFieldView field) {
        // Captured once, so the success callback updates the same context that supplied the
        // request body.
        final CartContext cartContext = cartProvider.getCartContext();
        updateProgressBar(true, getString(R.string.dialog_progress_wait_cart));
        new AsyncRequest<CheckoutResponse>(this) {
            @Override
            public void onSuccess(CheckoutResponse result) {
                cartContext.setCartPriceResponse(result, requireContext());
                // The new transaction key is written into the request body, so later pricing and
                // the purchase refer to this answer.
                cartContext.getCartPriceRequestBody().setTransactionKey(result.getTransactionKey());
                CartContextStorage.getInstance(requireContext()).save();
                // the changed cart is bought by the button, not at once by the quick checkout again
                initArguments().putBoolean(ARG_QUICK_CHECKOUT, false);
                // Detaching and then attaching with commitNow tears down the view and builds it
                // again at once. onCreateView keeps the entered values, and onResume sets the
                // labels again without an automatic purchase.
                getParentFragmentManager().beginTransaction().detach(SummaryFragment.this).commitNow();
                getParentFragmentManager().beginTransaction().attach(SummaryFragment.this).commitNow();
            }

            @Override
            public void onTaskFinished() {
                updateProgressBar(false, null);
            }
        }.execute(new CartPriceRequest(requireContext(), cartContext.getCartPriceRequestBody()));
    }

    @Override
    public void onPause() {
        ((TickeosActivity) requireActivity()).clearBackInterceptor(cancelOnBack);
        super.onPause();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_summary);
    }

    /**
     * Sends the purchase of the priced cart with the chosen payment method and the values of the
     * summary's form. A form with errors shows them and sends nothing.
     */
    public static void confirmPurchase(SummaryFragment fragment) {
        if (fragment.form.hasErrors(true)) {
            return;
        }
        CartContext cartContext = fragment.cartProvider.getCartContext();
        PaymentMethod payment = cartContext.getPayment();
        // No payment means only a dialog; purchaseStarted stays unchanged, so the button works
        // again.
        if (payment == null) {
            DialogFactory.createDialog(fragment.requireContext()).setMessage(R.string.tickeos_no_payment_selected)
                    .setPositiveButton(R.string.dialog_set, null).show();
            return;
        }
        if (needsPurchaseConfirmation(fragment.requireContext())) {
            // Set before the confirmation opens, so the resume that follows returning from it is
            // handled by onActivityResult's flags rather than by the quick checkout.
            fragment.confirmationOpen = true;
            fragment.getEosFragmentManager().commitFragment(new PurchaseConfirmationLoginFragment(), fragment,
                    REQUEST_PURCHASE_CONFIRMATION, null, true, "PurchaseConfirmationLoginFragment", -1);
            return;
        }
        CheckoutResponse response = cartContext.getCartPriceResponse();
        BuyRequest buyRequest = new BuyRequest();
        // Transaction key and total come from the same priced answer the summary shows, so the
        // purchase refers to that pricing.
        buyRequest.applyResponse(response.getCart());
        buyRequest.setTransactionKey(response.getTransactionKey());
        buyRequest.setTotalPrice(response.getCart().getTotalPrice());
        List<BaseLayoutField> fields = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (LayoutFieldView field : fragment.form.getFields()) {
            // Hidden (GONE) fields and fields without a value are left out; both lists grow
            // together, so index i of values belongs to index i of fields.
            if (field.getVisibility() != View.GONE && field.getViewType().getValue() != null) {
                fields.add(field.getFieldModel());
                values.add(field.getViewType().getValue());
            }
        }
        buyRequest.addLayoutFieldsAndValues(fields, values);
        buyRequest.putPaymentMethod("id", payment.getId());
        buyRequest.markBuyStarted();
        // Set before sending, so a resume while the request runs does not start the quick checkout
        // again.
        fragment.purchaseStarted = true;
        fragment.executePurchase(buyRequest);
    }

    private void executePurchase(final BuyRequest buyRequest) {
        this.buyRequest = buyRequest;
        PurchaseDialogListener purchaseListener = PurchaseDialogListener.getInstance(requireActivity());
        // The listener gets the current activity before it is registered for purchase and download
        // events.
        purchaseListener.setContext(requireActivity());
        TickeosLibrary.addPurchaseEventListener(purchaseListener);
        TickeosLibrary.addTicketDownloadEventListener(purchaseListener);
        // Disabled until a failure path (error answer, unhandled error, cancellation) enables it
        // again; a success leaves the screen instead.
        getNavigationController().setButtonEnabled(false);
        updateProgressBar(true, getString(R.string.dialog_progress_wait_purchase));
        new AsyncRequest<BuyResponse>(this) {
            @Override
            public void onSuccess(BuyResponse result) {
                onPurchaseResponse(result);
            }

            @Override
            public void onTaskFinished() {
                updateProgressBar(false, null);
            }
        }.execute(new PostRequest(requireContext(), buyRequest));
    }

    /**
     * The backend's answer to the purchase: its errors, each on the summary's field it names and
     * all in a dialog, or the order.
     */
    private void onPurchaseResponse(BuyResponse response) {
        // The answer can arrive after the fragment was detached; it is then dropped.
        if (getContext() == null) {
            return;
        }
        List<ValidationError> errors = new ArrayList<>();
        errors.addAll(response.getErrors());
        errors.addAll(response.getProductErrors());
        errors.addAll(response.getPaymentErrors());
        errors.addAll(response.getCustomerConsentErrors());
        errors.addAll(response.getAccountErrors());
        // A missing order counts as a failure even without errors; the dialog then has an empty
        // message.
        if (!errors.isEmpty() || response.getOrder() == null) {
            getNavigationController().setButtonEnabled(true);
            purchaseStarted = false;
            List<String> messages = new ArrayList<>();
            ResubmitMailAction mailAction = null;
            for (ValidationError error : errors) {
                form.addError(error);
                messages.add(error.getMessage());
                // Only the first error for which create returns an action supplies the dialog's
                // mail button.
                if (mailAction == null) {
                    mailAction = ResubmitMailAction.create(requireContext(), error.getCode());
                }
            }
            android.app.AlertDialog.Builder dialog = DialogFactory.createDialog(requireContext())
                    .setTitle(R.string.tickeos_purchase_failed_title)
                    .setMessage(TextUtils.join("\n", messages))
                    .setPositiveButton(R.string.dialog_set, null);
            if (mailAction != null) {
                dialog.setNeutralButton(R.string.tickeos_resubmit_mail, mailAction);
            }
            dialog.show();
            return;
        }
        // Success: the stored cart is emptied, listeners learn whether the order has tickets, the
        // result goes to the opener and the summary leaves.
        CartContextStorage.getInstance(requireContext()).clear();
        TickeosLibraryInternal.notifyPurchaseFinished(true, response.getOrder().hasTickets());
        Intent result = new Intent("de.tickeos.mobile.android.purchase.finished");
        deliverResult(Activity.RESULT_OK, result);
        getEosFragmentManager().popBackStack();
    }

    /**
     * A logged-in customer confirms the purchase once (until the confirmation is cleared), unless
     * the licence skips the confirmation.
     */
    private static boolean needsPurchaseConfirmation(Context context) {
        // True only when all three hold: a valid session, no confirmation recorded yet, and a
        // backend that does not skip it. Logging out or a backend with the skip makes it false.
        return SessionManager.isSessionValid(context) && !SessionManager.isPurchaseConfirmed(context)
                && !BackendRegistry.getActiveBackend().hasSkipPurchaseConfirmation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PURCHASE_CONFIRMATION) {
            // RESULT_OK gives given=true, open=false; any other result gives given=false,
            // open=true, which keeps the quick checkout from reopening the confirmation.
            confirmationGiven = resultCode == Activity.RESULT_OK;
            confirmationOpen = !confirmationGiven;
            return;
        }
        // Results for other request codes go on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The customer gave up the purchase: back to the product.
     */
    public void cancelSummary() {
        getEosFragmentManager().popBackStack();
    }

    @Override
    public void onError(HttpResponseStatus status) {
        if (getContext() != null) {
            // Passes the last sent request, which is null if no purchase was sent yet, for example
            // when the pricing in onFieldChanged fails.
            purchaseErrorHandler.handleError(status, buyRequest);
        }
    }

    @Override
    public void onStartingErrorHandling() {
        // The progress bar is hidden while the handler deals with the error, for example with its
        // own dialog.
        updateProgressBar(false, null);
    }

    @Override
    public void onPrePurchaseRetry() {
        // Shown again just before the handler sends the purchase once more.
        updateProgressBar(true, getString(R.string.dialog_progress_wait_purchase));
    }

    @Override
    public void onUnhandledError(HttpResponseStatus responseStatus) {
        getNavigationController().setButtonEnabled(true);
        // Cleared together with enabling the button, so the customer can start the purchase again.
        purchaseStarted = false;
        DialogFactory.createErrorDialog(requireContext(), responseStatus).setPositiveButton(R.string.dialog_set, null).show();
    }

    @Override
    public void onExecutePurchaseRetry(CartContextProvider fragmentContext, BuyRequest buyRequest) {
        if (getContext() != null) {
            // Goes through executePurchase, so the stored request, the listeners, the button and
            // the progress bar are set up as for the first attempt.
            executePurchase(buyRequest);
        }
    }

    @Override
    public void onPurchaseCanceled() {
        getNavigationController().setButtonEnabled(true);
        purchaseStarted = false;
        // Listeners learn that the purchase was interrupted, not finished.
        TickeosLibraryInternal.notifyPurchaseInterrupted();
    }
}
