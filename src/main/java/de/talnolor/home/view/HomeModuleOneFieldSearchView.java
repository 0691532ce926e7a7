package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask;
import app.location.search.LocalLocationRepository;
import app.location.search.LocationRequestParams;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.DataRequest;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.Result;
import de.talnolor.utils.ResultKt;

import quickwalk.QuickWalkRequest;

/**
 * The home module with one search field: what is typed is looked up as the destination, and the
 * trip from the current position to it is searched and shown through {@link #navigation}; a
 * destination that is not found is reported in a dialog.
 */
public class HomeModuleOneFieldSearchView extends FrameLayout {

    public final Context context;
    public ViewSwitcher navigation;
    public final EditText input;

    /**
     * Shows the error of a failed search in a dialog.
     */
    public static final class ErrorDialogHolder {
        public final HomeModuleOneFieldSearchView owner;

        public ErrorDialogHolder(HomeModuleOneFieldSearchView owner) {
            this.owner = owner;
        }
    }

    /**
     * Starts the trip search for the request that the field produced.
     */
    public static final class OneFieldSearchListener {
        public final HomeModuleOneFieldSearchView searchView;

        public OneFieldSearchListener(HomeModuleOneFieldSearchView searchView) {
            this.searchView = searchView;
        }
    }

    public HomeModuleOneFieldSearchView(Context context) {
        this(context, null);
    }

    public HomeModuleOneFieldSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        input.setHint(R.string.haf_home_search_hint);
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((view, actionId, event) -> {
            search();
            return true;
        });
        row.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText(R.string.haf_search);
        button.setOnClickListener(v -> search());
        row.addView(button);
        addView(row);
    }

    /**
     * Looks the entered text up as a stop in the background, then searches the trip to the first
     * match, or shows that none matched.
     */
    public void search() {
        final String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        final Location start = getCurrentPosition(context);
        ConcurrencyUtils.runOnBackgroundThread(() -> {
            LocationRequestParams params = new LocationRequestParams();
            params.query = text;
            params.maxResults = 1;
            Result result = new LocalLocationRepository(context).find(new LocationRequestParams[]{params});
            List<?> found = (List<?>) ResultKt.getOrNull(result);
            if (found != null && !found.isEmpty()) {
                AppUtils.runOnUiThread(new DispatchTask(new OneFieldSearchListener(this), new QuickWalkRequest(start, (Location) found.get(0), null)));
            } else {
                String message = result instanceof Result.Failure ? ((Result.Failure<?>) result).exception.getMessage()
                        : context.getString(R.string.haf_home_search_not_found, text);
                AppUtils.runOnUiThread(new DispatchRunnable(new ErrorDialogHolder(this), new DataRequest(message)));
            }
        });
    }

    /**
     * The device's last known position as a start location; without one a current-position
     * location that the search resolves.
     */
    public static Location getCurrentPosition(Context context) {
        android.location.Location last = LocationServiceFactory.getLocationService(context).getLastKnownLocation();
        Location location = last != null
                ? new Location(context.getString(R.string.haf_current_position), Location.TYPE_CURRENT_POSITION,
                (int) (last.getLongitude() * 1000000), (int) (last.getLatitude() * 1000000))
                : new Location(context.getString(R.string.haf_current_position), Location.TYPE_CURRENT_POSITION, 0, 0);
        location.setWasCurrentPosition(true);
        return location;
    }
}
