package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the shop's screens. A screen lives in the {@link TickeosActivity}, navigates through its
 * fragment navigator, sets the title through {@link #getNavigationController()} and hands its
 * result to the fragment that opened it, or to the activity when it was opened directly.
 */
public class ActivityHost extends Fragment {

    /**
     * The host activity while the screen is attached; null before onAttach and after onDetach.
     */
    protected TickeosActivity mActivity;

    private NavigationController navigationController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TickeosActivity) {
            mActivity = (TickeosActivity) context;
        }
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupNavigation();
    }

    /**
     * The arguments of this screen, created empty on first use, so constructors can put values
     * before the screen is shown.
     */
    public Bundle initArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        return arguments;
    }

    public FragmentNavigator getEosFragmentManager() {
        return ((TickeosActivity) requireActivity()).getEosFragmentManager();
    }

    public NavigationController getNavigationController() {
        if (navigationController == null) {
            navigationController = new NavigationController(this);
        }
        return navigationController;
    }

    /**
     * Called each time the screen is resumed; screens set their title and buttons here.
     */
    public void setupNavigation() {
    }

    /**
     * Whether the screen may only be shown to a logged-in user.
     */
    /**
     * Shows or hides the activity's progress indicator for this screen's work.
     */
    public void setBusy(boolean busy) {
        if (mActivity != null) {
            mActivity.getProgressController().setLoading(busy);
        }
    }

    public boolean isAuthenticationRequired() {
        return false;
    }

    /**
     * Lets the screen handle the back key. Returns true when it did, so the activity does not go
     * back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Passes the result to the target fragment as an activity result with the target request
     * code. Without a target, the result becomes the host activity's result.
     */
    public void deliverResult(int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, data);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(resultCode, data);
            }
        }
    }

    /**
     * Sets the title shown in the host activity's action bar for the screen.
     */
    public static class NavigationController {

        private final Fragment fragment;

        public NavigationController(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setTitle(CharSequence title) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.setTitle(title);
            }
        }

        public void setTitle(@StringRes int titleRes) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.setTitle(titleRes);
            }
        }
    }
}
