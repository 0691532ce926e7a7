/*
 * Recycler adapter that shows one row per backend server configuration and reports row taps to a
 * ServerClickListener. Each row's holder receives the adapter itself as a LoginListener and calls
 * back into onServerClick, which forwards the chosen configuration. The adapter registers with the
 * resource library when it is constructed. Each finished resource sync redraws all rows, so logos
 * that arrive later appear.
 */
package de.rendavia.mticket.fragment.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ResourceListener;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.resource.Resource;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.tickeos.mobile.android.R;

import java.io.File;
import java.util.List;

public class TConnectServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ResourceListener, LoginListener {

    private final List<BackendServerConfig> servers;
    private final ServerClickListener listener;

    public TConnectServerAdapter(final List<BackendServerConfig> servers, final ServerClickListener listener) {
        super();
        this.servers = servers;
        this.listener = listener;

        // Registration happens here, so sync notifications can arrive as soon as the adapter
        // exists.
        TickeosLibraryInternal.addResourceListener(this);
    }

    public void onServerClick(BackendServerConfig tConnectServerConfiguration) {
        listener.onTConnectServerClick(tConnectServerConfiguration);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return servers != null ? servers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BackendServerConfig item = servers.get(position);
        // Holders that do not implement ServerBinder are left unbound; onCreateViewHolder only
        // creates ServerViewHolder, which does implement it.
        if(holder instanceof ServerBinder){
            ((ServerBinder) holder).bind(this, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.tickeos_row_tconnect_server, parent, false);
        return new ServerViewHolder(layout);
    }


    public interface ServerBinder {
        void bind(LoginListener listener, BackendServerConfig server);
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder implements ServerBinder {

        private View rowView;
        private ImageView iconView;
        private TextView labelView;

        public ServerViewHolder(@NonNull View rowView) {
            super(rowView);
            this.rowView = rowView;
            iconView = rowView.findViewById(R.id.img_icon);
            labelView = this.rowView.findViewById(R.id.tv_label);
        }


        @Override
        public void bind(final LoginListener listener, final BackendServerConfig config) {
            // The logo identifier is passed to loadDrawable together with this row's context.
            String iconUrl = config.getLogoResourceIdentifier();
            iconView.setImageDrawable(TickeosLibraryInternal.loadDrawable(rowView.getContext(),
                    iconUrl));
            labelView.setText(config.getLabel());
            // The click casts the listener back to TConnectServerAdapter, so bind must be given
            // the adapter; onBindViewHolder passes this.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TConnectServerAdapter) listener).onServerClick(config);
                }
            });
        }
    }

    /**
     * Files arriving need no action here; rows refresh only through onResourceSyncFinished.
     */
    @Override
    public void onResourceFileLoaded(Resource resource, File destination) {
    }

    @Override
    public void onResourceSyncFinished(boolean notifyRecyclerView) {
        // The flag is ignored; every finished sync rebinds all rows.
        notifyDataSetChanged();
    }

    public interface ServerClickListener {
        void onTConnectServerClick(BackendServerConfig tConnectServerConfiguration);
    }
}
