/*
 * Shows a list of clients built from server-supplied layout blocks and lets the user revoke
 * entries through a field action. onResume starts the list request unless a renderer already
 * exists, and the list callback renders the blocks through showClientList. The "tconnect_revoke"
 * action sends the current field values as JSON; its response carries a fresh block list that
 * replaces the shown one. Both pending requests are kept in fields so onPause, or a newer request
 * of the same kind, can cancel them, and the callbacks clear those fields when they finish.
 */
package de.rendavia.mticket.fragment.tconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.auth.ErrorResponse;
import de.rendavia.mticket.auth.LayoutBlockList;
import de.rendavia.mticket.layoutfields.BlockManager;
import de.rendavia.mticket.layoutfields.ClientListRenderer;
import de.rendavia.mticket.layoutfields.DefaultClientListRenderer;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.payload.EmptyBodyRequest;
import de.rendavia.mticket.request.payload.JsonBodyRequest;
import de.tickeos.mobile.android.R;

import java.util.List;

public class TConnectClientListFragment extends ActivityHost
{
    private ViewGroup blocksContainer;
    /**
     * Stays null until a list has been rendered; onResume uses it to decide whether to load, and
     * revoke is ignored while it is null.
     */
    private ClientListRenderer clientListRenderer;
    /**
     * Pending list request; the list callback resets it to null when the task finishes.
     */
    private AsyncRequest<LayoutBlockList> clientListRequest;
    private AsyncRequest<ErrorResponse> revokeRequest;
    private View emptyView;
    private View loadingSpinner;

    /**
     * Static accessors used by the callbacks, which hold the fragment but cannot reach its private
     * fields.
     */
    public static View getLoadingSpinner(TConnectClientListFragment fragment)
    {
        return fragment.loadingSpinner;
    }

    // called by the revoke callback once its request has finished
    public static AsyncRequest clearRevokeRequest(TConnectClientListFragment fragment, AsyncRequest request)
    {
        fragment.revokeRequest = null;
        return null;
    }

    // called by the client list callback once its request has finished
    public static AsyncRequest clearClientListRequest(TConnectClientListFragment fragment, AsyncRequest request)
    {
        fragment.clientListRequest = null;
        return null;
    }

    @Override
    public boolean isAuthenticationRequired()
    {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.tickeos_fragment_tconnectlist, container, false);
        this.blocksContainer = root.findViewById(R.id.blocks);
        this.emptyView = root.findViewById(R.id.empty);
        this.loadingSpinner = root.findViewById(R.id.spinner_loading);
        this.mProgressbarHorizontal = root.findViewById(R.id.progressbar_horizontal);
        this.mProgressbarText = root.findViewById(R.id.progressbar_text);

        return root;
    }

    @Override
    public void onPause()
    {
        // Both pending requests are cancelled on pause; if the list request was still running, the
        // renderer stays null and the next onResume starts it again.
        if (this.clientListRequest != null)
        {
            this.clientListRequest.cancel();
        }

        if (this.revokeRequest != null)
        {
            this.revokeRequest.cancel();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A list that was already rendered, even an empty one, is not reloaded on later resumes.
        if (this.clientListRenderer == null)
        {
            EmptyBodyRequest bodyRequest = new EmptyBodyRequest(getContext());
            if (this.clientListRequest != null)
            {
                // Any earlier list request is cancelled before a new one replaces it in the field.
                this.clientListRequest.cancel();
            }
            this.updateProgressBar(true, "");
            this.loadingSpinner.setVisibility(View.VISIBLE);
            // The fragment is passed both as the target of the result and as the error listener.
            this.clientListRequest = new TConnectClientListCallback(this, this).execute(bodyRequest);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        getNavigationController().resetNavigation();
        getNavigationController().setTitle(R.string.tickeos_headline_tconnect_permissions);
    }

    @Override
    public void performFieldAction(String actionName, ViewType viewType)
    {
        // Only this action name is handled here; every other action falls through to the base
        // class.
        if ("tconnect_revoke".equals(actionName))
        {
            if (this.clientListRenderer != null)
            {
                // fill the request body from the fields
                JsonObject input = new JsonObject();
                // The renderer writes the current field values into the JSON object that becomes
                // the revoke request body.
                this.clientListRenderer.writeJson(input, false, false);

                // send revoke request
                if (this.revokeRequest != null)
                {
                    this.revokeRequest.cancel();
                }
                JsonBodyRequest request = new JsonBodyRequest(getContext(), input);
                // Only one revoke request is kept, since the previous one was cancelled just
                // above.
                this.revokeRequest = new TConnectRevokeCallback(this, this).execute(request);
            }
        }
        else
        {
            super.performFieldAction(actionName, viewType);
        }
    }

    /**
     * Called both with the initial list and with the list returned by a revoke.
     */
    public static void showClientList(TConnectClientListFragment fragment, List layoutBlocks)
    {
        // An empty list shows the empty view instead of the container, yet a renderer is still
        // created below, so the screen counts as loaded.
        if (layoutBlocks.isEmpty())
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.blocksContainer.setVisibility(View.GONE);
        }
        else
        {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.blocksContainer.setVisibility(View.VISIBLE);
        }
        // Old rows are removed first, so a new block list replaces the shown one instead of being
        // appended to it.
        fragment.blocksContainer.removeAllViews();

        BlockManager clientListBuilder = new BlockManager(fragment, fragment.blocksContainer, false);
        clientListBuilder.addBlocks(layoutBlocks);

        // The renderer wraps the blocks just built; a later revoke reads its field values from
        // this renderer.
        fragment.clientListRenderer = new DefaultClientListRenderer(fragment.getContext(), clientListBuilder.mBlocks, null, null);
    }
}
