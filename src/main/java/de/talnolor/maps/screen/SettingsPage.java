/*
 * A fragment listing one checkbox per layer, labelled with the layer's title and checked when the
 * layer is visible. Toggling a box calls setLayerVisible on the map settings, which stores the
 * choice per map and layer and refreshes the map model's layers. Getters hand out the page's title
 * and order.
 */
package de.talnolor.maps.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import de.talnolor.maps.data.MapSettings;
import de.talnolor.maps.pojo.HaitiLayer;

/**
 * One page of the map settings: a switch for each layer of its group.
 */
public class SettingsPage extends Fragment {
    private final String title;
    private final int order;
    private final List<HaitiLayer> layers;
    private MapSettings mapSettings;

    /**
     * The no-argument constructor gives an untitled page with order 0 and no layers, so its view
     * is an empty list.
     */
    public SettingsPage() {
        this("", 0, Collections.emptyList());
    }

    public SettingsPage(String title, int order, List<HaitiLayer> layers) {
        this.title = title;
        this.order = order;
        this.layers = layers;
    }

    /**
     * This must be set before any box is toggled, because the checkbox listener calls mapSettings
     * directly.
     */
    public void setMapSettings(MapSettings mapSettings) {
        this.mapSettings = mapSettings;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (HaitiLayer layer : layers) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(layer.title);
            // The checked state is set before the listener is attached, so the initial state does
            // not call setLayerVisible or write to the store.
            box.setChecked(layer.visible);
            box.setOnCheckedChangeListener((view, checked) -> mapSettings.setLayerVisible(layer, checked));
            list.addView(box);
        }
        return list;
    }
}
