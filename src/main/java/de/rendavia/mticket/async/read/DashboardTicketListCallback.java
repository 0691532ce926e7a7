package de.rendavia.mticket.async.read;

/**
 * Interface for enabling tasks which implement this interface as callback to execute their
 * onPostExecute method on the dashboard using a ticket/meta list.
 */
public interface DashboardTicketListCallback {
}
