package app.navigation;

import androidx.annotation.Nullable;

import app.activity.AppMenuAction;
import kotlin.jvm.functions.Function0;

/**
 * Builds an entry of the navigation menu: the action it runs and, for entries that show a screen,
 * how to create the screen.
 */
public class NavigationEntryBuilder {
    @Nullable
    public AppMenuAction action;
    @Nullable
    public Function0<?> screenFactory;

    public NavigationEntryBuilder setAction(@Nullable AppMenuAction action) {
        this.action = action;
        return this;
    }

    public NavigationEntryBuilder setScreenFactory(@Nullable Function0<?> screenFactory) {
        this.screenFactory = screenFactory;
        return this;
    }
}
