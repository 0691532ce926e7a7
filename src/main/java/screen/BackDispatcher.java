package screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.ScreenHost;

import de.talnolor.app.AppContext;
import de.talnolor.app.NavigationHost;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;

import tooltip.TooltipBuilder;

/**
 * The base of every screen: a title, toolbar menu actions, back handling and the view switcher
 * that shows it. On tablets a screen may be shown as a dialog.
 */
public class BackDispatcher extends DialogFragment {

    /**
     * A back handler of a screen; returns true when it consumed the back press.
     */
    public interface BackCallback {
        boolean run();
    }

    /**
     * The back-press callback of a screen, registered with the activity while the screen lives.
     * It is enabled only while a {@link BackCallback} is set. A callback that does not consume the
     * press hands it on to the next handler.
     */
    public final class BackCallbackHolder extends OnBackPressedCallback {

        public BackCallback callback;

        public BackCallbackHolder() {
            super(false);
        }

        public void updateEnabledState() {
            setEnabled(callback != null);
        }

        @Override
        public void handleOnBackPressed() {
            if (callback != null && callback.run()) {
                return;
            }
            setEnabled(false);
            Activity activity = getActivity();
            if (activity instanceof AppContext) {
                ((AppContext) activity).getOnBackPressedDispatcher().onBackPressed();
            }
            updateEnabledState();
        }
    }

    public final BackCallbackHolder backPressedCallback = new BackCallbackHolder();

    /**
     * Whether the screen shows its own toolbar.
     */
    public boolean showsToolbar;
    public boolean toolbarEnabled;
    /**
     * Whether the toolbar offers back (up) navigation on this screen.
     */
    public boolean enableBack;
    /**
     * Set by screens whose state is kept while they are not shown.
     */
    public boolean retainState;
    /**
     * Set once the screen has set up its model and title.
     */
    public boolean initialized;
    /**
     * Set on the first screen of a navigation stack.
     */
    public boolean root;
    /**
     * Set on screens that host other screens as sub views.
     */
    public boolean composite;
    public boolean hasMenuActions;

    public ViewSwitcher viewSwitcher;
    public BackDispatcher parentScreen;

    public final List<BackDispatcher> subViews = new ArrayList<>();
    public final List<ToolbarButton> menuActions = new ArrayList<>();
    public final List<Runnable> queuedActions = new ArrayList<>();

    private String title;
    private int titleResId;
    private TooltipBuilder tooltipBuilder;

    public BackDispatcher() {
    }

    /**
     * A screen made for the host's activity; it is shown there once attached.
     */
    public BackDispatcher(ScreenHost host) {
        this();
    }

    // ---- title

    public void setTitle(@StringRes int titleResId) {
        this.titleResId = titleResId;
        this.title = null;
        onTitleChanged();
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleResId = 0;
        onTitleChanged();
    }

    public String getTitle() {
        if (title == null && titleResId != 0 && getContext() != null) {
            return getContext().getString(titleResId);
        }
        return title;
    }

    private void onTitleChanged() {
        Activity activity = getActivity();
        if (activity instanceof AppContext && isAdded()) {
            ((AppContext) activity).refreshScreenState();
        }
    }

    // ---- how the screen is shown

    public boolean supportsNavigationDrawer() {
        return root;
    }

    public boolean showsDialogOnTablets() {
        return false;
    }

    public boolean supportsBottomNavigation() {
        return root;
    }

    /**
     * Whether the banner of a running navigation may show over this screen.
     */
    public boolean supportsNavigationBanner() {
        return true;
    }

    /**
     * A screen that brings its own toolbar hides the app bar while shown.
     */
    public boolean hidesAppBarOnShow() {
        return toolbarEnabled;
    }

    /**
     * Whether back first goes through states of this screen (its own back handling is set).
     */
    public boolean hasInternalBackStates() {
        return backPressedCallback.callback != null;
    }

    // ---- view switcher

    public ViewSwitcher getViewSwitcher() {
        if (viewSwitcher != null) {
            return viewSwitcher;
        }
        if (parentScreen != null) {
            return parentScreen.getViewSwitcher();
        }
        Activity activity = getActivity();
        if (activity instanceof AppContext) {
            return ((AppContext) activity).screenNavigation;
        }
        return null;
    }

    public ViewSwitcher getNavigation() {
        return getViewSwitcher();
    }

    public ViewSwitcher getAppNavigation() {
        return getViewSwitcher();
    }

    public ViewSwitcher getScreenNavigation() {
        return getViewSwitcher();
    }

    public NavigationHost getSwitcher() {
        return getViewSwitcher();
    }

    /**
     * The tooltips of this screen; null while it is not attached to an activity.
     */
    public TooltipBuilder getTooltipBuilder() {
        if (tooltipBuilder == null && getActivity() != null) {
            tooltipBuilder = new TooltipBuilder(getActivity());
        }
        return tooltipBuilder;
    }

    /**
     * Shows this screen through the switcher; without one, as a dialog over the activity.
     */
    public void show(FragmentActivity activity, ViewSwitcher switcher) {
        if (switcher != null) {
            switcher.showScreen(this, 7);
        } else {
            show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Shows the screen on top of this one; results come back through the switcher's result
     * listeners.
     */
    public void startForResult(BackDispatcher screen, int flags) {
        getViewSwitcher().showScreen(screen, flags);
    }

    // ---- sub views

    /**
     * Makes the screen a part of this one: it shares this screen's view switcher and menu.
     */
    public void attachSubView(BackDispatcher subView) {
        if (subView != null && !subViews.contains(subView)) {
            subViews.add(subView);
            subView.parentScreen = this;
            invalidateMenu();
        }
    }

    public void detachSubView(BackDispatcher subView) {
        if (subView != null && subViews.remove(subView)) {
            subView.parentScreen = null;
            invalidateMenu();
        }
    }

    // ---- deferred actions

    /**
     * Runs the action once the screen is attached to its activity: at once when it already is,
     * otherwise from {@link #onAttach}.
     */
    public void queueAction(Runnable action) {
        if (isAdded()) {
            action.run();
        } else {
            queuedActions.add(action);
        }
    }

    /**
     * Runs the task on a background thread.
     */
    public void runAsync(Runnable task) {
        ConcurrencyUtils.runOnBackgroundThread(task);
    }

    /**
     * Installs the back handling of the screen; the action usually sets a {@link BackCallback}
     * on {@link #backPressedCallback} and needs the activity, so it is queued.
     */
    public void setBackAction(Runnable action) {
        queueAction(action);
    }

    /**
     * Goes back from this screen: its own back callback first, then the previous screen.
     */
    public void handleBackAction() {
        BackCallback callback = backPressedCallback.callback;
        if (callback != null && callback.run()) {
            return;
        }
        ViewSwitcher switcher = getViewSwitcher();
        if (switcher instanceof ScreenNavigation) {
            ((ScreenNavigation) switcher).goBack();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        List<Runnable> actions = new ArrayList<>(queuedActions);
        queuedActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    // ---- menu

    public <T extends ToolbarButton> T addMenuAction(T action) {
        menuActions.add(action);
        hasMenuActions = true;
        invalidateMenu();
        return action;
    }

    public SimpleMenuAction addSimpleMenuAction(@StringRes int titleResId, int priority, Runnable action) {
        return addMenuAction(new SimpleMenuAction(titleResId, 0, priority, action));
    }

    public SimpleMenuAction addSimpleMenuAction(@StringRes int titleResId, int iconResId, int priority, Runnable action) {
        return addMenuAction(new SimpleMenuAction(titleResId, iconResId, priority, action));
    }

    /**
     * The menu actions of this screen and of its sub views.
     */
    public List<ToolbarButton> getMenuActions() {
        List<ToolbarButton> actions = new ArrayList<>(menuActions);
        for (BackDispatcher subView : subViews) {
            actions.addAll(subView.getMenuActions());
        }
        return actions;
    }

    private void invalidateMenu() {
        if (parentScreen != null) {
            parentScreen.invalidateMenu();
            return;
        }
        setHasOptionsMenu(hasMenuActions || !subViews.isEmpty());
        Activity activity = getActivity();
        if (activity != null) {
            AppUtils.runOnUiThread(new app.activity.DispatchTask(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasMenuActions || !subViews.isEmpty());
        // Until here the screen counts as a dialog and a title resource has no context: the
        // toolbar takes the title set before (in the constructor or onAttach) only now.
        onTitleChanged();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        for (ToolbarButton action : getMenuActions()) {
            action.addTo(requireContext(), menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        for (ToolbarButton action : getMenuActions()) {
            if (action.menuItem == item || action.getItemId() == item.getItemId()) {
                action.runAction();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
