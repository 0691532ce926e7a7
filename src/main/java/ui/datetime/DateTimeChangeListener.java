/*
 * Receives a picked date and a departure flag from a date selection dialog and routes them to one
 * of two owners, chosen by the constructor used. For a presenter's click listener it updates the
 * mode, date, display and request filter. For a push subscription fragment it posts the date to
 * the view model and, for interval subscriptions, also posts an adjusted date when the gap from
 * the reference date falls outside the app's interval bounds.
 */
package ui.datetime;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.request.Filter;

import app.data.DateAndTime;

import app.activity.AppFeatures;

import app.push.subscriptions.PushSubscriptionFragment;

import pushviewmodel.PushSubscriptionViewModel;

import datepicker.DateSelectionListener;

/**
 * Listen for user's selection of a departure or arrival date.
 */
public final class DateTimeChangeListener implements DateSelectionListener {

    /**
     * 0 means owner is a DateTimeClickListener and 1 means a PushSubscriptionFragment; only the
     * constructors set it, and onDateSelected casts owner according to it.
     */
    public final int kind;
    public final Object owner;

    public DateTimeChangeListener(DateTimePresenter.DateTimeClickListener listener) {
        super();
        this.kind = 0;
        this.owner = listener;
    }

    public DateTimeChangeListener(PushSubscriptionFragment fragment) {
        super();
        this.kind = 1;
        this.owner = fragment;
    }

    @Override
    public final void onDateSelected(DateAndTime connection, boolean associatedUsingNotice) {
        switch (kind) {
            case 0: {
                DateTimePresenter.DateTimeClickListener listener = (DateTimePresenter.DateTimeClickListener)owner;
                // Writes the mode straight to DepartureMode rather than through
                // presenter.setDeparture, so the refresh comes from the calls below.
                listener.presenter.departureMode.setDeparture(associatedUsingNotice);
                listener.presenter.setDateTime(connection);
                listener.presenter.updateDisplay();
                // A presenter built without a filter skips the change notification.
                Filter filter = listener.presenter.requestFilter;
                if (filter != null) {
                    filter.notifyChange(Filter.Scope.ANY);
                }
                return;
            }
            case 1: {
                PushSubscriptionFragment fragment = (PushSubscriptionFragment)owner;
                PushSubscriptionViewModel viewModel = fragment.viewModel;

                if (viewModel.aboLiveData.getValue() instanceof IntervalPushAbo) {
                    int minInterval = AppFeatures.instance.getMinimumInterval();
                    int maxInterval = AppFeatures.instance.getMaximumInterval();
                    DateAndTime referenceDate = viewModel.referenceDate.getValue();
                    if (referenceDate == null) {
                        referenceDate = connection;
                    }
                    // Works on a copy so that moving it back 24 hours never changes the view
                    // model's reference date.
                    DateAndTime reference = new DateAndTime(referenceDate);
                    boolean isLater = DateAndTime.isAfter(connection, reference, false, 2);
                    if (isLater) {
                        reference.addHours(-24);
                    }
                    // The adjusted date is the selection minus the bound that was crossed. With a
                    // maximum of 120 minutes exceeded and a selection at 11:00, adjustedDate gets
                    // 09:00; below a minimum of 15 it would get 10:45.
                    if (connection.minutesSince(reference) > maxInterval) {
                        DateAndTime conn = new DateAndTime(connection);
                        conn.addMinutes(-maxInterval);
                        viewModel.adjustedDate.postValue(conn);
                    } else if (connection.minutesSince(reference) < minInterval) {
                        DateAndTime conn = new DateAndTime(connection);
                        conn.addMinutes(-minInterval);
                        viewModel.adjustedDate.postValue(conn);
                    }
                }
                // selectedDate is posted for every selection, after any adjusted date, whether or
                // not the subscription is interval based.
                viewModel.selectedDate.postValue(connection);
                return;
            }
        }
    }
}
