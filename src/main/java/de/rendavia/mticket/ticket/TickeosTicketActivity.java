package de.rendavia.mticket.ticket;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows one stored ticket, given by its purchase id in the extra "ticket": title, description and
 * validity.
 */
public class TickeosTicketActivity extends AppCompatActivity {

    public static final String EXTRA_TICKET = "ticket";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TickeosLibraryInternal.initialize(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        String purchaseId = getIntent().getStringExtra(EXTRA_TICKET);
        BaseTicketMeta ticket = purchaseId != null
                ? new TicketRepository(DatabaseProvider.getInstance(this)).getTicket(purchaseId) : null;
        if (ticket != null) {
            setTitle(ticket.getTitle());
            addText(layout, ticket.getTitle());
            addText(layout, ticket.getDescription());
            DateFormat format = DateFormat.getDateTimeInstance();
            addText(layout, format.format(new Date(ticket.getValidityBegin())) + " - " + format.format(new Date(ticket.getValidityEnd())));
        }
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text) {
        if (text != null) {
            TextView view = new TextView(this);
            view.setText(text);
            layout.addView(view);
        }
    }
}
