/*
 * Shows the checkout's customer consent texts, and optionally a payment hint, as centered text
 * rows inside this layout. showConsents inflates the consent layout into this view on first use
 * and keeps its inner container in a field that later calls reuse. Each call clears that
 * container, gathers the visible consent fields from the cart summary's layout blocks, joins them
 * into one HTML string with tappable links, and hides the container when nothing is visible.
 * showPaymentConsent calls showConsents first and may then append one extra hint row for the
 * chosen payment method.
 */
package de.rendavia.mticket.view.container;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.consent.ConsentFilter;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.text.HtmlSpanFormatter;
import de.tickeos.mobile.android.R;

import java.util.List;

public class CustomerConsentView extends LinearLayout {

    private Context context;
    /**
     * Stays null until the first showConsents call, and each later call empties it before
     * refilling it.
     */
    private LinearLayout consentContainer;

    public CustomerConsentView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomerConsentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void showConsents(TickeosActivity activity,
                             CheckoutResponse checkoutResponse) {
        if (consentContainer == null) {
            // Passing this as the root attaches the inflated layout to this view and returns this,
            // so the lookup below searches the new children.
            View layout = inflate(context, R.layout.tickeos_customer_consent, this);
            consentContainer = (LinearLayout) layout.findViewById(R.id.customer_consent);
        }

        // Clear previously added consent texts
        consentContainer.removeAllViews();

        List<BaseLayout> consents = checkoutResponse.getCart().getSummary().getLayoutBlocks();
        List<BaseLayoutField> filteredConsents = ConsentFilter.filterVisibleOptions(consents, true);

        if (!filteredConsents.isEmpty()) {
            TextView consentView = new TextView(getContext());
            StringBuilder consentHtml = new StringBuilder();
            for (BaseLayoutField consentItem : filteredConsents) {
                String consentHtmlFragment;
                if (consentItem.hasLabelHtml()) {
                    consentHtmlFragment = consentItem.getLabelHtml();
                } else {
                    if (consentItem.getContent().has("url")) {
                        String url = consentItem.getContent().get("url").getAsString();
                        consentHtmlFragment = "<a href=\"" + url + "\">" + consentItem.getLabel() + "</a>";
                    } else {
                        consentHtmlFragment = consentItem.getLabel();
                    }
                }
                consentHtml.append(consentHtmlFragment);
                consentHtml.append(" ");
            }

            consentView.setGravity(Gravity.CENTER);
            consentView.setText(HtmlSpanFormatter.htmlToSpannable(activity, consentHtml.toString()));
            // Without this movement method the anchors would render but not react to taps.
            consentView.setMovementMethod(LinkMovementMethod.getInstance());

            TypedValue value = new TypedValue();
            // Resolves the theme's link color attribute, following references, and uses value.data
            // as the color int.
            getContext().getTheme().resolveAttribute(R.attr.tickeos_text_color_link, value, true);
            consentView.setLinkTextColor(value.data);

            consentContainer.addView(consentView);
            consentContainer.setVisibility(VISIBLE);

        } else {
            consentContainer.setVisibility(GONE);
        }
    }

    /**
     * Must follow showConsents. The anonymous quick checkout hint wins when the method has one,
     * nobody is signed in and keep-logged-in is enabled. Otherwise, stored PayPal-type or Google
     * Pay methods with hint text get the reauthentication text, because buildButtonText in
     * QuickCheckOutContainer leaves such methods' hints out of the button label. Either row makes
     * the container visible even if showConsents hid it.
     */
    public void showPaymentConsent(TickeosActivity activity,
                                   CheckoutResponse checkoutResponse,
                                   PaymentMethod paymentMethod,
                                   String reauthentication,
                                   boolean keepLoggedInEnabled) {

        // Must run first: it sets up consentContainer on first use and clears the old texts that
        // the hints below are added to.
        showConsents(activity, checkoutResponse);

        // hint text for anonymous quick checkout
        if (paymentMethod.hasHintTextForAnonymousQuickCheckout()
                && !SessionManager.isAuthenticated(getContext())
                && keepLoggedInEnabled) {
            TextView consentView = new TextView(getContext());
            consentView.setGravity(Gravity.CENTER);
            consentView.setText(paymentMethod.getHintTextForAnonymousQuickCheckout());
            consentContainer.addView(consentView);
            consentContainer.setVisibility(VISIBLE);
        } else if (paymentMethod.isStored()
                && paymentMethod.hasHintText()
                && (paymentMethod.getType().equalsIgnoreCase("paypal")
                    || paymentMethod.getId().equalsIgnoreCase("logpay_wallet_google_pay"))) {
            // add customer consent for PayPal and google pay
            TextView consentView = new TextView(getContext());
            consentView.setGravity(Gravity.CENTER);
            consentView.setText(reauthentication);
            consentContainer.addView(consentView);
            consentContainer.setVisibility(VISIBLE);
        }
    }
}
