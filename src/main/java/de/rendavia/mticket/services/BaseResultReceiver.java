package de.rendavia.mticket.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * ResultReceiver for the results of a BaseHttpService.
 */
public abstract class BaseResultReceiver extends ResultReceiver {

    public BaseResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * The status a failing service put into the result data, or one built from the exception it
     * put there. Without either, the status is UNKNOWN_ERROR.
     */
    public HttpResponseStatus convertResultDataToHttpResponseStatus(Bundle resultData) {
        HttpResponseStatus status = null;
        if (resultData != null) {
            status = resultData.getParcelable("http_response_status");
            if (status == null && resultData.getSerializable("exception") instanceof Throwable) {
                status = new HttpResponseStatus();
                status.setException((Throwable) resultData.getSerializable("exception"));
            }
        }
        return status != null ? status : new HttpResponseStatus();
    }
}
