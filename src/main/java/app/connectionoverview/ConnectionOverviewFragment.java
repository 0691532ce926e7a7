/*
 * Shows the overview rows in a vertical RecyclerView that is built in code rather than inflated.
 * rootView keeps that list for later use.
 */
package app.connectionoverview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;
import screen.BackDispatcher;

/**
 * Overview of one connection, section by section; the rows are set when the connection arrives.
 */
public class ConnectionOverviewFragment extends BackDispatcher {
    @Nullable
    public ConnectionOverviewAdapter adapter;
    @Nullable
    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setId(R.id.list_connection);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Only an adapter set before the view is created is attached here; one assigned later is
        // not attached by this method.
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        rootView = list;
        return list;
    }
}
