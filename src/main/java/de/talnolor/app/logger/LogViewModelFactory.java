/*
 * Creates the view model when first needed. A ViewModelProvider scoped to the activity returns the
 * same LogDetailsViewModel for that activity on every call, so all pages share one entry.
 */
package de.talnolor.app.logger;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/**
 * Gives the activity's view model when it is first needed.
 */
public final class LogViewModelFactory implements Function0<LogDetailsViewModel> {

    public final LogDetailsActivity activity;

    public LogViewModelFactory(LogDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public LogDetailsViewModel invoke() {
        return new ViewModelProvider(activity).get(LogDetailsViewModel.class);
    }
}
