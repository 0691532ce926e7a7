package tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A ticket offered in a ticket list: its name and the address of the shop page that sells it.
 */
public class TicketItem {

    @NonNull
    public final String name;
    @Nullable
    public final String url;

    public TicketItem(@NonNull String name, @Nullable String url) {
        this.name = name;
        this.url = url;
    }
}
