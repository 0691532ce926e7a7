package app.tariff;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.JsonObject;

import app.activity.RequestException;

import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.tariff.TariffData;

/**
 * The tariffs of a location or connection and the tariff buttons derived from them. The tariff
 * list is shown only while there are tariffs; there are none until they are set.
 */
public class TariffViewModel extends AndroidViewModel {

    public final MutableLiveData<TariffData.TariffResult> tariffs = new MutableLiveData<>(null);
    public final LiveData<Boolean> tariffListVisible = Transformations.map(tariffs, result -> result != null && !result.groups.isEmpty());
    public final MutableLiveData<Boolean> legacyTariffButtonVisible = new MutableLiveData<>(false);
    public final MutableLiveData<ExternalLink> tariffButtonAction = new MutableLiveData<>(null);
    public final LiveData<CharSequence> tariffButtonText = Transformations.map(tariffButtonAction, link -> link != null ? link.getTitle() : null);
    public final MutableLiveData<ExternalLink> stickyButtonAction = new MutableLiveData<>(null);
    public final LiveData<Boolean> stickyButtonVisible = Transformations.map(stickyButtonAction, link -> link != null);
    public final LiveData<CharSequence> stickyButtonText = Transformations.map(stickyButtonAction, link -> link != null ? link.getTitle() : null);

    public TariffViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Shows the given tariffs; null shows none.
     */
    public void setTariffs(@Nullable TariffData.TariffResult result) {
        tariffs.postValue(result);
    }

    /**
     * Loads the tariffs of the location in the background and shows them; none when they cannot
     * be loaded.
     */
    public void loadTariffs(@Nullable Location location) {
        if (location == null) {
            return;
        }
        new Thread(() -> {
            try {
                TariffData.TariffResult result = requestTariffs(getApplication(), location);
                setTariffs(result);
                tariffButtonAction.postValue(result.link);
            } catch (RequestException e) {
                setTariffs(null);
            }
        }, "TariffViewModel").start();
    }

    /**
     * Asks the journey-planner server for the fares sold at the location.
     */
    @WorkerThread
    @NonNull
    public static TariffData.TariffResult requestTariffs(@NonNull Context context, @NonNull Location location) throws RequestException {
        JsonObject req = new JsonObject();
        req.add("loc", HciMapping.toRequestLocation(location));
        return HciMapping.toTariffResult((HCIServiceResult_LocDetails) new HciRequestClient(context).request(HCIServiceMethod.LOC_DETAILS, req).getRes());
    }
}
