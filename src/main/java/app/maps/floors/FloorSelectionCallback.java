package app.maps.floors;

import app.data.Floor;

import de.talnolor.maps.floorchooser.FloorChooserView;

/**
 * A floor was chosen in the floor sheet: it becomes the selected floor and the sheet closes.
 */
public class FloorSelectionCallback {

    public final FloorChooserView view;

    public FloorSelectionCallback(FloorChooserView view) {
        this.view = view;
    }

    public void onFloorSelected(Floor floor) {
        if (view.viewModel != null) {
            view.viewModel.selectedFloor.setValue(floor);
        }
        for (FloorChooserView.Listener listener : view.listeners) {
            listener.onFloorSelected(floor);
        }
        if (view.bottomSheetDialog != null) {
            view.bottomSheetDialog.dismiss();
        }
    }
}
