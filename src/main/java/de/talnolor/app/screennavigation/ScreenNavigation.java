package de.talnolor.app.screennavigation;

import android.os.Bundle;
import android.os.Looper;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import app.dataflow.observer.ResultListener;
import app.navigation.NavigationPresenter;
import app.navigation.TaggedScreen;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.dataflow.ScopedViewModelHost;
import de.talnolor.utils.AppUtils;

import kotlin.jvm.functions.Function1;

import menu.ScreenChangeListener;

import screen.BackDispatcher;

/**
 * Shows the app's screens in the activity's content container and keeps their back stack. Each
 * stack belongs to a navigation action ({@link TaggedScreen}); choosing another action starts a
 * new stack.
 * <p>
 * The int passed with a screen holds flags: {@link #FLAG_KEEP_STACK} keeps the screens below,
 * {@link #FLAG_ANIMATE} animates the change, {@link #FLAG_SHOW} brings the screen to the front
 * and {@link #FLAG_NEW_STACK} drops the current stack first. 7 pushes a screen, 12 starts a new
 * stack with it.
 */
public class ScreenNavigation implements ViewSwitcher {

    public static final int FLAG_KEEP_STACK = 1;
    public static final int FLAG_ANIMATE = 2;
    public static final int FLAG_SHOW = 4;
    public static final int FLAG_NEW_STACK = 8;

    /**
     * One screen on the back stack and the action it was shown for.
     */
    public static final class Entry {
        public final BackDispatcher screen;
        public final TaggedScreen action;
        public final boolean dialog;

        Entry(BackDispatcher screen, TaggedScreen action, boolean dialog) {
            this.screen = screen;
            this.action = action;
            this.dialog = dialog;
        }
    }

    public final FragmentActivity activity;
    public final int containerId;
    public final List<Entry> backStack = new ArrayList<>();

    /**
     * The navigation action whose stack is shown.
     */
    public TaggedScreen currentAction;
    public TaggedScreen pending;
    /**
     * The action shown when nothing else is.
     */
    public TaggedScreen defaultScreen;
    /**
     * The action shown first.
     */
    public TaggedScreen startScreen;
    /**
     * The stack that back leads to from the root of any other stack.
     */
    public TaggedScreen mainStack;
    /**
     * Told whenever the screen shown changes.
     */
    public ScreenChangeListener screenChangeListener;

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            goBack();
        }
    };

    public ScreenNavigation(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    // ---- showing screens

    /**
     * Shows the screen; with an action, the action becomes the current one.
     */
    @Override
    public void showScreen(BackDispatcher screen, TaggedScreen action, int flags) {
        if (screen == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        if (action != null) {
            currentAction = action;
        }
        if ((flags & FLAG_NEW_STACK) != 0 || (flags & FLAG_KEEP_STACK) == 0) {
            removeAll(manager);
        }
        Entry previous = top();
        boolean dialog = AppUtils.isTabletLayout && screen.showsDialogOnTablets();
        screen.viewSwitcher = this;
        backStack.add(new Entry(screen, currentAction, dialog));
        if (dialog) {
            screen.show(manager, null);
        } else {
            if (previous != null && previous.dialog && previous.screen.isAdded()) {
                previous.screen.dismissAllowingStateLoss();
            }
            manager.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(containerId, screen)
                    .commitAllowingStateLoss();
        }
        onStackChanged();
    }

    @Override
    public void showScreen(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void showTaggedScreen(BackDispatcher screen, TaggedScreen action, int flags) {
        showScreen(screen, action, flags);
    }

    public void show(BackDispatcher screen, TaggedScreen action, int flags) {
        showScreen(screen, action, flags);
    }

    public void show(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void push(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void post(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    @Override
    public void navigateTo(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void navigate(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    public void navigate(BackDispatcher screen, TaggedScreen action, int flags) {
        showScreen(screen, action, flags);
    }

    public void navigateWithAction(BackDispatcher screen, TaggedScreen action, int flags) {
        showScreen(screen, action, flags);
    }

    /**
     * Starts the stack of the action with its first screen.
     */
    public void navigate(TaggedScreen action) {
        if (action != null) {
            action.execute(activity, this);
        }
    }

    /**
     * Switches to the stack of the action (the current one for null) and lets the block show
     * its content through a presenter.
     */
    public void navigate(TaggedScreen action, Function1 block) {
        if (action != null && action != currentAction) {
            navigate(action);
        }
        block.invoke(new NavigationPresenter(this));
    }

    @Override
    public void showFragment(BackDispatcher screen, int flags) {
        showScreen(screen, null, flags);
    }

    @Override
    public void showWithState(BackDispatcher screen, TaggedScreen state, int flags) {
        showScreen(screen, state, flags);
    }

    /**
     * Shows the start screen when nothing is shown yet.
     */
    public void setStartScreen(TaggedScreen startScreen) {
        this.startScreen = startScreen;
        if (backStack.isEmpty() && startScreen != null) {
            navigate(startScreen);
        }
    }

    // ---- going back

    /**
     * One step back: the screen below, or from the root of another stack the main stack.
     * Returns false when there is nowhere to go back to. Called from another thread, such as a
     * background task that ends its screen, it goes back on the main thread.
     */
    public boolean goBack() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppUtils.runOnUiThread(this::goBack);
            return true;
        }
        if (backStack.size() > 1) {
            pop();
            return true;
        }
        if (mainStack != null && currentAction != mainStack) {
            navigate(mainStack);
            return true;
        }
        return false;
    }

    public boolean back() {
        return goBack();
    }

    /**
     * Removes the top screen and shows the one below.
     */
    public void pop() {
        if (backStack.isEmpty()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Entry removed = backStack.remove(backStack.size() - 1);
        if (removed.dialog) {
            if (removed.screen.isAdded()) {
                removed.screen.dismissAllowingStateLoss();
            }
        } else {
            Entry below = topInContainer();
            if (below != null) {
                manager.beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(containerId, below.screen)
                        .commitAllowingStateLoss();
            } else {
                manager.beginTransaction().remove(removed.screen).commitAllowingStateLoss();
            }
            Entry uncovered = top();
            if (uncovered != null && uncovered.dialog && !uncovered.screen.isAdded()) {
                uncovered.screen.show(manager, null);
            }
        }
        Entry top = top();
        if (top != null && top.action != null) {
            currentAction = top.action;
        }
        onStackChanged();
    }

    /**
     * Pops back to the screen that waits for the result with this key; inclusive also removes
     * that screen.
     */
    public void popTo(String resultKey, boolean inclusive) {
        FragmentResultManager.LifecycleListener listener = FragmentResultManager.listeners.get(resultKey);
        if (listener == null) {
            return;
        }
        int index = indexOf(listener.lifecycleOwner);
        if (index < 0) {
            return;
        }
        int size = inclusive ? index : index + 1;
        while (backStack.size() > Math.max(size, 1)) {
            pop();
        }
    }

    @Override
    public void clearBackStack() {
        FragmentManager manager = activity.getSupportFragmentManager();
        removeAll(manager);
        onStackChanged();
    }

    @Override
    public void removeFragment(BackDispatcher screen) {
        int index = indexOf(screen);
        if (index < 0) {
            return;
        }
        if (index == backStack.size() - 1) {
            pop();
            return;
        }
        Entry removed = backStack.remove(index);
        if (removed.dialog && removed.screen.isAdded()) {
            removed.screen.dismissAllowingStateLoss();
        }
        onStackChanged();
    }

    // ---- results

    /**
     * The listener gets the result with this key; it belongs to the screen now on top.
     */
    public void setResultListener(String resultKey, ResultListener listener) {
        Entry top = top();
        LifecycleOwner owner = top != null ? top.screen : activity;
        FragmentResultManager.INSTANCE.registerListener(resultKey, owner, listener);
    }

    /**
     * Drops a result not yet delivered; with removeListener also the listener for it.
     */
    public void clearResult(String resultKey, boolean removeListener) {
        FragmentResultManager.pendingResults.remove(resultKey);
        if (removeListener) {
            FragmentResultManager.LifecycleListener listener = FragmentResultManager.listeners.remove(resultKey);
            if (listener != null) {
                listener.unregister();
            }
        }
    }

    // ---- state

    /**
     * The screen shown in the main area (MAIN) or, on tablets, the screen shown as a dialog over
     * it (DETAILS).
     */
    public BackDispatcher getScreen(ViewMode mode) {
        if (mode == ViewMode.DETAILS) {
            Entry top = top();
            return top != null && top.dialog ? top.screen : null;
        }
        Entry entry = topInContainer();
        return entry != null ? entry.screen : null;
    }

    /**
     * The top screen; with includeCurrentFragment a screen shown as a dialog counts too.
     */
    @Override
    public BackDispatcher getView(boolean includeCurrentFragment) {
        Entry entry = includeCurrentFragment ? top() : topInContainer();
        return entry != null ? entry.screen : null;
    }

    public int getBackStackSize() {
        return backStack.size();
    }

    @Override
    public void setSelection(TaggedScreen selection) {
        currentAction = selection;
        onStackChanged();
    }

    @Override
    public TaggedScreen getSelection() {
        return currentAction;
    }

    @Override
    public TaggedScreen getNavigationAction() {
        return currentAction;
    }

    @Override
    public void setPending(TaggedScreen taggedScreen) {
        pending = taggedScreen;
    }

    @Override
    public TaggedScreen getPending() {
        return pending;
    }

    /**
     * The screens on the stack, bottom first.
     */
    public List<BackDispatcher> getScreens() {
        List<BackDispatcher> screens = new ArrayList<>(backStack.size());
        for (Entry entry : backStack) {
            screens.add(entry.screen);
        }
        return screens;
    }

    // ---- internals

    private Entry top() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    private Entry topInContainer() {
        for (int i = backStack.size() - 1; i >= 0; i--) {
            if (!backStack.get(i).dialog) {
                return backStack.get(i);
            }
        }
        return null;
    }

    private int indexOf(Object screen) {
        for (int i = 0; i < backStack.size(); i++) {
            if (backStack.get(i).screen == screen) {
                return i;
            }
        }
        return -1;
    }

    private void removeAll(FragmentManager manager) {
        for (Entry entry : backStack) {
            if (entry.dialog && entry.screen.isAdded()) {
                entry.screen.dismissAllowingStateLoss();
            }
        }
        backStack.clear();
    }

    private void onStackChanged() {
        backCallback.setEnabled(backStack.size() > 1 || (mainStack != null && currentAction != mainStack));
        FragmentResultManager.INSTANCE.onItemsChanged(getScreens());
        new ViewModelProvider(activity).get(ScopedViewModelHost.class).onItemsChanged(getScreens());
        if (screenChangeListener != null) {
            screenChangeListener.onScreenChanged();
        }
    }
}
