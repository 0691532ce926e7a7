/*
 * Holds the server-time anchor pair that ServerClock reads and writes.
 */
package de.rendavia.mticket.common;

public class ServerTimeState {

    /**
     * Both fields are static, so all instances share one pair, and constructing a new instance
     * overwrites the values every other instance sees.
     */
    private static long elapsedSystemTime;
    private static long serverTime;

    public ServerTimeState(long elapsedSystemTime, long serverTime) {
        ServerTimeState.elapsedSystemTime = elapsedSystemTime;
        ServerTimeState.serverTime = serverTime;
    }

    public long getElapsedSystemTime() {
        return elapsedSystemTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setElapsedSystemTime(long elapsedSystemTime) {
        ServerTimeState.elapsedSystemTime = elapsedSystemTime;
    }

    public void setServerTime(long serverTime) {
        ServerTimeState.serverTime = serverTime;
    }
}
