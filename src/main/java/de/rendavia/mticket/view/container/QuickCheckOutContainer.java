/*
 * Offers one checkout button for the chosen payment method and reports which one was used. One
 * inflated layout holds six buttons: Google Pay, three PayPal variants, a swipe control and a
 * plain quick-buy button, each keyed by a ButtonType in buttonViews. bindPayment shows only the
 * button for the method's id, type and backend settings; for generic methods it also builds the
 * price label, icon and colors. Clicks and swipe confirmations go to the listener as a ButtonType,
 * so setListener must be called first with a ProductFragment, since every callback casts to it.
 * setEnabled applies the same state to all six buttons.
 */
package de.rendavia.mticket.view.container;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.PaymentFeatureChecker;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.consent.ConsentFilter;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.text.HtmlSpanFormatter;
import de.rendavia.mticket.text.ResourceHelper;
import de.rendavia.mticket.view.buttons.SwipeButton;
import de.tickeos.mobile.android.R;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QuickCheckOutContainer extends FrameLayout implements View.OnClickListener, SwipeButton.OnSwipeListener {
    private ViewGroup               googlePayContainer;

    private RelativeLayout          payPalContinueRightContainer;
    private RelativeLayout          payPalBuyContainer;

    private RelativeLayout          payPalContinueLeftContainer;

    private SwipeButton             swipeButton;
    private AppCompatButton         quickBuyButton;
    private CheckOutListener        listener;
    /**
     * Filled once in initViews with one view per ButtonType; an EnumMap iterates in enum
     * declaration order.
     */
    public EnumMap<ButtonType, View> buttonViews  = new EnumMap<>(ButtonType.class);

    public QuickCheckOutContainer(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Shared by all constructors. The swipe control gets a swipe listener instead of a click
     * listener, so it reports through onSwipeConfirmed and never reaches onClick.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quick_check_out_container, this, true);
        googlePayContainer = view.findViewById(R.id.btn_google_pay);
        payPalContinueRightContainer = view.findViewById(R.id.btn_proceed_paypal_logo_right);
        payPalBuyContainer = view.findViewById(R.id.btn_buy_paypal_logo_left);
        payPalContinueLeftContainer = view.findViewById(R.id.btn_proceed_paypal_logo_left);
        swipeButton = view.findViewById(R.id.btn_quickbuy_swipe);
        quickBuyButton = view.findViewById(R.id.btn_quickbuy);

        buttonViews.put(ButtonType.GOOGLE_PAY, googlePayContainer);
        buttonViews.put(ButtonType.PAY_PAL_BUY, payPalBuyContainer);
        buttonViews.put(ButtonType.PAY_PAL_CONTINUE_RIGHT, payPalContinueRightContainer);
        buttonViews.put(ButtonType.PAY_PAL_CONTINUE_LEFT, payPalContinueLeftContainer);
        buttonViews.put(ButtonType.SWIPE, swipeButton);
        buttonViews.put(ButtonType.QUICK_BUY, quickBuyButton);

        for (Map.Entry<ButtonType, View> viewPair : buttonViews.entrySet()) {
            if (viewPair.getKey().equals(ButtonType.SWIPE)) {
                ((SwipeButton) viewPair.getValue()).setOnSwipeListener(this);
            } else {
                viewPair.getValue().setOnClickListener(this);
            }
        }
    }

    /**
     * A NullPointerException follows if no listener was set, and a ClassCastException if it is not
     * a ProductFragment.
     */
    @Override
    public void onSwipeConfirmed() {
        ((ProductFragment) listener).onCheckOutButtonClicked(ButtonType.SWIPE);
    }

    public void resetSwipe(){
        ((SwipeButton) buttonViews.get(ButtonType.SWIPE)).reset();
    }

    /**
     * Maps the clicked view's id to its ButtonType; the swipe id is absent because swipes arrive
     * through onSwipeConfirmed, and unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_google_pay) {
            ((ProductFragment) listener).onCheckOutButtonClicked(ButtonType.GOOGLE_PAY);
        } else if (v.getId() == R.id.btn_proceed_paypal_logo_right) {
            ((ProductFragment) listener).onCheckOutButtonClicked(ButtonType.PAY_PAL_CONTINUE_RIGHT);
        } else if (v.getId() == R.id.btn_proceed_paypal_logo_left) {
            ((ProductFragment) listener).onCheckOutButtonClicked(ButtonType.PAY_PAL_CONTINUE_LEFT);
        } else if (v.getId() == R.id.btn_buy_paypal_logo_left) {
            ((ProductFragment) listener).onCheckOutButtonClicked(ButtonType.PAY_PAL_BUY);
        } else if (v.getId() == R.id.btn_quickbuy) {
            ((ProductFragment) listener).onCheckOutButtonClicked(ButtonType.QUICK_BUY);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also switches the hidden buttons, so whichever button showButton reveals later already
        // has the same enabled state.
        super.setEnabled(enabled);
        for (Map.Entry<ButtonType, View> buttonViewPair : buttonViews.entrySet()) {
            buttonViewPair.getValue().setEnabled(enabled);
        }
    }

    /**
     * Fits the drawable inside the icon bounds dimensions while keeping its aspect ratio. Example:
     * a 96x96 icon with 48x24 bounds gives ratioX 0.5 and ratioY 0.25, and the smaller ratio
     * yields 24x24.
     */
    private void scaleIcon(Drawable drawable) {
        if (drawable != null) {
            int   origWidth = drawable.getIntrinsicWidth();
            int   origHeigh = drawable.getIntrinsicHeight();
            float ratioX    = (float) getResources().getDimensionPixelSize(R.dimen.tickeos_payment_button_icon_bounds_width) / (float) origWidth;
            float ratioY    = (float) getResources().getDimensionPixelSize(R.dimen.tickeos_payment_button_icon_bounds_height) / (float) origHeigh;
            float ratio     = Math.min(ratioX, ratioY);
            drawable.setBounds(0, 0, (int) (origWidth * ratio), (int) (origHeigh * ratio));
        }
    }

    public QuickCheckOutContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuickCheckOutContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Leaves exactly one button visible; the others become GONE and take no layout space.
     */
    private void showButton(ButtonType buttonType) {
        for (Map.Entry<ButtonType, View> buttonViewPair : buttonViews.entrySet()) {
            if (buttonViewPair.getKey().equals(buttonType)) {
                buttonViewPair.getValue().setVisibility(VISIBLE);
            } else {
                buttonViewPair.getValue().setVisibility(GONE);
            }
        }
    }

    public void setIcon(Drawable drawable) {
        // Bounds must be set before setCompoundDrawables, which uses the drawable's existing
        // bounds.
        scaleIcon(drawable);
        quickBuyButton.setCompoundDrawables(null, null, drawable, null);
        swipeButton.setIcon(drawable);
        quickBuyButton.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The label's first line is the product price, replaced by the fee's total price when the
     * method has one; a missing product leaves out this line. Stored methods with hint text get a
     * small second line, except PayPal-type and Google Pay methods.
     */
    private SpannableStringBuilder buildButtonText(PaymentMethod paymentMethod, CheckoutResponse checkoutResponse, String productIndex) {
        CartProduct cartProduct = checkoutResponse.getCart().findProduct(productIndex);

        List<BaseLayout> consents = checkoutResponse.getCart().getSummary().getLayoutBlocks();

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (cartProduct != null) {
            String buyItemText;

            String totalPriceFormatted = AppUtils.formatCurrency(cartProduct.getPrice(), cartProduct.getCurrency());

            if (paymentMethod.hasFee() && paymentMethod.getFee().hasTotalPrice()) {
                totalPriceFormatted = AppUtils.formatCurrency(paymentMethod.getFee().getTotalPrice(), cartProduct.getCurrency());
            }

            // set the button text
            if (!BackendRegistry.getActiveBackend().hasShowCustomerConsentInline() ||
                    ConsentFilter.filterVisibleOptions(consents, true).size() <= 0) {
                // N_MR1 is API level 25; on these levels the text is uppercased here unless the
                // backend turns all-caps off.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && !BackendRegistry.getActiveBackend().hasButtonTextNotAllCaps()) {
                    buyItemText = getContext().getString(R.string.tickeos_btn_quickbuy, totalPriceFormatted).toUpperCase();
                } else {
                    buyItemText = getContext().getString(R.string.tickeos_btn_quickbuy, totalPriceFormatted);
                }
            } else {
                buyItemText = getContext().getString(R.string.tickeos_btn_quickbuy_customer_consent, totalPriceFormatted);
            }
            ssb.append(buyItemText);
        }

        if (paymentMethod.isStored() && paymentMethod.hasHintText() && !paymentMethod.getType().equalsIgnoreCase("paypal") && !paymentMethod.getId().equalsIgnoreCase("logpay_wallet_google_pay")) {
            CharSequence appendText;
            ssb.append("\n");
            // The span starts after the newline so only the method label is shrunk. Example: "Buy
            // 5.00" plus "\n" gives innerStart 9.
            int innerStart = ssb.length();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && !BackendRegistry.getActiveBackend().hasButtonTextNotAllCaps()) {
                appendText = formatMethodLabel(paymentMethod).toUpperCase();
            } else {
                appendText = formatMethodLabel(paymentMethod);
            }
            ssb.append(appendText);
            // Exclusive on both ends, so text later inserted at either edge is not shrunk.
            ssb.setSpan(HtmlSpanFormatter.tinySizeSpan, innerStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Gives "Name (hint)", such as "Card (ends 42)", or an empty string when there is no hint
     * text.
     */
    private String formatMethodLabel(PaymentMethod paymentMethod) {
        return paymentMethod.hasHintText() ? paymentMethod.getName() + " (" + paymentMethod.getHintText() + ")" : "";
    }

    public void setListener(CheckOutListener listener) {
        this.listener = listener;
    }

    /**
     * The Google Pay id is checked before the PayPal type. PayPal buttons appear only when
     * PaymentFeatureChecker reports 0 for the needed features: stored methods get the buy button,
     * otherwise the localized locale "de" picks the right-logo continue button and any other picks
     * the left. Other methods get a scaled logo and either the swipe control or the quick-buy
     * button, depending on the backend setting.
     */
    public void bindPayment(CheckoutResponse checkoutResponse, PaymentMethod paymentMethod, String productIndex) {
        final Drawable buttonIcon;
        SpannableStringBuilder buttonText;

        if (paymentMethod.getId().equalsIgnoreCase("logpay_wallet_google_pay")) {
            showButton(ButtonType.GOOGLE_PAY);
        } else if (paymentMethod.getType().equalsIgnoreCase("paypal")) {
            if (new PaymentFeatureChecker(getContext()).resolveUnavailableReason(paymentMethod.getNeededFeatures()) == 0) {
                if (paymentMethod.isStored()) {
                    showButton(ButtonType.PAY_PAL_BUY);
                } else if (ResourceHelper.getLocalizedText(getResources(), "tickeos_locale").equals("de")) {
                    showButton(ButtonType.PAY_PAL_CONTINUE_RIGHT);
                } else {
                    showButton(ButtonType.PAY_PAL_CONTINUE_LEFT);
                }
            }
        } else {
            buttonIcon = TickeosLibraryInternal.loadDrawable(getContext(), paymentMethod.getLogoResourceIdentifierQuickCheckout());
            if (BackendRegistry.getActiveBackend().hasQuickCheckoutSwipeToBuy()) {
                buttonText = buildButtonText(paymentMethod, checkoutResponse, productIndex);
                scaleIcon(buttonIcon);
                if (paymentMethod.hasTintColor()) {
                    Drawable swipeButtonBackground = swipeButton.getBackground();
                    // Mutating first keeps the color filter from changing other views that share
                    // this drawable's state.
                    swipeButtonBackground.mutate();
                    // Tint colors are hex digits without a leading '#', e.g. "FF0000" becomes
                    // "#FF0000"; Color.parseColor throws IllegalArgumentException on any other
                    // format.
                    swipeButtonBackground.setColorFilter(Color.parseColor("#" + paymentMethod.getTintColor()), PorterDuff.Mode.SRC_OVER);
                }
                if (paymentMethod.hasTextColor()) {
                    swipeButton.setLabelColor(Color.parseColor("#" + paymentMethod.getTextColor()));
                }
                swipeButton.setIcon(buttonIcon);
                swipeButton.setLabel(buttonText);
                showButton(ButtonType.SWIPE);
            } else {
                buttonText = buildButtonText(paymentMethod, checkoutResponse, productIndex);
                scaleIcon(buttonIcon);
                if (paymentMethod.hasTintColor()) {
                    Drawable buttonBackground = quickBuyButton.getBackground();
                    if (buttonBackground != null) {
                        buttonBackground.mutate();
                        buttonBackground.setColorFilter(Color.parseColor("#" + paymentMethod.getTintColor()), PorterDuff.Mode.SRC_OVER);
                    }
                }
                if (paymentMethod.hasTextColor()) {
                    quickBuyButton.setTextColor(Color.parseColor("#" + paymentMethod.getTextColor()));
                }
                // Puts the icon at the end of the button, sized by the bounds scaleIcon set.
                quickBuyButton.setCompoundDrawables(null, null, buttonIcon, null);
                quickBuyButton.setText(buttonText);
                showButton(ButtonType.QUICK_BUY);
            }
        }
        // Runs for every branch, including a PayPal method whose features are unavailable.
        setVisibility(VISIBLE);
    }


    /**
     * Has no methods; callbacks reach the listener only through the ProductFragment cast.
     */
    public interface CheckOutListener {
    }

    /**
     * Each constant keys one view in buttonViews and is the value passed to
     * onCheckOutButtonClicked.
     */
    public enum ButtonType {
        GOOGLE_PAY,
        PAY_PAL_BUY,
        PAY_PAL_CONTINUE_RIGHT,
        PAY_PAL_CONTINUE_LEFT,
        SWIPE,
        QUICK_BUY
    }
}
