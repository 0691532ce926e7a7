/*
 * Feeds the options of an AddressSuggestions object into a list widget as one text row per option,
 * showing the option's description. The constructor and setCustomerData both replace the held data
 * and tell the widget to redraw. Every count, item and row lookup reads the options list live from
 * that data, so the data must not be null.
 */
package de.rendavia.mticket.fragment.customerdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.rendavia.mticket.model.customer.AddressOption;
import de.rendavia.mticket.model.customer.AddressSuggestions;
import de.tickeos.mobile.android.R;

public class CustomerSuggestionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private AddressSuggestions customerData;

    public CustomerSuggestionAdapter(Context context, AddressSuggestions customerData) {
        setCustomerData(customerData);
        this.inflater = LayoutInflater.from(context);
    }

    public void setCustomerData(AddressSuggestions data) {
        this.customerData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customerData.getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return customerData.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions and change whenever the
        // options are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressOption addressOption = customerData.getOptions().get(position);
        // convertView is a recycled row that is expected to be the TextView inflated below, and
        // inflation only happens when no row is offered.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) inflater.inflate(R.layout.suggestion_item, parent, false);
        }
        tv.setText(addressOption.getDescription());
        return tv;
    }

    /**
     * Typed counterpart of getItem that returns the same option without a cast.
     */
    public AddressOption getSuggestion(int position) {
        return customerData.getOptions().get(position);
    }

}
