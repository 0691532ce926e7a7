package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import de.tickeos.mobile.android.R;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.NavigationBarController;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Base of the shop's screens. A screen lives in the {@link TickeosActivity}, navigates through its
 * fragment navigator, sets the title through {@link #getNavigationController()} and hands its
 * result to the fragment that opened it, or to the activity when it was opened directly.
 */
public class ActivityHost extends Fragment implements ErrorListener {

    /**
     * The host activity while the screen is attached; null before onAttach and after onDetach.
     */
    protected TickeosActivity mActivity;

    private NavigationController navigationController;

    /**
     * The form field waiting for the result of a screen or activity it opened.
     */
    private FieldRequest fieldRequest;
    /** A field's result that came while a screen on top had replaced this one's views. */
    private Intent pendingFieldResult;
    private int pendingFieldResultCode;
    /** The screen's progress bar with its text, where the screen's layout has them. */
    protected RelativeLayout mProgressbarHorizontal;
    protected TextView mProgressbarText;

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
        // The navigation bar is the host's: a screen shows its primary button in setupNavigation
        // or later, so the previous screen's button goes first.
        getNavigationController().hideButton();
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

    /**
     * Shows or hides the progress of the screen's work; screens with a progress text show it.
     */
    public void updateProgressBar(boolean show, String text) {
        setBusy(show);
        if (mProgressbarHorizontal != null) {
            mProgressbarHorizontal.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressbarText.setText(text);
        }
    }

    /**
     * A request of the screen failed: its error dialog.
     */
    @Override
    public void onError(HttpResponseStatus status) {
        if (getContext() != null) {
            DialogFactory.createErrorDialog(requireContext(), status).setPositiveButton(R.string.dialog_set, null).show();
        }
    }

    /**
     * An action of a field of the screen's form, e.g. "tconnect_revoke"; a screen handles those
     * it knows.
     */
    public void performFieldAction(String actionName, ViewType viewType) {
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
     * Remembers that the form field waits for the result with this request code.
     */
    public void setFieldRequest(ViewType field, int requestCode) {
        fieldRequest = new FieldRequest(field.getFieldIdent(), requestCode);
    }

    public void startFieldActivityForResult(ViewType field, Intent intent, int requestCode) {
        setFieldRequest(field, requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the user pick a contact whose data fill the personal fields of the form.
     */
    public void showContactPicker() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 33);
    }

    /**
     * A form field needs the permission, e.g. the location to find nearby stations.
     */
    public void notifyFieldPermissionRequired(String permission) {
        requestPermissions(new String[]{permission}, 31);
    }

    /**
     * A result for a form field goes to the field that waits for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fieldRequest != null && fieldRequest.getCode() == requestCode) {
            if (getView() == null) {
                // the field gets it once the views are back (onStart)
                pendingFieldResultCode = resultCode;
                pendingFieldResult = data != null ? data : new Intent();
                return;
            }
            LayoutFieldView field = findField(getView(), fieldRequest);
            fieldRequest = null;
            if (field != null) {
                field.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingFieldResult != null && fieldRequest != null) {
            Intent data = pendingFieldResult;
            pendingFieldResult = null;
            onActivityResult(fieldRequest.getCode(), pendingFieldResultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("field_request", fieldRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fieldRequest = savedInstanceState.getParcelable("field_request");
        }
    }

    private static LayoutFieldView findField(View view, FieldRequest request) {
        if (view instanceof LayoutFieldView
                && ((LayoutFieldView) view).getViewType().getFieldIdent().equals(request.getIdent())) {
            return (LayoutFieldView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LayoutFieldView field = findField(((ViewGroup) view).getChildAt(i), request);
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Sets the screen's title and primary button in the host activity's navigation bar.
     */
    public static class NavigationController {

        private final Fragment fragment;

        public NavigationController(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The host's navigation bar; null while the screen is not attached.
         */
        private NavigationBarController getBar() {
            Activity activity = fragment.getActivity();
            return activity instanceof BaseActivity ? ((BaseActivity) activity).getNavigationBar() : null;
        }

        public void setTitle(CharSequence title) {
            NavigationBarController bar = getBar();
            if (bar != null) {
                bar.setTitle(title);
            }
        }

        public void setTitle(@StringRes int titleRes) {
            NavigationBarController bar = getBar();
            if (bar != null) {
                bar.setTitleRes(titleRes);
            }
        }

        public void setButton(CharSequence text, View.OnClickListener listener) {
            NavigationBarController bar = getBar();
            if (bar != null) {
                bar.setPrimaryButton(text.toString(), listener);
            }
        }

        public void showButton() {
            showNavigation();
        }

        public void hideButton() {
            NavigationBarController bar = getBar();
            if (bar != null) {
                bar.hidePrimaryButton();
            }
        }

        public void setButtonEnabled(boolean enabled) {
            NavigationBarController bar = getBar();
            if (bar != null) {
                bar.setPrimaryEnabled(enabled);
            }
        }

        /**
         * Shows the navigation bar.
         */
        public void showNavigation() {
            NavigationBarController bar = getBar();
            if (bar != null) {
                bar.showNavigation();
            }
        }

        /**
         * Lets the activity build its menu again for the screen.
         */
        public void updateNavigation() {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }

        /**
         * Undoes what the screen set: hides its button and gives the activity its own title back.
         */
        public void resetNavigation() {
            hideButton();
            Activity activity = fragment.getActivity();
            if (activity != null) {
                setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
            }
        }

        /**
         * Enables or disables the screen's navigation, its primary button, e.g. while the data it
         * needs are loading.
         */
        public void setEnabled(boolean enabled) {
            setButtonEnabled(enabled);
        }
    }
}
