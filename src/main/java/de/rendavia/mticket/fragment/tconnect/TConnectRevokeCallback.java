/*
 * Handles the response to a revoke request. On success it shows the response message as a toast
 * and re-renders the client list from the blocks in the response. When the task finishes, it
 * clears the fragment's stored revoke request.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.widget.Toast;

import de.rendavia.mticket.auth.ErrorResponse;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;

public class TConnectRevokeCallback extends AsyncRequest<ErrorResponse>
{
    public final TConnectClientListFragment fragment;

    public TConnectRevokeCallback(TConnectClientListFragment fragment, ErrorListener errorListener)
    {
        super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ErrorResponse result)
    {
        Toast.makeText(this.fragment.getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
        TConnectClientListFragment.showClientList(this.fragment, result.getLayoutBlocks());
    }

    @Override
    public void onTaskFinished()
    {
        TConnectClientListFragment.clearRevokeRequest(this.fragment, null);
    }
}
