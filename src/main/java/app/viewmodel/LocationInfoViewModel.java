package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.products.ProductFilterGroup;

import de.talnolor.data.Location;

import java.util.List;

import products.Product;

/**
 * The data of a location info screen: the location, the products serving it and the product
 * filter groups.
 */
public class LocationInfoViewModel extends AndroidViewModel {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The model of the given screen, kept by the activity.
         */
        @NonNull
        public LocationInfoViewModel forScreen(@NonNull FragmentActivity activity, @NonNull Fragment screen) {
            return new ViewModelProvider(activity).get(LocationInfoViewModel.class.getName() + "@" + System.identityHashCode(screen), LocationInfoViewModel.class);
        }
    }

    public final MutableLiveData<Location> location = new MutableLiveData<>();
    public final MutableLiveData<List<Product>> selectedProducts = new MutableLiveData<>();
    public final MutableLiveData<List<ProductFilterGroup>> filterGroups = new MutableLiveData<>();

    public LocationInfoViewModel(@NonNull Application application) {
        super(application);
    }
}
