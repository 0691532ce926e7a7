package handlers;

import android.view.View;

import app.screens.OptionsFragment;
import app.screens.ProfileListFragment;

import requestprofiles.ProfileManager;

/**
 * Click actions of the options and profile list screens, chosen by constructor: 0 saves the
 * options and goes back, 1 undoes the deletion of a profile.
 */
public final class ClickAction implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickAction(OptionsFragment<?> fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public ClickAction(ProfileListFragment.ProfileItemHandler handler) {
        this.kind = 1;
        this.target = handler;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((OptionsFragment<?>) target).saveAndGoBack();
                break;
            default:
                ProfileManager.getInstance().undoRemove();
                ((ProfileListFragment.ProfileItemHandler) target).outer.adapter.notifyDataSetChanged();
                break;
        }
    }
}
