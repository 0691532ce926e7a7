package de.rendavia.mticket.async.read;

/**
 * Interface for enabling tasks which implement this interface as callback to
 * execute their onPostExecute method on the dashboard using a group list.
 */
public interface DashboardGroupCallback {
}
