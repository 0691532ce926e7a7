package livemap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import screen.BackDispatcher;

/**
 * The live map screen. The map itself is drawn by the map component; this screen shows the
 * title and the state of its searches.
 */
public class LiveMapFragment extends BackDispatcher {
    public static final String ARG_TITLE = "livemap.title";

    /**
     * Result of a search on the live map.
     */
    public interface Listener {
        void onSuccess(String query);

        void onError(String message);
    }

    @Nullable
    public Object argument;
    @Nullable
    public TextView statusView;

    @NonNull
    public static LiveMapFragment newInstance(@Nullable Bundle args, @Nullable String title, @Nullable Object argument) {
        LiveMapFragment fragment = new LiveMapFragment();
        Bundle arguments = args != null ? new Bundle(args) : new Bundle();
        arguments.putString(ARG_TITLE, title);
        fragment.setArguments(arguments);
        fragment.argument = argument;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getString(ARG_TITLE) != null) {
            setTitle(getArguments().getString(ARG_TITLE));
        }
        statusView = new TextView(requireContext());
        return statusView;
    }
}
