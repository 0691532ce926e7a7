package de.talnolor.app.menu;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import de.talnolor.app.ViewSwitcher;

/**
 * An entry of the app's navigation: a tag that names it, a title and an icon, and what it does
 * when chosen.
 */
public abstract class NavigationAction {

    public final String tag;
    @StringRes
    public final int title;
    @DrawableRes
    public final int icon;

    protected NavigationAction(String tag, @StringRes int title, @DrawableRes int icon) {
        this.tag = tag;
        this.title = title;
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public abstract void execute(Activity activity, ViewSwitcher viewSwitcher);

    @Override
    public String toString() {
        return tag;
    }
}
