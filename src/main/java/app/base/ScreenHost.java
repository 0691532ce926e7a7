package app.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.app.AppContext;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;

/**
 * The activity that shows a screen, as far as screens need it: its context, the input focus and
 * the main map model.
 */
public class ScreenHost {

    public final FragmentActivity activity;

    public ScreenHost(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ScreenHost from(Fragment screen) {
        return new ScreenHost(screen.requireActivity());
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Ends text input: hides the keyboard and clears the focus.
     */
    public void closeInput() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            AppUtils.hideKeyboard(activity, focus);
            focus.clearFocus();
        }
    }

    /**
     * The main map model of the activity; null when it has none.
     */
    public MapViewModel getMapViewModel() {
        return activity instanceof AppContext ? ((AppContext) activity).mapViewModel : null;
    }
}
