package tickets;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergencycontact.DispatchClickListener;

import screen.BackDispatcher;

/**
 * A row of a ticket list; a click opens the ticket for the screen hosting the list.
 */
public class TicketItemView extends TextView {

    @Nullable
    public final BackDispatcher host;
    @Nullable
    public TicketItem item;

    public TicketItemView(Context context, @Nullable BackDispatcher host) {
        super(context);
        this.host = host;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setItem(TicketItem item) {
        this.item = item;
        setText(item.name);
        setOnClickListener(new DispatchClickListener(this, item));
    }
}
