package requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import de.talnolor.data.Location;
import de.talnolor.data.request.options.model.RequestOption;

/**
 * Base of the request parameters the screens edit (trip request, station table request, ...):
 * a start location, the selected products and option values. The options the request supports
 * are described by {@link #getRequestOptions()}.
 */
public class RequestState {
    /** Bits of {@link #getHistoryKey(int)}. */
    public static final int KEY_PRODUCTS = 1;
    public static final int KEY_OPTIONS = 2;

    @Nullable
    public Location start;
    /** The location of a station table request. */
    @Nullable
    public Location location;
    /** The selected product set, null or empty for all products. */
    @Nullable
    public String products;
    public final Map<String, Object> optionValues = new LinkedHashMap<>();
    /** The lines of the line filter, null for none. */
    @Nullable
    public String[] lineFilter;
    /** Whether lineFilter lists the only lines to use (true) or the lines to avoid. */
    public boolean includeLines = true;
    /** Not stored with the request; created on first use. */
    @Nullable
    public transient Map<String, RequestOption> requestOptions;

    @NonNull
    public Map<String, RequestOption> getRequestOptions() {
        if (requestOptions == null) {
            requestOptions = new LinkedHashMap<>();
        }
        return requestOptions;
    }

    @Nullable
    public Object getOption(@NonNull String key) {
        return optionValues.get(key);
    }

    public void setOption(@NonNull String key, @Nullable Object value) {
        if (value == null) {
            optionValues.remove(key);
        } else {
            optionValues.put(key, value);
        }
    }

    /**
     * Sets an option value. With dropDefault a value equal to the option's default is removed
     * instead, so the request only carries values that differ from the defaults.
     */
    public void setOption(@NonNull String key, @Nullable Object value, boolean dropDefault) {
        RequestOption option = getRequestOptions().get(key);
        if (dropDefault && option != null && Objects.equals(option.getDefaultValue(), value)) {
            setOption(key, null);
        } else {
            setOption(key, value);
        }
    }

    public void setProducts(@Nullable String products) {
        this.products = products;
    }

    @Nullable
    public String getProducts() {
        return products;
    }

    /**
     * A key that identifies the request in the history: the start location, and with the given
     * bits also the products and the option values.
     */
    @NonNull
    public String getHistoryKey(int parts) {
        StringBuilder key = new StringBuilder();
        key.append(start != null ? start.getHistoryKey() : location != null ? location.getHistoryKey() : "");
        if ((parts & KEY_PRODUCTS) != 0) {
            key.append('|').append(products != null ? products : "");
        }
        if ((parts & KEY_OPTIONS) != 0) {
            key.append('|').append(new TreeMap<>(optionValues));
        }
        return key.toString();
    }

    /**
     * The request as JSON, with its class so that {@link #parse(String)} restores the same kind.
     */
    @NonNull
    public String serialize() {
        JsonObject object = new JsonObject();
        object.addProperty("type", getClass().getName());
        object.add("data", new Gson().toJsonTree(this));
        return object.toString();
    }

    /**
     * The request in the form handed to other app parts (e.g. launcher shortcuts); see
     * {@link #serialize()}.
     */
    @NonNull
    public String getRequestData() {
        return serialize();
    }

    /**
     * Restores a request written by {@link #serialize()}; null for null or unreadable text.
     */
    @Nullable
    public static RequestState parse(@Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            Class<?> type = Class.forName(object.get("type").getAsString());
            if (!RequestState.class.isAssignableFrom(type)) {
                return null;
            }
            RequestState state = (RequestState) new Gson().fromJson(object.get("data"), type);
            // Gson reads the untyped option values' numbers as doubles; whole ones were ints.
            for (Map.Entry<String, Object> option : state.optionValues.entrySet()) {
                if (option.getValue() instanceof Double && (Double) option.getValue() == Math.rint((Double) option.getValue())) {
                    option.setValue(((Double) option.getValue()).intValue());
                }
            }
            return state;
        } catch (JsonParseException | IllegalStateException | ClassNotFoundException | NullPointerException e) {
            return null;
        }
    }
}
