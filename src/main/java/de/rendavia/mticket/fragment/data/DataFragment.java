package de.rendavia.mticket.fragment.data;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.library.TickeosLibraryInternal;

/**
 * Headless fragment of TickeosActivity that keeps the shop data current: refresh starts a silent
 * ticket and product sync.
 */
public class DataFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void refresh() {
        if (getContext() != null) {
            TickeosLibraryInternal.startTicketSync(getContext(), true, false, true);
            TickeosLibraryInternal.startManifestSync(getContext(), true, true);
        }
    }
}
