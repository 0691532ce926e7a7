/*
 * Pairs a list of log messages with the HTTP response status of their send; the list is stored and
 * returned by reference, without copying.
 */
package de.rendavia.mticket.logging;

import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.List;

public class LogBatch {

    private HttpResponseStatus status;
    private List<BaseGelfMessage> logs;

    public LogBatch() {

    }

    public void setLogs(List<BaseGelfMessage> logs) {
        this.logs = logs;
    }

    public List<BaseGelfMessage> getLogs() {
        return this.logs;
    }

    public HttpResponseStatus getStatus() {
        return status;
    }

    public void setStatus(HttpResponseStatus status) {
        this.status = status;
    }
}
