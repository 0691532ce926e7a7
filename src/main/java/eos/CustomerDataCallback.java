package eos;

/**
 * Answer to a customer data request of the ticket shop.
 */
public interface CustomerDataCallback {

    /**
     * @param customerData the customer data as a JSON object
     */
    void onCustomerData(String customerData);

    void onError();
}
