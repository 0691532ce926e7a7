/*
 * Lists the stored request profiles and lets the user pick, delete or swipe away one of them. The
 * constructor creates the adapter and a single ProfileItemHandler that serves clicks, long clicks
 * and swipes. The handler finds a row's profile through the tag_profile view tag. Picking clears
 * the pending profile on the listener's request, selects the profile in ProfileManager and closes
 * the screen. Profile data and profile events are both observed for the life of the view.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.base.ScreenHost;
import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;
import de.talnolor.utils.livedata.EventKt;
import de.talnolor.utils.material.SnackbarUtils;
import app.delegate.CallbackDelegate;
import app.drawer.DispatchingObserver;
import events.ProfileEventObserver;
import handlers.ClickAction;
import profiles.Profile;
import requestprofiles.ProfileManager;
import util.DeleteProfileListener;
import app.connection.details.ProfileListAdapter;

public class ProfileListFragment extends screen.BackDispatcher {

    /**
     * Marker interface with no methods. The click handler requires the instance to be a
     * CallbackDelegate whose target is a ConnectionOptionsView.ProfileSelection.
     */
    public interface ProfileSelectListener {

    }

    /**
     * Host context captured at construction and used for dialogs and strings, even before the
     * fragment is attached.
     */
    public final Context context;

    public final ProfileListAdapter adapter;

    /**
     * The handler is passed three times because it implements all three listener interfaces.
     */
    public ProfileListFragment(@NonNull ScreenHost activity, @NonNull ProfileSelectListener listener) {
        super(activity);
        this.context = activity.getContext();
        ProfileItemHandler itemHandler = new ProfileItemHandler();
        this.adapter = new ProfileListAdapter(context, itemHandler, itemHandler,
                itemHandler);
        this.listener = listener;
        setTitle(context.getString(R.string.haf_option_profile_select));
        showsToolbar = true;
    }

    public final ProfileSelectListener listener;

    public static final int NO_FLAGS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both observers use the view lifecycle, so they stop when the view is destroyed and are
        // registered again for each new view.
        ProfileManager.getInstance().getProfiles().observe(getViewLifecycleOwner(),
                new DispatchingObserver(this));

        // Profile events are bound to the view lifecycle as well.
        EventKt.observeEvent(ProfileManager.getInstance().getProfileEvents(), getViewLifecycleOwner(), new ProfileEventObserver(this));

        ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_profile_list, container, false);
        ListView list = root.findViewById(R.id.list_profiles);
        list.setEmptyView(root.findViewById(R.id.profile_list_empty));
        list.setAdapter(adapter);
        // Dividers are removed unless the haf_dividers_enabled resource is true.
        final boolean dividersEnabled = getContext().getResources().getBoolean(R.bool.haf_dividers_enabled);
        if (!dividersEnabled) {
            list.setDivider(null);
        }
        return root;
    }

    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }

    /**
     * Handler for items in the list
     * clicking an item => this profile will be selected
     * long clicking an item => user will get a dialog for deleting the item
     * swiping an item => the item is deleted, with a possibility to undo
     */
    public class ProfileItemHandler implements View.OnClickListener, View.OnLongClickListener,
            HorizontalSwipeLayout.OnSwipeListener {

        /**
         * Reference to the enclosing fragment, for code that holds only the handler.
         */
        public final ProfileListFragment outer = ProfileListFragment.this;

        public ProfileItemHandler() {
        }

        @Override
        public void onClick(View view) {
            // The pending profile on the request is cleared first, then the tapped profile is
            // selected, then the screen goes back. A listener of another type fails the casts with
            // ClassCastException.
            ProfileSelectListener selectListener = listener;
            Profile profile = (Profile) view.getTag(R.id.tag_profile);
            ((ConnectionOptionsView.ProfileSelection) ((CallbackDelegate) selectListener).target).request.pendingProfile = null;
            ProfileManager.getInstance().select(profile);
            handleBackAction();
        }

        @Override
        public boolean onLongClick(View view) {
            // Rows without a profile tag return false, so the long click is not consumed.
            final Profile profile = (Profile) view.getTag(R.id.tag_profile);
            if (profile == null) {
                return false;
            }
            // Deletion happens only in DeleteProfileListener when the user confirms, and "no" just
            // closes the dialog.
            new AlertDialog.Builder(context).setMessage(R.string.haf_profiles_delete)
                    .setPositiveButton(de.talnolor.android.R.string.haf_yes, new DeleteProfileListener(profile))
                    .setNegativeButton(de.talnolor.android.R.string.haf_no, null).show();
            return true;
        }

        @Override
        public void onSwiped(View view) {
            // Unlike a long click, a swipe removes the profile at once and only then offers undo.
            // Without a view there is no snackbar and so no undo.
            final Profile profile = (Profile) view.getTag(R.id.tag_profile);
            ProfileManager.getInstance().remove(profile);
            adapter.notifyDataSetChanged();
            View snackbarContainer = getView();
            if (snackbarContainer == null) {
                return;
            }
            Snackbar snackbar = SnackbarUtils.createSnackbar(snackbarContainer,
                    context.getResources().getText(R.string.haf_undo_delete_option), 0);
            // Undo is offered only if SnackbarUtils returned a snackbar.
            if (snackbar != null) {
                snackbar.setAction(R.string.haf_undo, new ClickAction(this));
                snackbar.show();
            }
        }
    }



}
