package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.MessageContainer;
import styles.StyleSheet;

/**
 * The info messages of a stop, shown as icons next to the stop name.
 */
public class InfoMessageViewProvider<T extends MessageContainer> extends MessageSpannable<T> {

    public InfoMessageViewProvider(@NonNull Context context, @Nullable StyleSheet style, @Nullable T msgContainer) {
        super(context, style, msgContainer);
    }
}
