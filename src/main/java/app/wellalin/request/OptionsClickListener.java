package app.wellalin.request;

import android.view.View;

import app.actions2.ActionRunner;

/**
 * The options controls of the station table request screen: open the options screen.
 */
public final class OptionsClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;
    public final int source;

    public OptionsClickListener(WellaLinRequestFragment fragment, int source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        new ActionRunner(fragment).run();
    }
}
