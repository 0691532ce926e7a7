/*
 * Builds the floor sheet from the view model. Each time the floor list changes, every row is
 * dropped and one padded text row per floor is added, marked if it equals the selected floor. A
 * click on a row passes that floor to the callback.
 */
package de.talnolor.maps.floorchooser;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.data.Floor;
import app.maps.floors.FloorSelectionCallback;
import app.maps.viewmodel.FloorChooserViewModel;

/**
 * The content of the floor sheet: one row per floor, the chosen one marked.
 */
public class FloorChooserBottomSheetContent extends LinearLayout {

    public FloorChooserBottomSheetContent(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setup(FloorChooserViewModel viewModel, LifecycleOwner lifecycleOwner, FloorSelectionCallback callback) {
        viewModel.floors.observe(lifecycleOwner, floors -> {
            // Clearing first keeps rows from piling up across emissions. A null list leaves the
            // sheet empty.
            removeAllViews();
            if (floors == null) {
                return;
            }
            // The selection is read only when the floor list changes, so a new selection alone
            // does not re-mark the rows.
            Floor selected = viewModel.selectedFloor.getValue();
            for (Floor floor : floors) {
                TextView row = new TextView(getContext());
                // 16 dp in pixels, e.g. 48 px at density 3.
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.setText(floor.name);
                row.setSelected(floor.equals(selected));
                row.setOnClickListener(v -> callback.onFloorSelected(floor));
                addView(row);
            }
        });
    }
}
