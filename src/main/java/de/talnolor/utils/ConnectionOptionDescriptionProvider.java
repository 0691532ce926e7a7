/*
 * Builds a comma-separated summary of a request's options: a products label first, with the chosen
 * products after a colon when there are any, then each option value as key: value. The two flags
 * are set before getDescription is called. They decide whether the label appears without products
 * and whether options whose key starts with "profile" are listed.
 */
package de.talnolor.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import requests.RequestState;

/**
 * The summary of a connection request's options: the chosen products and the option values.
 */
public class ConnectionOptionDescriptionProvider {

    public final Context context;
    public final RequestState request;
    public boolean alwaysShowProducts;
    public boolean showProfileOptions;

    public ConnectionOptionDescriptionProvider(Context context, RequestState request) {
        this.context = context;
        this.request = request;
    }

    public void setAlwaysShowProducts(boolean alwaysShowProducts) {
        this.alwaysShowProducts = alwaysShowProducts;
    }

    public void setShowProfileOptions(boolean showProfileOptions) {
        this.showProfileOptions = showProfileOptions;
    }

    /**
     * "products" (when chosen, or always with alwaysShowProducts) followed by each option value;
     * options starting with "profile" only with showProfileOptions.
     */
    public String getDescription() {
        StringBuilder text = new StringBuilder();
        // With alwaysShowProducts and no products, only the bare label is written, with no colon
        // after it.
        if (!TextUtils.isEmpty(request.getProducts()) || alwaysShowProducts) {
            text.append(context.getString(de.talnolor.common.R.string.haf_option_products));
            if (!TextUtils.isEmpty(request.getProducts())) {
                text.append(": ").append(request.getProducts());
            }
        }
        for (Map.Entry<String, Object> option : request.optionValues.entrySet()) {
            if (option.getKey().startsWith("profile") && !showProfileOptions) {
                continue;
            }
            // The separator goes only between parts, so a summary that begins with an option has
            // no leading comma.
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(option.getKey()).append(": ").append(option.getValue());
        }
        return text.toString();
    }
}
