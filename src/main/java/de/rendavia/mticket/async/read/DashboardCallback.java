package de.rendavia.mticket.async.read;

/**
 * Interface for enabling tasks which implement this interface as callback on the dashboard
 * to execute their onPostExecute method on completion.
 */
public interface DashboardCallback {
}
