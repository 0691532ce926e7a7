package de.talnolor.app.menu.actions;

import app.navigation.TaggedScreen;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;

import screen.ToolbarButton;

/**
 * A toolbar entry that switches to the navigation stack of a {@link TaggedScreen}.
 */
public class ShowStackMenuAction extends ToolbarButton {

    /**
     * Gives the view switcher in which the stack is shown.
     */
    public interface ViewNavigationProvider {
        ViewSwitcher getViewNavigation();
    }

    public final ViewNavigationProvider provider;
    public final TaggedScreen stack;

    public ShowStackMenuAction(int id, ViewNavigationProvider provider, TaggedScreen stack) {
        super(id, stack.getTitle(), stack.getIcon(), 0, null);
        this.provider = provider;
        this.stack = stack;
    }

    @Override
    public void execute() {
        ViewSwitcher viewSwitcher = provider.getViewNavigation();
        if (viewSwitcher instanceof ScreenNavigation) {
            ((ScreenNavigation) viewSwitcher).navigate(stack);
        }
    }
}
