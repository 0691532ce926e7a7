package de.rendavia.mticket.request.customer;

import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Result of TickeosLibrary.requestCustomerData.
 */
public interface CustomerDataRequestCallback {

    void onSuccess(CustomerData customerData);

    /**
     * @param status 401 when no user is logged in, otherwise the failure of the request
     */
    void onError(HttpResponseStatus status);
}
