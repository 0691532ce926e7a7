/*
 * Shows the route entries of its adapter in a vertical list that is built in code.
 */
package route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import routelist.RouteListAdapter;
import screen.BackDispatcher;

/**
 * The entries of a route, in a list.
 */
public class RouteDetailsFragment extends BackDispatcher {
    /**
     * The adapter lives as long as the fragment, not its view, so its rows are still there when
     * the view is created again.
     */
    public final RouteListAdapter adapter = new RouteListAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is the whole view, created in code instead of from a layout file.
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }
}
