package de.rendavia.mticket.request;

/**
 * Receives the status of a failed shop request; the shop's {@link ErrorListener} under the name
 * that the planner's callbacks implement.
 */
public interface f_2 extends ErrorListener {
}
