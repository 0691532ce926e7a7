/*
 * Builds, per option group, a provider whose getOptionsDescription walks the group's children and
 * joins the options that hold a non-default value on the request, skipping keys found in the
 * extras. The provider reads the request each time it is asked, so its text follows later changes
 * to the options.
 */
package de.talnolor.utils.options;

import android.content.Context;

import java.util.Map;
import java.util.Objects;

import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import requests.RequestState;

/**
 * Builds the summary of an option group: the options whose value differs from the default.
 */
public final class OptionDescriptionProviderFactory {

    private OptionDescriptionProviderFactory() {
    }

    public static final class DescriptionProvider {
        public final Context context;
        public final OptionUiGroup group;
        public final RequestState request;
        public final Map<String, String> extras;

        DescriptionProvider(Context context, OptionUiGroup group, RequestState request, Map<String, String> extras) {
            this.context = context;
            this.group = group;
            this.request = request;
            this.extras = extras;
        }

        /**
         * "name: value" of each changed option of the group, comma-separated; options that every
         * request has (the extras) count as unchanged.
         */
        public String getOptionsDescription() {
            StringBuilder text = new StringBuilder();
            for (OptionUiDefinition child : group.getChildren()) {
                // Only UI elements carry an option key; any other child is skipped.
                if (!(child instanceof OptionUiElement)) {
                    continue;
                }
                String key = ((OptionUiElement) child).getOptionKey();
                if (key == null || (extras != null && extras.containsKey(key))) {
                    continue;
                }
                Object value = request.getOption(key);
                RequestOption option = request.getRequestOptions().get(key);
                // An option the request has no definition for is shown whenever its value is
                // non-null, as there is no default to compare with; Objects.equals also treats an
                // Integer 1 and a String "1" as different.
                if (value == null || (option != null && Objects.equals(option.getDefaultValue(), value))) {
                    continue;
                }
                // Example: two changed options named A and B with values 1 and 2 give "A: 1, B:
                // 2"; the separator goes only before the second and later entries.
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(RequestOptionsUtils.getOptionName(context, child)).append(": ").append(value);
            }
            return text.toString();
        }
    }

    public static DescriptionProvider createDescriptionProvider(Context context, OptionUiGroup group, RequestState request, Map<String, String> extras) {
        return new DescriptionProvider(context, group, request, extras);
    }
}
