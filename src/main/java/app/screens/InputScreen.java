package app.screens;

import android.view.View;

import screen.BackDispatcher;

/**
 * A screen with one text input that gets the focus and the keyboard when shown.
 */
public class InputScreen extends BackDispatcher {

    public View inputView;
}
