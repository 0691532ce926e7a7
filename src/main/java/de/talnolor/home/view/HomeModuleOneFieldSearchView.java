package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.talnolor.app.ViewSwitcher;

/**
 * The home module with one search field: what is typed is searched as a trip and the result is
 * shown through {@link #navigation}.
 */
public class HomeModuleOneFieldSearchView extends FrameLayout {

    public final Context context;
    public ViewSwitcher navigation;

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
    }
}
