/*
 * Holds one deferred navigation whose action code decides which fields matter. SHOW_FRAGMENT uses
 * the fragment, arguments, back stack flag and tag; POP_TO uses the tag and keeps the pop flags in
 * the arguments bundle; POP_TO_ROOT needs none of them.
 */
package de.rendavia.mticket;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Saves information necessary to execute a deferred fragment transaction.
 */
public class PendingNavigation {

    /**
     * These codes are compared in a switch, so each must stay distinct.
     */
    static final int SHOW_FRAGMENT = 0;
    static final int POP_TO = 1;
    static final int POP_TO_ROOT = 2;

    private Fragment fragment;
    private boolean addToBackStack;
    private String tag;
    private Bundle arguments;
    private int action;

    public PendingNavigation(Fragment fragment, boolean addToBackStack, String tag, Bundle arguments, int action) {
        this.fragment = fragment;
        this.addToBackStack = addToBackStack;
        this.tag = tag;
        this.arguments = arguments;
        this.action = action;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getAction() {
        return action;
    }

}
