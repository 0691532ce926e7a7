package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.utils.TalnolorTextUtils;

import requests.RequestState;

/**
 * Helpers for the request options shown in the options screens.
 */
public final class RequestOptionsUtils {

    private RequestOptionsUtils() {
    }

    /**
     * The option's name: the string resource named by its name id, else the id itself.
     */
    public static String getOptionName(Context context, OptionUiDefinition definition) {
        return TalnolorTextUtils.getResourceStringByName(context, definition.nameId, definition.nameId);
    }

    /**
     * The request's option with this key when it has a list of values; null otherwise.
     */
    public static EnumerableRequestOption getEnumOption(RequestState request, String key) {
        RequestOption option = request.getRequestOptions().get(key);
        return option instanceof EnumerableRequestOption ? (EnumerableRequestOption) option : null;
    }
}
