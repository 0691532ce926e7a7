/*
 * Callback for the resubmit mail request: it only logs when authentication is required and ignores
 * the result. The constructor does not keep the action passed to it.
 */
package de.rendavia.mticket.resubmit;

import async.AsyncRequest;
import async.AsyncResult;
import de.rendavia.mticket.common.LogCat;

public class ResubmitCallback implements AsyncRequest.AsyncCallbackAdapter<Void> {

    public ResubmitCallback(DefaultResubmitMailAction resubmitMailAction) {
    }

    @Override
    public void onAuthRequired() {
        LogCat.e("ResubmitMailAction", "onAuthRequired");
    }

    @Override
    public void onResult(AsyncResult<Void> result) {
        // no op
    }
}
