package tariff;

import filter.ConnectionFilterWrapper;

/**
 * Runs a fare search in the background and hands its request to the task that shows it.
 */
public class TariffSearchRunnable implements Runnable {
    public final ConnectionFilterWrapper filter;
    public final TariffSearchResult result;
    public final TariffSearchTask task;

    public TariffSearchRunnable(ConnectionFilterWrapper filter, TariffSearchResult result, TariffSearchTask task) {
        this.filter = filter;
        this.result = result;
        this.task = task;
    }

    @Override
    public void run() {
        task.show(filter.request);
    }
}
