package de.rendavia.mticket.buyticket.payment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.fields.ViewTypePaymentChoice;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.p0.buy.BuyRequest;
import de.rendavia.mticket.payment.Browser;
import de.rendavia.mticket.payment.method.BrowserRedirect;
import de.rendavia.mticket.payment.method.DefaultMethodResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.payment.method.PaymentMethodsResponse;
import de.rendavia.mticket.payment.method.SelectedMethodResponse;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.payment.ItemDetailRequest;
import de.rendavia.mticket.request.payment.TicketCancelRequest;
import de.rendavia.mticket.request.payment.TicketDetailRequest;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the payment method screens: adds, sets as default and removes the customer's payment
 * methods at the backend (each on its own URL), keeps the cart's payment methods current, shows
 * a method's logo and the progress of the requests, and opens the provider's page when the
 * backend asks for it.
 */
public abstract class BasePaymentFragment extends ActivityHost implements ErrorListener {

    private static final String ARG_REQUIRES_AUTH_TOKEN = BasePaymentFragment.class.getName() + ".REQUIRES_AUTH_TOKEN";

    /**
     * Activity results that arrived while the screen was not resumed: request code, result code
     * and data each.
     */
    private final List<Object[]> deferredResults = new ArrayList<>();

    public BasePaymentFragment() {
    }

    public BasePaymentFragment(boolean requiresAuthToken) {
        initArguments().putBoolean(ARG_REQUIRES_AUTH_TOKEN, requiresAuthToken);
    }

    public CartContextProvider getCartContextProvider() {
        return CartContextStorage.getInstance(requireContext());
    }

    /**
     * The method's logo: a resource of the shop, else the logo behind its URL, else the logo of an
     * unknown method.
     */
    public Drawable getPaymentLogo(PaymentMethod payment) {
        return ViewTypePaymentChoice.loadLogo(requireContext(), payment);
    }

    public void deferActivityResult(int requestCode, int resultCode, Intent data) {
        deferredResults.add(new Object[]{requestCode, resultCode, data});
    }

    public void replayDeferredActivityResults() {
        List<Object[]> results = new ArrayList<>(deferredResults);
        deferredResults.clear();
        for (Object[] result : results) {
            onActivityResult((Integer) result[0], (Integer) result[1], (Intent) result[2]);
        }
    }

    /**
     * The form of the screen went into or out of editing.
     */
    public void onEditStateChanged(boolean isInEditMode) {
    }

    public void executeRequest(AsyncRequest callback, HttpRequest request) {
        callback.execute(request);
    }

    /**
     * Stores a new payment method with the values of its form.
     */
    public void addPayment(final BrowserRedirect redirect) {
        executeRequest(new PaymentCallback(this) {
            @Override
            public void onPaymentResponse(Object result) {
                onPaymentAdded(redirect, (PaymentMethodsResponse) result);
            }
        }, new ItemDetailRequest(requireContext(), redirect));
    }

    public void requestSetDefault(PaymentMethod payment) {
        executeRequest(new PaymentCallback(this) {
            @Override
            public void onPaymentResponse(Object result) {
                onPaymentSetDefault((DefaultMethodResponse) result);
            }
        }, new TicketCancelRequest(requireContext(), payment));
    }

    public void requestRemove(PaymentMethod payment) {
        executeRequest(new PaymentCallback(this) {
            @Override
            public void onPaymentResponse(Object result) {
                onPaymentRemoved((SelectedMethodResponse) result);
            }
        }, new TicketDetailRequest(requireContext(), payment));
    }

    /**
     * The backend answered the new method: stored, or to be confirmed on the provider's page.
     *
     * @return true when the method was stored
     */
    public boolean onPaymentAdded(BrowserRedirect redirect, PaymentMethodsResponse response) {
        if (response.hasBrowser()) {
            openBrowser(response.getBrowser(), redirect);
            return false;
        }
        getCartContextProvider().getCartContext().setPaymentMethods(response.getMethods());
        onPaymentMethodAdded(response.getMethod());
        return true;
    }

    /**
     * A new method was stored; in a purchase it pays for the cart.
     */
    public void onPaymentMethodAdded(PaymentMethod method) {
        if (method != null && getCartContextProvider().getCartContext().getCartPriceResponse() != null) {
            getCartContextProvider().getCartContext().setPayment(method);
            CartContextStorage.getInstance(requireContext()).save();
        }
    }

    public void onPaymentRemoved(SelectedMethodResponse response) {
        getCartContextProvider().getCartContext().setPaymentMethods(response.getMethods());
        CartContextStorage.getInstance(requireContext()).save();
    }

    /**
     * The method is the customer's default now, which quick checkout remembers.
     */
    public void onPaymentSetDefault(DefaultMethodResponse response) {
        getCartContextProvider().getCartContext().setPaymentMethods(response.getMethods());
        CartContextStorage.getInstance(requireContext()).save();
        new PaymentFormHolder(new SharedPrefsPaymentStore(requireContext())).setPaymentId(response.getMethod());
    }

    /**
     * A request ended without a result: the screen takes input again.
     */
    public abstract void onPaymentAborted();

    /**
     * Opens the provider's page, where the customer confirms the method.
     */
    public void openBrowser(Browser browser, BrowserRedirect redirect) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getUrl())));
    }

    /**
     * In a purchase, the provider's page confirms the method and the purchase together.
     */
    public void handleBrowserData(Browser browser, BuyRequest request) {
        openBrowser(browser, new BrowserRedirect(null, request.getPaymentMethod(), null));
    }

    /**
     * Callback of the payment requests: the screen takes input again once the request ended.
     */
    public abstract class PaymentCallback extends AsyncRequest {

        public PaymentCallback(ErrorListener errorListener) {
            super(errorListener);
        }

        @Override
        public void onSuccess(Object result) {
            if (getContext() != null) {
                onPaymentResponse(result);
            }
        }

        @Override
        public void onTaskFinished() {
            if (getActivity() != null) {
                onPaymentAborted();
            }
        }

        @Override
        public void onCancelledHook() {
            onCancel();
        }

        public abstract void onPaymentResponse(Object result);

        public void onCancel() {
            onPaymentAborted();
        }
    }
}
