/*
 * A text view that shows the name of the view model's selected floor, and is blank when there is
 * none. Both constructors end in the two-argument one, which routes clicks to a
 * ContactActionListener wrapping a FloorChooserCallback for this view. The view model, lifecycle
 * owner, dialogs and listeners are kept as public fields.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwner;

import app.data.Floor;
import app.emergency.ContactActionListener;
import app.maps.callbacks.FloorChooserCallback;
import app.maps.viewmodel.FloorChooserViewModel;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The floor button on the map: shows the chosen floor; a click opens a sheet to choose another.
 */
public class FloorChooserView extends TextView {

    public interface FloorChangeListener {
        void onFloorChanged(Floor floor);
    }

    /**
     * Listener adds selection on top of the change notice, and the listeners list holds only this
     * type.
     */
    public interface Listener extends FloorChangeListener {
        void onFloorSelected(Floor floor);
    }

    @Nullable
    public FloorChooserViewModel viewModel;
    @Nullable
    public LifecycleOwner lifecycleOwner;
    @Nullable
    public BottomSheetDialog bottomSheetDialog;
    @Nullable
    public AppCompatDialog floorDialog;
    public final List<Listener> listeners = new ArrayList<>();

    public FloorChooserView(Context context) {
        this(context, null);
    }

    public FloorChooserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ContactActionListener(new FloorChooserCallback(this)));
    }

    /**
     * Binds the view to the floors of the view model.
     */
    public void setup(FloorChooserViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        // The text stays empty until setup runs. After that it follows each change of the selected
        // floor while the lifecycle owner is active, and a null floor clears it.
        viewModel.selectedFloor.observe(lifecycleOwner, floor -> setText(floor != null ? floor.name : null));
    }
}
