package tasks;

import app.connection.details.ConnectionRequester;

import info.InfoPagerScreen;

/**
 * Follow-up work chosen by constructor: 0 runs the connection request again (e.g. after the sort
 * order changed), 1 shows the next page of an info pager.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(ConnectionRequester requester) {
        this.kind = 0;
        this.target = requester;
    }

    public TaskRunnable(InfoPagerScreen screen) {
        this.kind = 1;
        this.target = screen;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((ConnectionRequester) target).request();
        } else {
            ((InfoPagerScreen) target).showNextPage();
        }
    }
}
