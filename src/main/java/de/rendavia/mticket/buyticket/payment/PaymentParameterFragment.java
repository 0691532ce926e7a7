/*
 * Shows one payment method's layout blocks as an input form. For a method that is not yet stored,
 * the user can submit it, either to save it or to buy with it; for a stored method the menu offers
 * set-default and delete. The constructor puts its values into the arguments bundle and onCreate
 * reads them back. Form values survive view and instance recreation through savedValues. On
 * submit, a method with a form posts its values to the form URL through PaymentSaveCallback, which
 * passes the redirect's query to submitFormUrl and on to PaymentResultCallback; other methods go
 * straight to addPayment. Each outcome reaches the caller as a result intent from sendResult.
 */
package de.rendavia.mticket.buyticket.payment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.DefaultClientListRenderer;
import de.rendavia.mticket.layoutfields.FieldIdent;
import de.rendavia.mticket.layoutfields.LayoutBlockView;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.library.ActivityChecker;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.payment.Browser;
import de.rendavia.mticket.p0.buy.BuyRequest;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.payment.method.BrowserRedirect;
import de.rendavia.mticket.payment.method.DefaultMethodResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.payment.method.PaymentMethodContainer;
import de.rendavia.mticket.payment.method.PaymentMethodsResponse;
import de.rendavia.mticket.payment.method.PaymentQuery;
import de.rendavia.mticket.payment.method.SelectedMethodResponse;
import de.rendavia.mticket.request.FollowRedirectsRequest;
import de.rendavia.mticket.request.payment.ItemSummaryRequest;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Detail view of a particular payment method, used for adding new or show information about existing methods.
 */
public class PaymentParameterFragment extends BasePaymentFragment implements View.OnClickListener {

    /**
     * Argument keys are prefixed with the class name so they cannot collide with keys set by the
     * base fragment.
     */
    public static final String ARG_PAYMENT = PaymentParameterFragment.class.getName() + ".PAYMENT";
    public static final String ARG_IN_BUY = PaymentParameterFragment.class.getName() + ".IN_BUY";
    public static final String ARG_REQUEST = PaymentParameterFragment.class.getName() + ".REQUEST";

    private static final String LOG_TAG = "PaymentParameterFragment";

    /**
     * collectFormValues reads the form values under the "payment_method" key, and the restore step
     * in onCreateView wraps saved values under the same key.
     */
    private static final FieldIdent PAYMENT_METHOD_FIELD
            = new FieldIdent(null, "payment_method", "Pan");

    private static final String STATE_VALUES = PaymentParameterFragment.class.getName() + ".VALUES";

    private View rootView;
    private PaymentMethod payment;
    private DefaultClientListRenderer fieldHandler;

    /**
     * Flat field-to-value map kept between onDestroyView or a restored instance state and the next
     * onCreateView, which applies it once and then clears it.
     */
    private HashMap<String, String> savedValues;

    private boolean isBuyFlow;
    /**
     * May be null; PaymentResultCallback forwards browser data in the buy flow only when this
     * request is present.
     */
    private BuyRequest paymentRequest;

    @SuppressWarnings("unused")
    public PaymentParameterFragment() {
        // Required for re-creation of the fragment by the framework.
    }

    /**
     * Creates a new instance of {@link PaymentParameterFragment} for adding new or displaying existing {@link PaymentMethod}s
     *
     * @param payment             existing or new {@link PaymentMethod} depending on {@link PaymentMethod#isStored()}
     * @param requiresAuthToken   passed on to the base fragment
     * @param isBuyFlow           True if comes from mTicket Buy Process
     * @param requestForInstantBuy request handed on together with browser data in the buy process, may be null
     */
    public PaymentParameterFragment(@NonNull PaymentMethod payment,
                                    boolean requiresAuthToken,
                                    boolean isBuyFlow,
                                    BuyRequest requestForInstantBuy) {
        super(requiresAuthToken);
        // Values go into the arguments bundle because the framework recreates the fragment through
        // the no-argument constructor; onCreate reads them back. A null payment throws
        // NullPointerException with the message "payment == null".
        initArguments().putParcelable(ARG_PAYMENT, Objects.requireNonNull(payment, "payment == null"));
        initArguments().putBoolean(ARG_IN_BUY, isBuyFlow);
        initArguments().putParcelable(ARG_REQUEST, requestForInstantBuy);
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Returns true for every instance, whatever requiresAuthToken was passed to the base
        // constructor.
        return true;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(getActivity().getString(R.string.headline_payment_parameter));

        // Only a method that is not yet stored gets the submit button; a stored method is
        // view-only here apart from the menu actions.
        if (!payment.isStored()) {
            getNavigationController().showButton();
            getNavigationController().setButtonEnabled(true);

            String buttontxt = getString(R.string.button_save);

            // In the buy flow the button shows a price. It is the cart total, unless the cart's
            // payment has a fee with a total price, in which case that fee total is used,
            // formatted in the cart currency. For example, a cart total of 10.00 with a fee total
            // of 10.50 shows 10.50.
            if (isBuyFlow) {

                CheckoutResponse cart = getCartContextProvider().getCartContext().getCartPriceResponse();
                PaymentMethod buyPayment = getCartContextProvider().getCartContext().getPayment();

                String formattedPrice = AppUtils.formatCurrency(cart.getCart().getTotalPrice(), cart.getCart().getCurrency());
                String priceToShow = formattedPrice;

                if (buyPayment.hasFee() && buyPayment.getFee().hasTotalPrice()) {
                    priceToShow = AppUtils.formatCurrency(buyPayment.getFee().getTotalPrice(),
                            cart.getCart().getCurrency());

                }
                // R.string.button_buy is a format string with a single placeholder, which receives
                // the formatted price.
                buttontxt = String.format(getString(R.string.button_buy), priceToShow);
            }


            getNavigationController().setButton(buttontxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the focus away from the focused view before submitPayment collects the
                    // form values.
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                    submitPayment(PaymentParameterFragment.this);
                }
            });
        } else {
            getNavigationController().hideButton();
        }

    }


    /**
     * Updates the top container view which shows icons, labels and general information of the corresponding payment method.
     */
    private void updateHeader() {

        PaymentLogoView logoView
                = (PaymentLogoView) rootView.findViewById(R.id.tickeos_payment_headline_logo);
        TextView nameView
                = (TextView) rootView.findViewById(R.id.tickeos_payment_headline_name);
        TextView hintView
                = (TextView) rootView.findViewById(R.id.tickeos_payment_headline_hint);

        // The header views are looked up one by one, and each is updated only if the layout
        // contains it; the hint is always hidden.
        if (payment != null) {
            if (logoView != null) {
                logoView.setLogo(getPaymentLogo(payment));
                payment.isCustomerDefault();
                logoView.refresh();
            }
            if (nameView != null) {
                nameView.setText(payment.getName());
            }
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what the constructor stored; paymentRequest can come back null.
        payment = getArguments().getParcelable(ARG_PAYMENT);
        isBuyFlow = getArguments().getBoolean(ARG_IN_BUY);
        paymentRequest = getArguments().getParcelable(ARG_REQUEST);
        if (savedInstanceState != null) {
            // Only a restored instance brings savedValues from the bundle. onDestroyView also
            // fills savedValues when the fragment itself survives.
            savedValues = (HashMap<String, String>) savedInstanceState.getSerializable(STATE_VALUES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_paymentparameter, container, false);

        mProgressbarHorizontal = (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);

        updateHeader();

        List<LayoutBlockView> blockViews = new ArrayList<>();
        ViewGroup inflationArea
                = (ViewGroup) rootView.findViewById(R.id.tickeos_payment_parameter_inflation_area);

        // Builds one LayoutBlockView per layout block of the method. For a stored method, fields
        // whose view type is sensitive are hidden, so their values are not displayed.
        for (BaseLayout layout : payment.getLayoutBlocks()) {
            LayoutBlockView layoutBlock
                    = new LayoutBlockView(getActivity(),
                    layout,
                    this,
                    false);
            if (payment.isStored()) {
                for (LayoutFieldView field : layoutBlock.getFieldViews()) {
                    if (field.getViewType().isSensitive()) {
                        field.setVisibility(View.GONE);
                    }
                }
            }
            blockViews.add(layoutBlock);
            inflationArea.addView(layoutBlock);
        }


        // fieldHandler is the single source for collecting values and applying server errors. It
        // is null until onCreateView runs, and collectFormValues and submitPayment check for that.
        fieldHandler = new DefaultClientListRenderer(getActivity(), blockViews, null, null);
        fieldHandler.setFieldIdent(PAYMENT_METHOD_FIELD);

        ActivityChecker.checkClass("io.card.payment.CardIOActivity");


        // restore saved form values if available
        if (savedValues != null) {
            // Wraps the flat saved map in the nested shape the handler expects. For example,
            // {"holder":"A"} becomes {"payment_method":{"holder":"A"}}. The map is then cleared so
            // it is applied only once.
            JsonObject jsonObjParameter = GsonProvider.getGson().toJsonTree(savedValues).getAsJsonObject();
            JsonObject jsonObj = new JsonObject();
            jsonObj.add("payment_method", jsonObjParameter);
            fieldHandler.applyJson(jsonObj);
            savedValues = null;
        }

        return rootView;
    }


    /**
     * Inflates the menu items of R.menu.paymentparameter for this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.paymentparameter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Results that onActivityResult deferred while the fragment was not resumed are handled
        // now.
        replayDeferredActivityResults();

        // track page
        Tracker.getInstance()
                .trackPageEvent((Activity) getContext(),
                        getString(R.string.tickeos_tracking_view_payment_parameter));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 32 && permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            // Received permission result for camera permission.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                getActivity();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {

        // save current states
        savedValues = collectFormValues(true);

        // Sent on every view teardown, so a caller gets a cancel result when the user leaves
        // without finishing; on a success path it follows the RESULT_OK that was already sent.
        sendResult(Activity.RESULT_CANCELED, "de.tickeos.mobile.android.payment.none", null);

        // Drops the reference to the destroyed view hierarchy.
        rootView = null;
        DeviceInfo.cleanUp(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // removePendingResource is called both here and in onAttach.
        TickeosLibraryInternal.removePendingResource(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both menu actions lock the window and show progress before their asynchronous request
        // starts; onPaymentAborted undoes both.
        if (itemId == R.id.action_set_default) {
            AppUtils.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_setdefault));
            requestSetDefault(payment);
            return true;
        } else if (itemId == R.id.action_delete) {
            AppUtils.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_remove));
            requestRemove(payment);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem default_item = menu.findItem(R.id.action_set_default);
        if (default_item != null) {
            // Set-default is offered only when the backend enables it, the method allows it, is
            // stored, and is not already the customer default.
            if (BackendRegistry.getActiveBackend().isSetDefaultPaymentEnabled()
                    && payment.isDefaultSettable()
                    && payment.isStored()
                    && !payment.isCustomerDefault()) {
                default_item.setVisible(true);
            } else {
                default_item.setVisible(false);
            }
        }

        MenuItem delete_item = menu.findItem(R.id.action_delete);
        if (delete_item != null) {
            // Delete is offered only for a stored method that is deletable.
            if (payment.isStored() && payment.isDeletable()) {
                delete_item.setVisible(true);
            } else {
                delete_item.setVisible(false);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tickeos_scan_credit_card) {
            Tracker.getInstance()
                    .trackButtonEvent(getString(R.string.tickeos_tracking_payment_parameter_button_scan));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // While the fragment is paused, results are deferred for replay in onResume. A canceled
        // request 31 with no data is still tracked right away.
        if (!isResumed()) {
            deferActivityResult(requestCode, resultCode, data);
            if (requestCode == 31 && resultCode == Activity.RESULT_CANCELED && data == null) {
                Tracker.getInstance()
                        .trackButtonEvent(getString(R.string.tickeos_tracking_payment_parameter_button_scan_cancel));
            }
            return;
        }

        // Once resumed, request 31 (the scan, per the comment below) is tracked as a success.
        // Request 33 is consumed with no action, and every other code goes to the base class.
        if (requestCode == 31) {
            // credit card scanned
            Tracker.getInstance()
                    .trackButtonEvent(getString(R.string.tickeos_tracking_payment_parameter_button_scan_success));
        } else if (requestCode != 33) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEditStateChanged(boolean isInEditMode) {
        super.onEditStateChanged(isInEditMode);
        updateHeader();
    }

    @Override
    public void onAttach(Context context) {
        TickeosLibraryInternal.removePendingResource(this);
        super.onAttach(context);
    }

    @Override
    public boolean onPaymentAdded(BrowserRedirect redirect, PaymentMethodsResponse response) {
        // A null response returns false without touching the form.
        if (response != null) {
            // Server validation errors are shown on the form fields, and the method counts as not
            // added.
            if (response.hasErrors()) {
                fieldHandler.applyJson(response.getErrors());
                return false;
            }

            // Only when the base class reports success is RESULT_OK sent with the response and the
            // screen left.
            boolean added = super.onPaymentAdded(redirect, response);
            if (added) {
                sendResult(Activity.RESULT_OK, "de.tickeos.mobile.android.payment.added", response);
                getEosFragmentManager().popBackStack();
            }

            return added;

        }
        return false;

    }

    @Override
    public void onPaymentRemoved(SelectedMethodResponse response) {
        super.onPaymentRemoved(response);
        sendResult(Activity.RESULT_OK, "de.tickeos.mobile.android.payment.removed", response);
        getEosFragmentManager().popBackStack();
    }

    @Override
    public void onPaymentSetDefault(DefaultMethodResponse response) {
        super.onPaymentSetDefault(response);
        sendResult(Activity.RESULT_OK, "de.tickeos.mobile.android.payment.setdefault", response);
        getEosFragmentManager().popBackStack();
    }

    @Override
    public void onPaymentAborted() {
        // Undoes the progress bar, the window flag and the disabled button set by the submit and
        // menu paths. Both PaymentResultCallback.onCancel and PaymentSaveCallback.onTaskFinished
        // call this.
        updateProgressBar(false, "");
        AppUtils.clearWindowFlag(getActivity());
        getNavigationController().setButtonEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Collects with ignoreErrors true so partly invalid input still survives recreation.
        outState.putSerializable(STATE_VALUES, collectFormValues(true));
    }

    // =============================================================================================
    // HELPER METHODS
    // =============================================================================================

    /**
     * Collects all form data of the payment method block as {@link HashMap<String, String>}
     * which means key/value pairs for input fields.
     *
     * @param ignoreErrors boolean to ignore any validation errors
     * @return collected values of the various input fields as HashMap
     */
    private HashMap<String, String> collectFormValues(boolean ignoreErrors) {
        // The handler writes values under "payment_method". When fieldHandler is null or that key
        // is absent, an empty map is returned, so the result is never null.
        JsonObject jsonObj = new JsonObject();

        if (fieldHandler != null) {
            fieldHandler.collectValues(jsonObj, ignoreErrors, false);
        }

        HashMap<String, String> formData;

        if (jsonObj.has("payment_method")) {
            // Gson needs a TypeToken to keep the generic HashMap<String, String> type when it
            // parses the nested object.
            Type type = new TypeToken<HashMap<String, String>>() { }.getType();
            formData = GsonProvider.getGson().fromJson(
                    jsonObj.get("payment_method"), type);
        } else {
            formData = new HashMap<>();
        }

        return formData;
    }

    /**
     * Call it to add new {@link PaymentMethod} to the backend.
     * <p>
     * If the payment method has a form, the form values are posted to the form url. Otherwise the values are sent
     * to the backend together with the payment method id.
     *
     * @param paymentParameterFragment the fragment holding the form
     */
    public static void submitPayment(PaymentParameterFragment paymentParameterFragment) {

        // Does nothing until onCreateView has built fieldHandler.
        if (paymentParameterFragment.fieldHandler == null) {
            LogCat.e(LOG_TAG, "addPayment: fieldHandler is null");
            return;
        }

        // Stops before any request when the form has validation errors. The button stays enabled
        // in that case, because it is disabled only after this check.
        if (paymentParameterFragment.fieldHandler.hasErrors(true)) {
            return;
        }

        // Disabled to block repeated submits until onPaymentAborted enables it again.
        paymentParameterFragment.getNavigationController().setButtonEnabled(false);


        // let's update the ParamMap
        Map<String, String> formData = paymentParameterFragment.collectFormValues(false);
        // Values are collected with ignoreErrors false, since errors were ruled out above. A
        // method with a form posts its values to the form URL; otherwise the method id and values
        // go to addPayment as a BrowserRedirect.
        if (paymentParameterFragment.payment.hasForm()) {
            String encodingType = paymentParameterFragment.payment.getForm().getEncoding();
            AppUtils.setWindowFlag(paymentParameterFragment.getActivity());
            paymentParameterFragment.updateProgressBar(true,
                    paymentParameterFragment.getString(R.string.dialog_progress_wait_payment_add));
            // The reply is handled by PaymentSaveCallback, which turns a 301/302 redirect into a
            // call to submitFormUrl.
            paymentParameterFragment.executeHtmlFormRequest(paymentParameterFragment, paymentParameterFragment.payment.getForm().getUrl(), formData, encodingType);

        } else {
            BrowserRedirect redirect = new BrowserRedirect(paymentParameterFragment.payment.getId(), formData, null);
            AppUtils.setWindowFlag(paymentParameterFragment.getActivity());
            paymentParameterFragment.updateProgressBar(true,
                    paymentParameterFragment.getString(R.string.dialog_progress_wait_payment_add));
            paymentParameterFragment.addPayment(redirect);
        }
    }

    /**
     * Posts the form data to the form url of the payment method.
     *
     * @param url          the Url to post to
     * @param formData     the form values
     * @param encodingType the content type of the form; only "application/x-www-form-urlencoded" carries the values
     */
    private void executeHtmlFormRequest(@NonNull PaymentParameterFragment paymentParameterFragment,
                                        @NonNull String url,
                                        @NonNull
                                        final Map<String, String> formData,
                                        final String encodingType) {

        URL mobileUrl = null;
        try {
            mobileUrl = new URL(url);
        } catch (MalformedURLException malformedError) {
            LogCat.e(LOG_TAG, "executeHtmlFormRequest: " + malformedError.getMessage());
        }

        String data;

        // Only this encoding produces a body. Each entry becomes key=value, with both parts
        // URL-encoded as UTF-8, and entries are joined by "&". For example, {"a b":"1","c":"x&y"}
        // gives "a+b=1&c=x%26y", in map iteration order. The separator is set only after an entry
        // is appended, so there is never a leading "&".
        if ("application/x-www-form-urlencoded".equals(encodingType)) {
            StringBuilder builder = new StringBuilder();
            String separator = "";
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    try {
                        builder.append(separator);
                        builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        builder.append("=");
                        builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        separator = "&";
                    } catch (UnsupportedEncodingException encodingError) {
                        LogCat.stackTrace("UriHelper", encodingError);
                    }
                    continue;
                }
                // An entry with a null key or value is skipped and logged instead of being sent.
                LogCat.w("UriHelper", "convertMapToUrlEncodedParams found invalid entry key="
                        + entry.getKey() + " value=" + entry.getValue());
            }
            data = builder.toString();
        } else {
            // Any other encoding is logged, and the request body is empty.
            LogCat.w(LOG_TAG, "executeHtmlFormRequest: Unknown encoding " + encodingType);
            data = "";
        }

        FollowRedirectsRequest request
                = new FollowRedirectsRequest<>(getContext(), mobileUrl, data, encodingType, false);
        // PaymentSaveCallback is built with a null auth handler and a null error listener; it
        // handles the reply of the form post.
        new PaymentSaveCallback(paymentParameterFragment, null, null).execute(request);
    }


    /**
     * Sends the query of the given Url together with the payment method id to the backend.
     *
     * @param paymentParameterFragment the PaymentParameter fragment context to execute the request in there
     * @param url                      the mobile Url
     */
    public static void submitFormUrl(@NonNull PaymentParameterFragment paymentParameterFragment, @NonNull URL url) {
        AppUtils.setWindowFlag(paymentParameterFragment.getActivity());
        paymentParameterFragment.updateProgressBar(true,
                paymentParameterFragment.getString(R.string.dialog_progress_wait_payment_add));

        // Only the query part of the redirect URL is sent, together with the method id, in an
        // ItemSummaryRequest. PaymentResultCallback handles the reply, and this fragment serves as
        // its error listener.
        String query = url.getQuery();

        PaymentQuery paymentQuery
                = new PaymentQuery(paymentParameterFragment.payment.getId(), query);
        ItemSummaryRequest request
                = new ItemSummaryRequest(paymentParameterFragment.getContext(), paymentQuery);

        paymentParameterFragment.executeRequest(new PaymentResultCallback(paymentParameterFragment, paymentParameterFragment), request);


    }

    /**
     * These static accessors let the callbacks in this package reach the fragment's private state
     * and methods.
     */
    public static PaymentMethod getPayment(PaymentParameterFragment fragment) {
        return fragment.payment;
    }

    public static DefaultClientListRenderer getFieldHandler(PaymentParameterFragment fragment) {
        return fragment.fieldHandler;
    }

    public static boolean isBuyFlow(PaymentParameterFragment fragment) {
        return fragment.isBuyFlow;
    }

    public static BuyRequest getPaymentRequest(PaymentParameterFragment fragment) {
        return fragment.paymentRequest;
    }

    public static void forwardBrowserData(PaymentParameterFragment fragment, Browser browser, BuyRequest request) {
        fragment.handleBrowserData(browser, request);
    }

    public static void forwardResult(PaymentParameterFragment fragment, int resultCode, String action,
                                     PaymentMethodContainer methods) {
        fragment.sendResult(resultCode, action, methods);
    }


    /**
     * Delivers the result of this fragment as an intent with the given action.
     *
     * @param resultCode {@link Activity#RESULT_OK} or {@link Activity#RESULT_CANCELED}
     * @param action     The new intent action
     * @param methods    The payment method data put into the intent as "payment.list", may be null
     */
    private void sendResult(int resultCode, @NonNull String action, PaymentMethodContainer methods) {

        // The action tells the receiver which outcome occurred. The methods are attached under
        // "payment.list" only when they are non-null.
        Intent i = new Intent();
        i.setAction(action);
        if (methods != null) {
            i.putExtra("payment.list", methods);
        }

        deliverResult(resultCode, i);
    }

}
