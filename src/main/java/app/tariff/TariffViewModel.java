package app.tariff;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.data.ExternalLink;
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
}
