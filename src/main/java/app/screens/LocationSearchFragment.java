package app.screens;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.favorites.HistoryProvider;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import screen.BackDispatcher;

/**
 * Location input of a request field: the user types a place or picks one of the recent
 * locations. The result is delivered under the request key ("LocationSearch.ResultLocation" as
 * location string, "LocationSearch.ResultId" as field id; "LocationSearch.Canceled" on back).
 */
public class LocationSearchFragment extends BackDispatcher {
    public static final String ARG_REQUEST_KEY = "LocationSearch.RequestKey";
    public static final String ARG_RESULT_ID = "LocationSearch.ResultId";

    /** Whether searching is possible (e.g. not while offline). */
    public boolean searchActive = true;
    public boolean delivered;

    @NonNull
    public static LocationSearchFragment newInstance(@NonNull String requestKey, int resultId) {
        LocationSearchFragment fragment = new LocationSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REQUEST_KEY, requestKey);
        args.putInt(ARG_RESULT_ID, resultId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(requireContext());
        input.setHint(R.string.haf_hint_station);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString().trim();
            if (searchActive && !TextUtils.isEmpty(text)) {
                deliver(new Location(text));
            }
            return true;
        });
        root.addView(input);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (app.favorites.HistoryItem<Location> entry : HistoryProvider.getLocationHistory().getItems()) {
            Location location = entry.getData();
            if (location == null) {
                continue;
            }
            TextView row = new TextView(requireContext());
            row.setText(location.getName());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> deliver(location));
            root.addView(row);
        }
        return root;
    }

    public void deliver(@NonNull Location location) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putString("LocationSearch.ResultLocation", location.getLocationAsString());
        result.putInt("LocationSearch.ResultId", args.getInt(ARG_RESULT_ID));
        delivered = true;
        FragmentResultManager.INSTANCE.deliverResult(args.getString(ARG_REQUEST_KEY), result);
        ViewSwitcher viewSwitcher = getViewSwitcher();
        if (viewSwitcher instanceof ScreenNavigation) {
            ((ScreenNavigation) viewSwitcher).goBack();
        }
    }

    @Override
    public void onDestroy() {
        Bundle args = getArguments();
        if (!delivered && args != null) {
            Bundle result = new Bundle();
            result.putBoolean("LocationSearch.Canceled", true);
            FragmentResultManager.INSTANCE.deliverResult(args.getString(ARG_REQUEST_KEY), result);
        }
        super.onDestroy();
    }
}
