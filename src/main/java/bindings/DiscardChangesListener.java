/*
 * Works as a dialog button listener. Whichever button it is attached to, it asks the fragment's
 * navigation, cast to ScreenNavigation, to go back, and does nothing else.
 */
package bindings;

import android.content.DialogInterface;

import app.screens.OptionsFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Leaves an options screen without saving its changes.
 */
public class DiscardChangesListener implements DialogInterface.OnClickListener {

    public final OptionsFragment<?> fragment;

    public DiscardChangesListener(OptionsFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ScreenNavigation) fragment.getNavigation()).goBack();
    }
}
