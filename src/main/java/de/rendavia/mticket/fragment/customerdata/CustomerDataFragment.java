/*
 * Requests the logged-in customer's data in onCreate. On success it shows the name as the headline
 * and the contact and address values as rows through the ListFragment setters; a failed request
 * shows an error dialog instead. Blank parts are dropped, so a customer without a phone simply
 * gets one row fewer.
 */
package de.rendavia.mticket.fragment.customerdata;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal data of the logged-in customer, as the backend stores it.
 */
public class CustomerDataFragment extends ListFragment implements CustomerDataRequestCallback {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts before the view exists; if the result arrives first, ListFragment keeps it and
        // shows it once the view is created.
        TickeosLibraryInternal.loadCustomerData(requireContext(), this);
    }

    @Override
    public void onSuccess(CustomerData data) {
        // With both names missing the headline is an empty string, not null, so the headline view
        // stays visible but blank.
        setHeadline(join(data.getFirstName(), data.getLastName()));
        List<String> rows = new ArrayList<>();
        add(rows, data.getEmail());
        add(rows, data.getPhone());
        add(rows, join(data.getStreet(), data.getStreetNumber()));
        add(rows, join(data.getPostalCode(), data.getCity()));
        add(rows, data.getCountry());
        setRows(rows);
    }

    @Override
    public void onError(HttpResponseStatus status) {
        TickeosLibraryInternal.showErrorDialog(getActivity(), status);
    }

    /**
     * Skips null and blank values and stores the trimmed text. Since join already trims, an
     * address with neither street nor number gives an empty string and no row.
     */
    private static void add(List<String> rows, String value) {
        if (value != null && !value.trim().isEmpty()) {
            rows.add(value.trim());
        }
    }

    /**
     * Missing parts become empty strings, then the two are joined with a space and trimmed.
     * join(null, "Berlin") gives "Berlin", and join(null, null) gives "".
     */
    private static String join(String first, String second) {
        return ((first != null ? first : "") + " " + (second != null ? second : "")).trim();
    }
}
