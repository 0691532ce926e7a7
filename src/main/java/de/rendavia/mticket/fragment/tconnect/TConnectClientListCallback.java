/*
 * Request that loads the client list for TConnectClientListFragment and hands the returned layout
 * blocks to the fragment for rendering. When the task finishes, it hides both progress indicators
 * and clears the fragment's stored request, so a later onPause no longer cancels it.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.view.View;

import de.rendavia.mticket.auth.LayoutBlockList;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;

public class TConnectClientListCallback extends AsyncRequest<LayoutBlockList>
{
    public final TConnectClientListFragment fragment;

    public TConnectClientListCallback(TConnectClientListFragment fragment, ErrorListener errorListener)
    {
        super(errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LayoutBlockList result)
    {
        // An empty block list is valid here; the fragment then shows its empty view.
        TConnectClientListFragment.showClientList(this.fragment, result.getLayoutBlocks());
    }

    @Override
    public void onTaskFinished()
    {
        this.fragment.updateProgressBar(false, "");
        TConnectClientListFragment.getLoadingSpinner(this.fragment).setVisibility(View.GONE);
        TConnectClientListFragment.clearClientListRequest(this.fragment, null);
    }
}
