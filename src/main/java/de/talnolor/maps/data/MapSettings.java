package de.talnolor.maps.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.screen.SettingsPage;
import storage.CacheStore;
import storage.Preferences;

/**
 * The settings of one map: the layers that its layer definition names, in groups with a page
 * each, every layer shown or hidden. A choice is kept per map and layer (store "mapsettings"),
 * otherwise the definition's "on" counts; the map model gets the layers and is told of each
 * change.
 */
public class MapSettings {
    @NonNull
    public final String mapName;
    @NonNull
    public final MapViewModel viewModel;
    public final List<SettingsGroup> groups = new ArrayList<>();
    private final Preferences store = CacheStore.getStore("mapsettings");

    /**
     * Reads the layer definition: {"groups":[{"title","order","layers":[{"id","title","on"}]}]}.
     */
    public MapSettings(@NonNull String mapName, @NonNull MapViewModel viewModel, @Nullable String layerDefinition) {
        this.mapName = mapName;
        this.viewModel = viewModel;
        viewModel.layers.clear();
        try {
            JSONArray groupList = new JSONObject(layerDefinition != null ? layerDefinition : "{}").optJSONArray("groups");
            for (int i = 0; groupList != null && i < groupList.length(); i++) {
                JSONObject groupObject = groupList.getJSONObject(i);
                List<HaitiLayer> layers = new ArrayList<>();
                JSONArray layerList = groupObject.optJSONArray("layers");
                for (int j = 0; layerList != null && j < layerList.length(); j++) {
                    JSONObject layerObject = layerList.getJSONObject(j);
                    HaitiLayer layer = new HaitiLayer(layerObject.getString("id"), null);
                    layer.title = layerObject.optString("title", layer.name);
                    String stored = store.get(mapName + "." + layer.name);
                    layer.visible = stored != null ? Boolean.parseBoolean(stored) : layerObject.optBoolean("on", true);
                    layers.add(layer);
                }
                SettingsGroup group = new SettingsGroup();
                if (!layers.isEmpty()) {
                    group.pages.add(new SettingsPage(groupObject.optString("title"), groupObject.optInt("order"), layers));
                }
                groups.add(group);
                viewModel.layers.addAll(layers);
            }
        } catch (JSONException e) {
            groups.clear();
            viewModel.layers.clear();
        }
        viewModel.refreshLayers();
    }

    /**
     * Whether the map offers layers to choose from.
     */
    public boolean hasLayers() {
        return !viewModel.layers.isEmpty();
    }

    public void setLayerVisible(@NonNull HaitiLayer layer, boolean visible) {
        layer.visible = visible;
        store.put(mapName + "." + layer.name, String.valueOf(visible));
        viewModel.refreshLayers();
    }
}
