package app.map.holder;

import androidx.annotation.NonNull;

import app.map.fragment.MapFragmentHost;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A map screen together with its model, kept by screens that embed a map.
 */
public class MapViewHolder {
    @NonNull
    public final MapFragmentHost fragment;
    /** The same screen as {@link #fragment}. */
    @NonNull
    public final MapFragmentHost mapFragment;
    @NonNull
    public final MapViewModel model;
    /** The same model as {@link #model}. */
    @NonNull
    public final MapViewModel viewModel;
    /** The same model as {@link #model}. */
    @NonNull
    public final MapViewModel mapViewModel;

    public MapViewHolder(@NonNull MapFragmentHost fragment, @NonNull MapViewModel model) {
        this.fragment = fragment;
        this.mapFragment = fragment;
        this.model = model;
        this.viewModel = model;
        this.mapViewModel = model;
    }
}
