/*
 * Lets any Runnable serve as a view click listener: each onClick calls the stored action's run
 * once.
 */
package widget;

import android.view.View;

/**
 * Runs the given action on click.
 */
public class RunnableClickListener implements View.OnClickListener {

    public final Runnable action;

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
