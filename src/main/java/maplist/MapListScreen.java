package maplist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import screen.BackDispatcher;

/**
 * List of the maps that can be downloaded; loading messages are shown as toasts.
 */
public class MapListScreen extends BackDispatcher {
    @Nullable
    public Toast toast;
    public boolean loading;
    /** Shows while the list loads. */
    @Nullable
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(requireContext());
        refreshLayout.addView(new TextView(requireContext()));
        refreshLayout.setRefreshing(loading);
        return refreshLayout;
    }

    /**
     * Result of loading the map list.
     */
    public static class LoadListener {
        public final MapListScreen screen;

        public LoadListener(MapListScreen screen) {
            this.screen = screen;
        }
    }
}
