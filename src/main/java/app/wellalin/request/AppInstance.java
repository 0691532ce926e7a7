package app.wellalin.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Objects;

import app.stationtable.StationTableRequestStore;

import de.talnolor.data.request.options.model.RequestOption;

import screen.StationTableRequest;

/**
 * What the station table request screen shows of the current request: the station text, whether
 * the "now" button and the option description are visible, the description of the chosen options
 * and whether any are chosen. {@link #update()} reads the request again.
 */
public class AppInstance extends ViewModel {
    public final LiveData<StationTableRequest> requestParams;
    public final LocationTextProvider textProvider;

    public final MutableLiveData<CharSequence> locationName = new MutableLiveData<>("");
    public final MutableLiveData<CharSequence> locationContentDescription = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> locationFocused = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> nearbyFocused = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> nowButtonVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> optionsDescriptionVisible = new MutableLiveData<>(false);
    public final MutableLiveData<String> requestOptions = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> optionsActive = new MutableLiveData<>(false);

    public AppInstance(@NonNull LiveData<StationTableRequest> requestParams, @NonNull LocationTextProvider textProvider) {
        this.requestParams = requestParams;
        this.textProvider = textProvider;
        update();
    }

    /**
     * Reads the current request into the shown values.
     */
    public void update() {
        StationTableRequest params = requestParams.getValue();
        if (params == null) {
            params = new StationTableRequest();
        }
        CharSequence name = textProvider.getText(params.location);
        locationName.postValue(name);
        locationContentDescription.postValue(name);
        // "Now" is offered while another time is chosen.
        nowButtonVisible.postValue(StationTableRequestStore.instance.dateTime != null);
        String description = describeOptions(params);
        requestOptions.postValue(description);
        optionsDescriptionVisible.postValue(description.length() > 0);
        optionsActive.postValue(description.length() > 0 || (params.products != null && !params.products.isEmpty()));
    }

    /**
     * "key: value" of each option that differs from its default, comma-separated.
     */
    @NonNull
    public static String describeOptions(@NonNull StationTableRequest params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.optionValues.entrySet()) {
            RequestOption option = params.getRequestOptions().get(entry.getKey());
            if (entry.getValue() == null || (option != null && Objects.equals(option.getDefaultValue(), entry.getValue()))) {
                continue;
            }
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return text.toString();
    }
}
