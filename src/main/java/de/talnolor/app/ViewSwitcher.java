/*
 * Declares the contract that a screen host implements to show, replace and remove screens
 * (BackDispatcher instances) in container views, and to keep track of a selected and a pending
 * tagged screen. ViewAction models two outcomes: Hide, a stateless action with a shared INSTANCE,
 * and ShowView, which carries the screen to show and compares by that screen. Navigation members
 * come from the extended NavigationHost.
 */
package de.talnolor.app;

import androidx.annotation.NonNull;

import java.util.Objects;

import app.navigation.TaggedScreen;

import screen.BackDispatcher;

public interface ViewSwitcher extends NavigationHost {
    enum ViewMode {
        MAIN, DETAILS
    }

    abstract class ViewAction {
        public ViewAction() {
        }

        /**
         * Hide does not override equals, so an instance made with the public constructor is not
         * equal to INSTANCE; compare against INSTANCE only when INSTANCE is what was used.
         */
        public static final class Hide extends ViewAction {

            public static final Hide INSTANCE = new Hide();

            public Hide() {
                super();
            }

            @NonNull
            @Override
            public String toString() {
                return "Hide";
            }
        }

        public static final class ShowView extends ViewAction {

            /**
             * The screen to show; it may be null, which equals and hashCode both allow.
             */
            public final BackDispatcher fragment;

            public ShowView(BackDispatcher talnolorView) {
                this.fragment = talnolorView;
            }

            @NonNull
            @Override
            public String toString() {
                return "ShowView(" + fragment + ')';
            }

            @Override
            public boolean equals(Object o) {
                // Two ShowView actions are equal when their screens are equal, and two null
                // screens also count as equal; hashCode uses the same field, so the two methods
                // agree.
                if (this != o) {
                    if (o instanceof ShowView) {
                        ShowView showView = (ShowView) o;
                        if (Objects.equals(fragment, showView.fragment)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return (fragment != null ? fragment.hashCode() : 0);
            }
        }
    }

    BackDispatcher getView(boolean includeCurrentFragment);

    void showFragment(BackDispatcher talnolorFragment, int fragmentContainer);

    void clearBackStack();

    void removeFragment(BackDispatcher talnolorFragment);

    void setSelection(TaggedScreen selection);

    TaggedScreen getSelection();

    void setPending(TaggedScreen taggedScreen);

    TaggedScreen getPending();

    void showWithState(BackDispatcher talnolorFragment, TaggedScreen state, int fragmentContainer);

    void showScreen(BackDispatcher talnolorFragment, TaggedScreen state, int fragmentContainer);

    void navigateTo(BackDispatcher talnolorFragment, int fragmentContainer);

    void showScreen(BackDispatcher talnolorFragment, int fragmentContainer);

    /**
     * The navigation action whose screens are shown.
     */
    TaggedScreen getNavigationAction();

}
