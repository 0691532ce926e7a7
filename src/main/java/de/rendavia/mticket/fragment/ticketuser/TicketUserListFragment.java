package de.rendavia.mticket.fragment.ticketuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.p0.user.TicketUser;
import de.rendavia.mticket.ticketuser.storage.TicketUserPeer;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * The stored ticket users of the active backend, the selected one marked. A tapped user goes back
 * to the screen that opened this one under {@link #EXTRA_USER}; the add button opens the edit
 * screen of a new ticket user, which is listed when it is stored.
 */
public class TicketUserListFragment extends ActivityHost {

    public static final String EXTRA_USER = "ticket_user";

    public TicketUserListFragment() {
    }

    public TicketUserListFragment(long selectedId) {
        initArguments().putLong("selected_id", selectedId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        long selectedId = initArguments().getLong("selected_id", -1L);
        TicketUserPeer peer = new TicketUserPeer(context.getApplicationContext(), DatabaseProvider.getInstance(context));
        @SuppressWarnings("unchecked")
        List<TicketUser> users = peer.queryAll(null, true, "last_name, first_name");
        for (final TicketUser user : users) {
            TextView row = new TextView(context);
            row.setText(user.getDisplayName());
            row.setPadding(32, 32, 32, 32);
            row.setSelected(user.getId() == selectedId);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_USER, user);
                    deliverResult(Activity.RESULT_OK, data);
                    getEosFragmentManager().popBackStack();
                }
            });
            layout.addView(row);
        }
        Button add = new Button(context);
        add.setText(R.string.tickeos_ticketuser_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TicketUserEditFragment edit = new TicketUserEditFragment(null);
                edit.setTargetFragment(TicketUserListFragment.this, 12);
                getEosFragmentManager().showFragment(edit, null, 0, null, true, "TicketUserEditFragment", -1);
            }
        });
        layout.addView(add);
        return layout;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_title_ticketuser);
    }
}
