package options;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import requests.RequestState;

/**
 * Holds the request whose options an options screen edits; observers of {@link #data} see every
 * change. The screens know the request under several names (options, request params, request
 * state); all of them are the one request held here.
 *
 * @param <RP> the type of the request
 */
public class OptionsViewModel<RP extends RequestState> extends ViewModel {

    @NonNull
    public final MutableLiveData<RP> data = new MutableLiveData<>();
    @NonNull
    public final LiveData<RP> requestParamsLiveData = data;

    public OptionsViewModel() {
    }

    public OptionsViewModel(RP options) {
        data.setValue(options);
    }

    public RP getOptions() {
        return data.getValue();
    }

    public void setOptions(RP options) {
        data.setValue(options);
    }

    public RP getRequestParams() {
        return getOptions();
    }

    public void setRequestParams(RP requestParams) {
        setOptions(requestParams);
    }

    public RP getRequestState() {
        return getOptions();
    }

    public void setRequestState(RP requestState) {
        setOptions(requestState);
    }

    public void setRequest(RP request) {
        setOptions(request);
    }

    /**
     * A copy of the request, to change without touching the held one.
     */
    @SuppressWarnings("unchecked")
    public RP getRequestCopy() {
        RP request = getOptions();
        return request == null ? null : (RP) RequestState.parse(request.serialize());
    }

    /**
     * Takes over a changed request; may be called from any thread.
     */
    public void update(RP options) {
        data.postValue(options);
    }

    public void updateRequest(RP request) {
        update(request);
    }
}
