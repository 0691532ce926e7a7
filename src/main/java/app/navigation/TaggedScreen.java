package app.navigation;

import android.app.Activity;
import android.content.Context;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.NavigationAction;

import screen.BackDispatcher;

/**
 * A navigation action that opens a screen stack of its own; the tag names the stack.
 */
public abstract class TaggedScreen extends NavigationAction {

    protected TaggedScreen(String tag, int title, int icon) {
        super(tag, title, icon);
    }

    /**
     * Creates the first screen of the stack.
     */
    public abstract BackDispatcher createScreen(Context context);

    /**
     * Shows the first screen as the new root of the view switcher.
     */
    @Override
    public void execute(Activity activity, ViewSwitcher viewSwitcher) {
        BackDispatcher screen = createScreen(activity);
        screen.root = true;
        viewSwitcher.showWithState(screen, this, 12);
    }
}
