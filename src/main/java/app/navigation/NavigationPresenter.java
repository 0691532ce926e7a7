package app.navigation;

import androidx.annotation.NonNull;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.screennavigation.ScreenNavigation;

import kotlin.jvm.functions.Function0;

/**
 * Shows content given as a view action in a screen navigation: a screen is shown on top of the
 * current stack, a hide action goes back.
 */
public class NavigationPresenter {

    @NonNull
    public final ScreenNavigation navigation;

    public NavigationPresenter(@NonNull ScreenNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * Shows the content only if it is a screen not yet shown; returns whether it did.
     */
    public boolean tryShow(@NonNull Function0<? extends ViewSwitcher.ViewAction> content) {
        ViewSwitcher.ViewAction action = content.invoke();
        if (action instanceof ViewSwitcher.ViewAction.ShowView) {
            ViewSwitcher.ViewAction.ShowView showView = (ViewSwitcher.ViewAction.ShowView) action;
            if (navigation.getScreens().contains(showView.fragment)) {
                return false;
            }
            navigation.push(showView.fragment, 7);
            return true;
        }
        return false;
    }

    /**
     * Shows the content: a screen is pushed, a hide action goes back.
     */
    public void show(@NonNull Function0<? extends ViewSwitcher.ViewAction> content) {
        ViewSwitcher.ViewAction action = content.invoke();
        if (action instanceof ViewSwitcher.ViewAction.ShowView) {
            navigation.push(((ViewSwitcher.ViewAction.ShowView) action).fragment, 7);
        } else {
            navigation.goBack();
        }
    }
}
