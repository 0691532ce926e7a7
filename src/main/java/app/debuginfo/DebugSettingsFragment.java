package app.debuginfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.TreeAdapter;

import de.talnolor.app.MainConfig;

/**
 * The settings tab: one switch per switch of the configuration. A switch that is on is stored as
 * "1" in the store DEBUG and turns the setting on from the next start.
 */
public final class DebugSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        TreeAdapter.TreeNode root = new TreeAdapter.TreeNode(0, null);
        for (String key : MainConfig.instance.getBooleanKeys()) {
            root.addChild(new ToggleItem(key, new TogglePrefAction(key, requireContext()), new ReadPrefAction(key)), root.getChildren().size(), null);
        }
        DebugInfoInputAdapter adapter = new DebugInfoInputAdapter();
        adapter.setRoot(root, false);
        list.setAdapter(adapter);
        return list;
    }
}
