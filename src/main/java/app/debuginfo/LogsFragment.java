/*
 * Builds the logs tab from two views: a RecyclerView filled by a LogsAdapter, and a switch that
 * turns logging on and off. The switch shows the "logging_enabled" flag from the default shared
 * preferences and writes changes back through LoggingSwitchListener. Each view is set up only if
 * the inflated layout contains it, so a layout without one of them still works.
 */
package app.debuginfo;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.talnolor.android.R;

public final class LogsFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View root = layoutInflater.inflate(R.layout.haf_tab_logs, viewGroup, false);
        final RecyclerView recyclerView = root.findViewById(de.talnolor.common.R.id.list_logs);
        if (recyclerView != null) {
            final Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // The adapter receives the lifecycle owner of this fragment's view, which ends when
            // the view is destroyed rather than with the fragment.
            final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            recyclerView.setAdapter(new LogsAdapter(context, viewLifecycleOwner));
        }
        final SwitchMaterial switchMaterial = root.findViewById(de.talnolor.common.R.id.check_logs);
        if (switchMaterial != null) {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
            // The stored state is applied before the listener is attached, so showing it does not
            // trigger a write. A missing key reads as off.
            switchMaterial.setChecked(defaultSharedPreferences.getBoolean("logging_enabled", false));
            switchMaterial.setOnCheckedChangeListener(new LoggingSwitchListener(defaultSharedPreferences));
        }
        return root;
    }
}
