package de.rendavia.mticket.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.SignedTicket;
import de.rendavia.mticket.model.ticket.TicketKey;
import de.rendavia.mticket.storage.backendkey.TicketPeer;
import de.rendavia.mticket.storage.backendkey.TicketRepository;
import de.rendavia.mticket.text.SignatureVerifier;
import de.rendavia.mticket.ticket.header.TicketHeaderFactory;
import de.tickeos.mobile.android.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows one stored ticket, given by its purchase id in the extra "ticket": the header its template
 * draws for the ticket's state, title, description, validity and barcode content. The signatures
 * of meta and template are checked; a ticket that fails the check is shown with a warning.
 */
public class TickeosTicketActivity extends AppCompatActivity {

    public static final String EXTRA_TICKET = "ticket";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TickeosLibraryInternal.initialize(this);
        setContentView(R.layout.tickeos_activity_ticket);
        String purchaseId = getIntent().getStringExtra(EXTRA_TICKET);
        DatabaseProvider databaseProvider = DatabaseProvider.getInstance(this);
        BaseTicketMeta meta = purchaseId != null ? new TicketRepository(databaseProvider).getTicket(purchaseId) : null;
        SignedTicket signedTicket = purchaseId != null ? new TicketPeer(databaseProvider).findByPurchaseId(purchaseId) : null;
        if (meta == null || signedTicket == null || signedTicket.getTicketKey() == null) {
            finish();
            return;
        }
        TicketKey template = signedTicket.getTicketKey();
        setTitle(meta.getTitle());
        ((ViewGroup) findViewById(R.id.tickeos_ticket_header)).addView(TicketHeaderFactory.INSTANCE.createHeader(this, meta, template));
        ((TextView) findViewById(R.id.tickeos_ticket_title)).setText(meta.getTitle());
        ((TextView) findViewById(R.id.tickeos_ticket_description)).setText(meta.getDescription());
        ((TextView) findViewById(R.id.tickeos_ticket_validity)).setText(validityText(this, meta));
        ((TextView) findViewById(R.id.tickeos_ticket_barcode)).setText(signedTicket.getAztecContent());
        if (!new SignatureVerifier(this).verifyTicket(signedTicket, meta, template)) {
            AppUtils2.showError(this, AppUtils2.buildTicketFailure(purchaseId, getString(R.string.tickeos_ticket_signature_failure)));
        }
    }

    /**
     * The ticket's validity as the ticket screen and the ticket's notification show it: begin and
     * end, each as short date and time.
     */
    static String validityText(Context context, BaseTicketMeta meta) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        return String.format(context.getString(R.string.ticket_validity),
                format.format(new Date(meta.getValidityBegin())), format.format(new Date(meta.getValidityEnd())));
    }
}
