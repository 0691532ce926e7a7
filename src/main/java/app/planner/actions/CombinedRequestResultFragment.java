/*
 * Combines a connection request screen on top with an exchangeable bottom screen in one fragment,
 * placing both as child fragments in fixed containers. The top screen is created in the
 * constructor and linked back to this fragment on attach, and both screens are registered as sub
 * views. When the bottom screen is a PushIntervalScreen, its enabled and visible LiveData drive a
 * push interval button. Those observers are cleared and set again whenever the fragment starts or
 * the bottom screen changes. The top container's app bar scroll flag depends on the elevated
 * field.
 */
package app.planner.actions;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.activity.AppFeatures;
import screen.BackDispatcher;
import app.drawer.ActionRunnable;
import app.push.subscriptions.PushActionTask;

import com.google.android.material.appbar.AppBarLayout;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.ViewUtils;

public class CombinedRequestResultFragment extends BackDispatcher {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Read only when applyScrollFlags runs: true clears the scroll flag on the top container,
     * false sets it.
     */
    public boolean elevated;

    public ConnectionRequestScreen topScreenFragment;

    public BackDispatcher bottomScreen;

    public View pushIntervalButton;

    /**
     * Registers the bottom screen and a new top screen that accepts any input as sub views before
     * any view exists, then queues an ActionRunnable for this fragment.
     */
    @MainThread
    public CombinedRequestResultFragment(BackDispatcher bottomScreen) {
        attachSubView(bottomScreen);
        this.bottomScreen = bottomScreen;
        topScreenFragment = new ConnectionRequestScreen(MainConfig.InputMode.ANY_INPUT);
        attachSubView(topScreenFragment);
        composite = true;
        queueAction(new ActionRunnable(this));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ConnectionRequestScreen topScreen = this.topScreenFragment;
        // The back link on the top screen is set first, and only then is a PushActionTask for this
        // fragment queued on that screen.
        topScreen.embeddedRequest = this;
        topScreen.queueAction(new PushActionTask(topScreen, this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle saveInstanceState) {
        View view = layoutInflater.inflate(R.layout.haf_screen_combined_request_result, viewGroup, false);
        // In compact style the app bar gets a state list animator whose single empty state set
        // matches every state, so its elevation stays 0 in all states.
        if (AppFeatures.instance.getBoolean("REQUEST_COMPACT_STYLE", false)) {
            AppBarLayout appBarLayout = view.findViewById(R.id.uplanner_appbarlayout);
            if (appBarLayout != null) {
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.0F));
                appBarLayout.setStateListAnimator(stateListAnimator);
            }
        }

        pushIntervalButton = view.findViewById(de.talnolor.common.R.id.button_push_interval_setup_combined);
        // Binding here, during view creation, lets the button react as soon as the view lifecycle
        // owner exists.
        BackDispatcher backDispatcher = bottomScreen;
        if (backDispatcher instanceof PushIntervalScreen) {
            bindPushButton((PushIntervalScreen) backDispatcher);
        }

        // The top container is always filled. No back stack entry is made, so Back does not undo
        // this placement, and the commit is allowed even after state was saved.
        FragmentTransaction ft = getChildFragmentManager()
                .beginTransaction()
                .disallowAddToBackStack()
                .replace(de.talnolor.common.R.id.uplanner_top_screen, topScreenFragment);

        if (bottomScreen != null) {
            // The bottom container keeps its own elevation only when the layout mode is 3; in
            // every other mode it is set to 0.
            if (AppFeatures.instance.getLayoutMode() != 3) {
                view.findViewById(de.talnolor.common.R.id.uplanner_bottom_screen).setElevation(0.0F);
            }
            ft.replace(de.talnolor.common.R.id.uplanner_bottom_screen, bottomScreen);
        }
        ft.commitAllowingStateLoss();
        applyScrollFlags(view);
        return view;
    }

    @Override
    public void onStart() {
        // Binds again on each start. bindPushButton first clears the observers it set before, so
        // repeated starts do not stack observers.
        super.onStart();
        BackDispatcher backDispatcher = bottomScreen;
        if (backDispatcher instanceof PushIntervalScreen) {
            bindPushButton(((PushIntervalScreen) backDispatcher));
        }
    }

    /**
     * The sub views changed, and with them the menu actions: the options menu is built again.
     */
    public void onSubViewsChanged() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @MainThread
    public void setBottomScreen(BackDispatcher bottomScreen) {
        // Without a view only the fields and sub views change, and onCreateView later places
        // whatever bottomScreen holds at that time.
        if (getView() != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .disallowAddToBackStack()
                    .replace(de.talnolor.common.R.id.uplanner_bottom_screen, bottomScreen)
                    .commitAllowingStateLoss();
        }

        // The old screen's observers are cleared here because, once the field is reassigned,
        // bindPushButton only clears those of the new screen.
        if (getView() != null && this.bottomScreen instanceof PushIntervalScreen) {
            ((PushIntervalScreen) this.bottomScreen).getPushIntervalEnabled().removeObservers(getViewLifecycleOwner());
            ((PushIntervalScreen) this.bottomScreen).getPushIntervalVisible().removeObservers(getViewLifecycleOwner());
        }
        // The old screen is detached before the new one is attached and stored, so the replaced
        // screen no longer counts as a sub view.
        if (this.bottomScreen != null) {
            detachSubView(this.bottomScreen);
        }
        attachSubView(bottomScreen);
        this.bottomScreen = bottomScreen;

        if (getView() != null && bottomScreen instanceof PushIntervalScreen) {
            bindPushButton((PushIntervalScreen) bottomScreen);
        }
        onSubViewsChanged();
    }

    /**
     * Must run while a view exists, since getViewLifecycleOwner throws otherwise. Observers owned
     * by this fragment's view on the current bottom screen are cleared first.
     */
    public final void bindPushButton(PushIntervalScreen screen) {
        BackDispatcher backDispatcher = bottomScreen;
        if (backDispatcher instanceof PushIntervalScreen) {
            PushIntervalScreen pushIntervalScreen = (PushIntervalScreen) backDispatcher;
            pushIntervalScreen.getPushIntervalEnabled().removeObservers(getViewLifecycleOwner());
            pushIntervalScreen.getPushIntervalVisible().removeObservers(getViewLifecycleOwner());
        }

        screen.preparePushInterval();
        screen.getPushIntervalEnabled().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object isReadyForSearch) {
                // A null value counts as false, so the button is enabled only for a true value,
                // and the second observer shows it only for a true value.
                Boolean value = (Boolean) isReadyForSearch;
                View pushInterval = pushIntervalButton;
                if (pushInterval != null) {
                    pushInterval.setEnabled(value != null && value);
                }
            }
        });
        screen.getPushIntervalVisible().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object isSupport) {
                Boolean value = (Boolean) isSupport;
                View pushInterval = pushIntervalButton;
                final boolean isSupportBool = value != null && value;
                ViewUtils.setVisible(pushInterval, isSupportBool);
            }
        });
        if (pushIntervalButton != null) {
            pushIntervalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads bottomScreen at click time, so after setBottomScreen the button acts
                    // on the current bottom screen, and it does nothing if that is not a
                    // PushIntervalScreen.
                    BackDispatcher dispatch = bottomScreen;
                    if (dispatch instanceof PushIntervalScreen) {
                        ((PushIntervalScreen) dispatch).showPushIntervalSetup();
                    }
                }
            });
        }
    }

    public final void applyScrollFlags(View view) {
        if (view == null) {
            return;
        }
        // The top container's layout params must be AppBarLayout.LayoutParams or the cast fails; a
        // null view returns early instead. Example: flags 1 with elevated true become 0, and flags
        // 0 with elevated false become 1.
        View topScreenView = (view.findViewById(de.talnolor.common.R.id.uplanner_top_screen));
        AppBarLayout.LayoutParams topScreenLayoutParams = (AppBarLayout.LayoutParams) topScreenView.getLayoutParams();
        // bit 1 is the "scroll" flag of the app bar child
        topScreenLayoutParams.setScrollFlags(elevated ? topScreenLayoutParams.getScrollFlags() & ~1 : topScreenLayoutParams.getScrollFlags() | 1);
        // Setting the params back makes the view apply the changed flags.
        topScreenView.setLayoutParams(topScreenLayoutParams);
    }
}
