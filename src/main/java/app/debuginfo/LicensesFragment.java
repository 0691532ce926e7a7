/*
 * Shows the library licences as a plain vertical list. The RecyclerView is built in code without a
 * layout file and gets a LibraryLicenseAdapter made with the fragment's context.
 */
package app.debuginfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The licences tab: the licences of the libraries the app uses.
 */
public final class LicensesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireContext works here because the fragment is attached while its view is created.
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new LibraryLicenseAdapter(requireContext()));
        return list;
    }
}
