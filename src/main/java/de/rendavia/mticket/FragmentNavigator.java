package de.rendavia.mticket;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.tickeos.mobile.android.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class to encapsulate content change logic and state restoring for fragment navigation
 */
public class FragmentNavigator {

    /**
     * Key under which saveState stores the root fragment. The class-name prefix keeps it from
     * clashing with other entries in the same Bundle.
     */
    private static final String INIT_FRAGMENT_KEY = FragmentNavigator.class.getName() + ".INIT_FRAGMENT";

    /**
     * While true, commits and pops are not run. Only the latest request is kept in
     * pendingNavigation, so a later call overwrites an earlier one until executePendingNavigation
     * replays it.
     */
    private boolean deferred = false;

    /**
     * When false, commits run without the slide animations.
     */
    private boolean animated = true;

    private boolean stateSaved;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Set once a root fragment exists. After that, addFragment behaves like showFragment.
     */
    private boolean fragmentAdded = false;
    private PendingNavigation pendingNavigation;

    public FragmentNavigator(Context context, FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Commits a new fragment to be shown.
     *
     * @param fragment       the target fragment
     * @param targetFragment the fragment that gets the new fragment's result, may be null
     * @param requestCode    the request code of that result
     * @param args           the arguments bundle
     * @param addToBackstack true, if the fragment should be added to the backstack
     * @param tag            tag to identify the fragment, also used as back stack name. can be null.
     * @param containerId    the id to add to, or -1 to replace the content of the default container.
     */
    public void commitFragment(Fragment fragment, final Fragment targetFragment, final int requestCode, Bundle args, boolean addToBackstack, String tag, int containerId) {
        final Fragment target = fragment.getTargetFragment();
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, requestCode);
        }

        // A deferred request keeps only fragment, args, back stack flag and tag. The replay goes
        // through showFragment, so it always replaces in the default container and drops an
        // explicit containerId.
        if (!deferred) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animated) {
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            // Merges into existing arguments; keys in args overwrite equal keys already there.
            if (args != null) {
                if (null != fragment.getArguments()) {
                    fragment.getArguments().putAll(args);
                } else {
                    fragment.setArguments(args);
                }
            }

            // Looked up by reflection so this still runs when the transaction class declares no
            // such method. Any failure is only logged and the commit goes ahead.
            try {
                Class<?> myClazz = Class.forName(transaction.getClass().getName());
                Method meth = myClazz.getDeclaredMethod("setAllowOptimization", Boolean.TYPE);
                meth.invoke(transaction, Boolean.valueOf(true));
            } catch (ClassNotFoundException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (NoSuchMethodException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (IllegalArgumentException e) {
                LogCat.v("EosFragmentManager", "setAllowOptimization " + e.getMessage());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // -1 replaces the default container's content. Any other id adds on top and keeps what
            // is already shown there.
            if(containerId != -1) {
                transaction.add(containerId, fragment, tag);
            } else {
                transaction.replace(this.containerId, fragment, tag);
            }
            // The tag doubles as the back stack name, which popBackStackTo and getTopFragment rely
            // on.
            if (addToBackstack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        } else {
            pendingNavigation = new PendingNavigation(fragment, addToBackstack, tag, args, PendingNavigation.SHOW_FRAGMENT);
        }
    }

    /**
     * The first call adds the root directly, ignoring deferred and addToBackstack, and records it
     * for saveState. Later calls go through commitFragment.
     */
    public void addFragment(Fragment activeFragment, Bundle args, boolean addToBackstack, String tag) {
        if (fragmentAdded) {
            commitFragment(activeFragment, null, 0, args, addToBackstack, tag, -1);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (args != null) {
                if (null != activeFragment.getArguments()) {
                    activeFragment.getArguments().putAll(args);
                } else {
                    activeFragment.setArguments(args);
                }

            }

            // The root gets no back stack entry, so popping all entries leaves it in place.
            transaction.add(this.containerId, activeFragment, tag);
            transaction.commit();

            currentFragment = activeFragment;
            fragmentAdded = true;
        }
    }

    /**
     * Popping the first entry inclusively removes every entry and leaves only the root. When
     * deferred, nothing happens and nothing is queued.
     */
    public void popToRoot() {
        if (fragmentManager.getBackStackEntryCount() > 0 && !deferred) {
            int backStackId = fragmentManager.getBackStackEntryAt(0).getId();
            fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void popBackStack() {
        if (!deferred) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Returns false when deferred; nothing is queued then.
     */
    public boolean popAllEntries() {
        if (!deferred) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }

        return false;
    }

    public void setStateSaved(boolean stateSaved) {
        this.stateSaved = stateSaved;
    }

    public void showFragment(Fragment activeFragment, Bundle args, boolean addToBackstack, String tag) {
        commitFragment(activeFragment, null, 0, args, addToBackstack, tag, -1);
    }

    /**
     * Same as commitFragment.
     */
    public void showFragment(Fragment fragment, Fragment targetFragment, int requestCode, Bundle args, boolean addToBackstack, String tag, int containerId) {
        commitFragment(fragment, targetFragment, requestCode, args, addToBackstack, tag, containerId);
    }

    /**
     * Pops the top back stack entry; nothing happens while deferred.
     */
    public void popFragment() {
        popBackStack();
    }

    /**
     * Pops back to the entry named tag, see popBackStackTo.
     */
    public void popTo(String tag, int flags) {
        popBackStackTo(tag, flags);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Detaches and re-attaches the fragment on top (the root when the back stack is empty), so its
     * view is built again from fresh data. Skipped while the state is saved.
     */
    public void rebuild() {
        Fragment fragment = getBackStackEntryCount() > 0 ? getTopFragment() : currentFragment;
        if (fragment != null && fragment.isAdded() && !stateSaved) {
            fragmentManager.beginTransaction().detach(fragment).commit();
            fragmentManager.beginTransaction().attach(fragment).commit();
        }
    }

    /**
     * The shop screen on top: the fragment of the top back stack entry, or the root when the back
     * stack is empty. Null when that fragment is not a shop screen.
     */
    public ActivityHost getCurrent() {
        Fragment fragment = getBackStackEntryCount() > 0 ? getTopFragment() : currentFragment;
        return fragment instanceof ActivityHost ? (ActivityHost) fragment : null;
    }

    /**
     * True when no root fragment was recorded, so saveState cannot store the stack.
     */
    public boolean isStateLost() {
        return !fragmentAdded;
    }

    /**
     * Runs even while deferred; returns the commit id.
     */
    public int replaceWithBackStack(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(this.containerId, fragment, tag);
        transaction.addToBackStack(tag);
        return transaction.commit();
    }

    public @Nullable
    Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public Fragment getFragmentFromBundle(Bundle b, String key) {
        return fragmentManager.getFragment(b, key);
    }

    public void putFragmentInBundle(Bundle bundle, String key, Fragment fragment) {
        fragmentManager.putFragment(bundle, key, fragment);
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public void executePendingNavigation() {

        // Cleared first, because showFragment and popToRoot would otherwise defer or skip again.
        this.deferred = false;

        if (pendingNavigation != null) {
            switch (pendingNavigation.getAction()) {
                case PendingNavigation.SHOW_FRAGMENT:
                    showFragment(pendingNavigation.getFragment(), pendingNavigation.getArguments(), pendingNavigation.isAddToBackStack(),
                            pendingNavigation.getTag());
                    break;
                case PendingNavigation.POP_TO:
                    String tag = pendingNavigation.getTag();
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);

                    if (fragment == null) {
                        // cancel if fragment is not in backstack
                        break;
                    }

                    int flags = 0;
                    if (pendingNavigation.getArguments() != null) {
                        // Flags stored by popBackStackTo.
                        flags = pendingNavigation.getArguments().getInt("popBackStack_Flags");
                    }
                    fragmentManager.popBackStack(pendingNavigation.getTag(), flags);

                    break;
                case PendingNavigation.POP_TO_ROOT:
                    popToRoot();
                    break;
            }
        }

        // Cleared even when a POP_TO was cancelled, so a stale request never runs later.
        pendingNavigation = null;
    }

    public void popBackStackTo(String tag, int flags) {

        if (!deferred) {
            fragmentManager.popBackStack(tag, flags);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("popBackStack_Flags", flags);
            pendingNavigation = new PendingNavigation(null, false, tag, bundle, PendingNavigation.POP_TO);
        }
    }

    public int getBackStackEntryCount() {
        return fragmentManager.getBackStackEntryCount();

    }

    /**
     * Finds the fragment whose tag equals the name of the last back stack entry. This only works
     * for entries whose name matches their fragment's tag, as commitFragment creates them. With an
     * empty back stack it is the root.
     */
    public Fragment getTopFragment() {
        String tag = "";

        int count = fragmentManager.getBackStackEntryCount();
        if (count == 0) {
            return currentFragment;
        }
        FragmentManager.BackStackEntry backEntry = null;

        if (count > 0) {
            backEntry = fragmentManager.getBackStackEntryAt(count - 1);
        }

        if (backEntry != null) {
            tag = backEntry.getName();
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        return fragment;
    }

    /**
     * Restores the initial fragment from the saved state. If it is not the expected root fragment,
     * the whole backstack is popped.
     *
     * @param savedInstanceState savedInstanceState
     * @return true if the state has been restored
     */
    public boolean restoreState(Bundle savedInstanceState) {
        // savedInstanceState must not be null. If the restored root's tag is not the one expected
        // for the active backend, the whole back stack is popped and fragmentAdded reset, so the
        // next addFragment adds a fresh root.
        if (savedInstanceState.containsKey(INIT_FRAGMENT_KEY)) {
            currentFragment = fragmentManager.getFragment(savedInstanceState, INIT_FRAGMENT_KEY);
            fragmentAdded = true;

            if (BackendRegistry.getActiveBackend().hasDashboard()) {
                if (!"DashboardFragment".equals(currentFragment.getTag())) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentAdded = false;
                }
            } else {
                if (!"TicketListPagerFragment".equals(currentFragment.getTag())) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentAdded = false;
                }
            }
        }

        return fragmentAdded;
    }

    public void saveState(Bundle outState) {
        // in case methods executed when fragment isn't added we have to skip saving this state
        if (fragmentAdded && !stateSaved) {
            fragmentManager.putFragment(outState, INIT_FRAGMENT_KEY, currentFragment);
        }
    }

    public boolean isStateSaved() {
        return stateSaved;
    }
}
