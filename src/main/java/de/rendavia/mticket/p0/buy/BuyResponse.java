/*
 * Holds the server's answer to a buy request: validation errors split by area (account, customer
 * consent, payment, product and general), a browser, app or payment object, the resulting order,
 * credits and account layout fields. The has-methods report whether a part is present, and the
 * error list getters return an empty list instead of null so callers can iterate without null
 * checks.
 */
package de.rendavia.mticket.p0.buy;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.payment.Browser;
import de.rendavia.mticket.dto.credit.Credit;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.data.payment.method.AppInfo;
import de.rendavia.mticket.model.validation.ValidationError;

import java.util.Collections;
import java.util.List;

public class BuyResponse {

    private List<ValidationError> account_errors;
    private List<ValidationError> customer_consent_errors;
    private List<ValidationError> payment_errors;
    private List<ValidationError> product_errors;
    private Browser browser;
    private PaymentMethod payment_object;
    private AppInfo app;
    private Order order;
    private List<ValidationError> errors;
    private boolean transaction_repeated;
    private List<Credit> credits;
    private List<BaseLayout> account_fields;

    public boolean hasAccountErrors() {
        return !AppUtils2.isEmpty(account_errors);
    }

    public List<BaseLayout> getAccountFields() {
        // Returns an empty list, never null, when no account fields were sent.
        return account_fields == null ? Collections.<BaseLayout>emptyList() : account_fields;
    }

    public boolean hasCustomerConsentErrors() {
        return !AppUtils2.isEmpty(customer_consent_errors);
    }

    public List<ValidationError> getCustomerConsentErrors() {
        return customer_consent_errors == null ? Collections.<ValidationError>emptyList() : customer_consent_errors;
    }

    public boolean hasPaymentErrors() {
        return !AppUtils2.isEmpty(payment_errors);
    }

    public boolean hasProductErrors() {
        return !AppUtils2.isEmpty(product_errors);
    }

    public List<ValidationError> getProductErrors() {
        return product_errors == null ? Collections.<ValidationError>emptyList() : product_errors;
    }

    /**
     * True only when a browser block exists and carries a URL; a browser without a URL counts as
     * absent.
     */
    public boolean hasBrowser() {
        return browser != null && browser.getUrl() != null;
    }

    public List<ValidationError> getAccountErrors() {
        return account_errors == null ? Collections.<ValidationError>emptyList() : account_errors;
    }

    /**
     * Unlike the error getters this can return null; check hasCredits first.
     */
    public List<Credit> getCredits() {
        return credits;
    }

    public List<ValidationError> getErrors() {
        return errors == null ? Collections.<ValidationError>emptyList() : errors;
    }

    public List<ValidationError> getPaymentErrors() {
        return payment_errors == null ? Collections.<ValidationError>emptyList() : payment_errors;
    }

    /**
     * True only for a non-null list with at least one credit.
     */
    public boolean hasCredits() {
        return (credits != null && credits.size() > 0);
    }

    public boolean hasErrors() {
        return !AppUtils2.isEmpty(errors);
    }

    public boolean hasApp() {
        return app != null;
    }

    public Order getOrder() {
        return order;
    }

    public Browser getBrowser() {
        return browser;
    }

    public AppInfo getApp() {
        return app;
    }

    public PaymentMethod getPaymentObject() {
        return payment_object;
    }
}
