package map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import app.map.NetworkMap;
import de.talnolor.common.R;
import provider.ProviderModel;
import screen.BackDispatcher;

/**
 * The network maps screen: the maps stored on the device by id, the one being shown and the list
 * model of the map providers. Pulling down reloads it.
 */
public class NetworkMapListScreen extends BackDispatcher {
    public final Map<String, NetworkMap> networkMaps = new LinkedHashMap<>();
    @Nullable
    public NetworkMap selectedMap;
    @Nullable
    public ProviderModel providerModel;
    @Nullable
    public SwipeRefreshLayout swipeRefreshLayout;
    /** The same layout as {@link #swipeRefreshLayout}. */
    @Nullable
    public SwipeRefreshLayout refreshLayout;
    @Nullable
    public TextView listView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = new SwipeRefreshLayout(requireContext());
        refreshLayout = swipeRefreshLayout;
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        listView = new TextView(requireContext());
        content.addView(listView);
        swipeRefreshLayout.addView(content);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        reload();
        return swipeRefreshLayout;
    }

    /**
     * Shows the stored maps again.
     */
    public void reload() {
        if (listView != null) {
            StringBuilder names = new StringBuilder();
            for (NetworkMap map : networkMaps.values()) {
                names.append(map.getName()).append('\n');
            }
            listView.setText(names.length() > 0 ? names : getString(R.string.haf_networkmaps_empty));
        }
        new RefreshTask(this).run();
    }

    /**
     * Ends a reload: stops the refresh spinner.
     */
    public static class RefreshTask implements Runnable {
        public final NetworkMapListScreen outer;

        public RefreshTask(NetworkMapListScreen outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            if (outer.swipeRefreshLayout != null) {
                outer.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Starts a reload of the map list: shows the refresh spinner.
     */
    public static class RefreshStartTask implements Runnable {
        public final NetworkMapListScreen mapScreen;

        public RefreshStartTask(NetworkMapListScreen mapScreen) {
            this.mapScreen = mapScreen;
        }

        @Override
        public void run() {
            if (mapScreen.refreshLayout != null) {
                mapScreen.refreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Listener of one map entry of the screen.
     */
    public static class Listener {
        public final NetworkMapListScreen outer;

        public Listener(NetworkMapListScreen outer) {
            this.outer = outer;
        }
    }
}
