package de.rendavia.mticket;

import android.content.Context;
import android.net.Uri;

import java.util.UUID;

/**
 * Return addresses for web pages that hand control back to the app, e.g. after a payment. They
 * use the app's package name as scheme, so the app receives them as VIEW intents.
 */
public final class ActivityUris {

    private ActivityUris() {
    }

    /**
     * A new, unique address under the given host.
     */
    public static Uri create(Context context, String host) {
        return new Uri.Builder()
                .scheme(context.getPackageName().toLowerCase())
                .authority(host)
                .appendPath(UUID.randomUUID().toString())
                .build();
    }

    public static UriPair createPair(Context context) {
        return new UriPair(create(context, "done"), create(context, "cancel"));
    }

    /**
     * The addresses for a finished and for a cancelled page flow.
     */
    public static final class UriPair {

        private final Uri doneUri;
        private final Uri cancelUri;

        public UriPair(Uri doneUri, Uri cancelUri) {
            this.doneUri = doneUri;
            this.cancelUri = cancelUri;
        }

        public Uri getDoneUri() {
            return doneUri;
        }

        public Uri getCancelUri() {
            return cancelUri;
        }
    }
}
