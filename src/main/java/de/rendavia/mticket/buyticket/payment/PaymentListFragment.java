package de.rendavia.mticket.buyticket.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.payment.method.PaymentMethodListResponse;
import de.rendavia.mticket.request.payment.ItemStatusRequest;
import de.tickeos.mobile.android.R;

/**
 * The customer's payment methods and the ones that can be added, as the backend lists them. A
 * method to be added opens its form; a stored method's details open it to be set as default or
 * removed. In a purchase (not standalone), a tap on a usable method pays the cart with it.
 */
public class PaymentListFragment extends BasePaymentFragment {

    private static final String ARG_STANDALONE = PaymentListFragment.class.getName() + ".STANDALONE";

    private ViewGroup listView;

    public PaymentListFragment() {
    }

    public PaymentListFragment(boolean standalone) {
        super(true);
        initArguments().putBoolean(ARG_STANDALONE, standalone);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_list, container, false);
        listView = view.findViewById(R.id.tickeos_payment_list);
        mProgressbarHorizontal = view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = view.findViewById(R.id.progressbar_text);
        return view;
    }

    /**
     * The list is loaded each time it is shown, e.g. after a method was added or removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_list));
        executeRequest(new PaymentCallback(this) {
            @Override
            public void onPaymentResponse(Object result) {
                showMethods((PaymentMethodListResponse) result);
            }
        }, new ItemStatusRequest(requireContext()));
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_payment_list);
    }

    private void showMethods(PaymentMethodListResponse response) {
        getCartContextProvider().getCartContext().setPaymentMethods(response.getMethods());
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (final PaymentMethod method : response.getMethods()) {
            View row = inflater.inflate(R.layout.tickeos_payment_list_row, listView, false);
            ((ImageView) row.findViewById(R.id.tickeos_payment_logo)).setImageDrawable(getPaymentLogo(method));
            ((TextView) row.findViewById(R.id.tickeos_payment_name)).setText(method.getName());
            TextView hint = row.findViewById(R.id.tickeos_payment_hint);
            if (method.isCustomerDefault()) {
                hint.setText(getString(R.string.tickeos_payment_default, method.getHintText()));
            } else {
                hint.setText(method.isStored() ? method.getHintText() : getString(R.string.tickeos_payment_add));
            }
            View details = row.findViewById(R.id.tickeos_payment_details);
            details.setVisibility(method.isStored() ? View.VISIBLE : View.GONE);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPaymentMethodClicked(PaymentListFragment.this, method, view);
                }
            };
            row.setOnClickListener(click);
            details.setOnClickListener(click);
            listView.addView(row);
        }
    }

    /**
     * A method that needs data opens its form to be added; the details of a stored method, or any
     * stored method in the standalone list, open it; in a purchase, other methods pay the cart.
     */
    public static void onPaymentMethodClicked(PaymentListFragment fragment, PaymentMethod method, View view) {
        boolean standalone = fragment.initArguments().getBoolean(ARG_STANDALONE);
        if (!method.isStored() && method.hasLayoutBlocks() || view.getId() == R.id.tickeos_payment_details || standalone) {
            fragment.getEosFragmentManager().showFragment(new PaymentParameterFragment(method, true, false, null), fragment, 0, null,
                    true, "PaymentParameterFragment", -1);
        } else if (method.isSelectable()) {
            fragment.getCartContextProvider().getCartContext().setPayment(method);
            CartContextStorage.getInstance(fragment.requireContext()).save();
            fragment.getEosFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPaymentAborted() {
        updateProgressBar(false, null);
    }
}
