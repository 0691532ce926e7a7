/*
 * Chooses the text and the tracking label for the summary screen's confirm button.
 * updateFingerprintLabels uses a fingerprint confirmation text only when all of these allow it:
 * the stored preference, the active backend, the permission, a secure lock screen, the hardware
 * and enrolled fingerprints. Otherwise it falls back to the plain confirm labels. updateBuyLabels
 * builds a buy text from the payment method and the cart price response. Both methods overwrite
 * the shared fields that the getters expose, so the last call wins.
 */
package de.rendavia.mticket.buyticket.summary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

import java.math.BigDecimal;

/**
 * Helper class to set button labels
 */
public class SummaryButtonLabels {

    /**
     * Button text; stays null until an update method or setLabel assigns it.
     */
    private String label;
    /**
     * Name reported when the button is clicked; setLabel leaves it unchanged.
     */
    private String trackingLabel;

    /**
     * Consructor.
     */
    public SummaryButtonLabels() {
    }

    public String getTrackingLabel() {
        return trackingLabel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void updateFingerprintLabels(final Activity activity, final BigDecimal price, final boolean bTicketValidation) {
        // The preference defaults to true, so fingerprint confirmation stays enabled unless false
        // has been stored.
        boolean isAllowed = MobileShopPrefs.getBoolean(activity, MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true);
        // Permission and lock screen are checked first; FingerprintManagerCompat is only queried
        // when both hold.
        final boolean isDeviceSupported = (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) && DeviceInfo.hasSecureLockScreen(activity);
        if (isDeviceSupported) {
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(activity);
            if (isAllowed && BackendRegistry.getActiveBackend().supportsFingerprint() && fingerprintManagerCompat.isHardwareDetected() && fingerprintManagerCompat.hasEnrolledFingerprints()) {
                // compareTo ignores scale, so 0.00 counts as zero here; a null or non-zero price
                // gets the generic fingerprint text.
                if (price != null && (price.compareTo(BigDecimal.ZERO) == 0)) {
                    if (bTicketValidation) {
                        label = activity.getString(R.string.tickeos_btn_summary_confirm_fingerprint_validate);
                    } else {
                        label = activity.getString(R.string.tickeos_btn_summary_confirm_fingerprint_price_zero);
                    }
                } else {
                    label = activity.getString(R.string.tickeos_btn_summary_confirm_fingerprint);
                }
                trackingLabel = activity.getString(R.string.tickeos_tracking_summary_button_confirm_by_fingerprint);
            } else {
                // Every failed condition, including a stored false preference, ends in the same
                // defaults as an unsupported device.
                setDefaultLabels(activity);
            }
        } else {
            setDefaultLabels(activity);
        }
    }

    private void setDefaultLabels(final Context pContext) {
        label = pContext.getString(R.string.tickeos_btn_summary_confirm);
        trackingLabel = pContext.getString(R.string.tickeos_tracking_summary_button_confirm);
    }

    public void updateBuyLabels(final PaymentMethod paymentMethod,
                                final Activity activity,
                                final CartContextProvider cartContextProvider,
                                final CartContext cartContext) {
        trackingLabel = activity.getString(R.string.tickeos_tracking_summary_button_buy);
        // A method with an additional step always shows the proceed text, whatever the price; the
        // tracking label was already set to buy above.
        if (paymentMethod.hasAdditionalStep()) {
            label = activity.getString(R.string.button_proceed_payment);
            return;
        }
        // The price response comes from the provider's cart context, while the cartContext
        // argument only feeds the credits check below.
        final CheckoutResponse cart = cartContextProvider.getCartContext().getCartPriceResponse();
        // When a fee amount and a price response exist, the label shows the fee rather than the
        // cart total, in the cart's currency.
        if (cart != null && paymentMethod.hasFee() && paymentMethod.getFee().hasTotalPrice()) {
            final BigDecimal paymentFee = paymentMethod.getFee().getTotalPrice();
            final String currency = cart.getCart().getCurrency();
            // button_buy is a format string whose placeholder receives the fee amount formatted in
            // the cart's currency.
            label = String.format(activity.getString(R.string.button_buy), AppUtils.formatCurrency(paymentFee, currency));
        } else if (cart != null) {
            final BigDecimal totalCartPrice = cart.getCart().getTotalPrice();
            final String currency = cart.getCart().getCurrency();
             // Check if price exists and is zero
            if (totalCartPrice != null && (totalCartPrice.compareTo(BigDecimal.ZERO) == 0)) {
                // A zero total with only credits in the cart reads as a validation, and any other
                // zero total reads as a free purchase.
                if (cartContext.hasOnlyCredits()) {
                    label = activity.getString(R.string.button_buy_validate);
                } else {
                    label = activity.getString(R.string.button_buy_price_zero);
                }
            } else {
                label = String.format(activity.getString(R.string.button_buy), AppUtils.formatCurrency(totalCartPrice, currency));
            }
        } else {
            // With no price response at all, the label carries no amount.
            label = activity.getString(R.string.button_buy_without_price);
        }
    }


}
