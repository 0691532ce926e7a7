/*
 * Sends an empty JSON object as a signed POST to the active backend's customer data URL, and maps
 * the JSON answer onto CustomerData with the shared Gson.
 */
package de.rendavia.mticket.request.customer;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;

/**
 * Loads the personal data of the logged-in customer.
 */
public class CustomerDataRequest extends SignedPostRequest<CustomerData> {

    public CustomerDataRequest(Context context) {
        super(context, BackendRegistry.getActiveBackend().getCustomerDataUrl(), "{}");
    }

    @Override
    public CustomerData parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), CustomerData.class);
    }

    /**
     * Returns true in every case, so this request is always sent with authorization, since it asks
     * for the logged-in customer's own data.
     */
    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
