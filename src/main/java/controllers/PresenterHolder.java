package controllers;

import app.presenter.Presenter;

/**
 * Gives a view access to its presenter.
 */
public class PresenterHolder {

    public final Presenter presenter;

    public PresenterHolder(Presenter presenter) {
        this.presenter = presenter;
    }
}
