/*
 * Collects a container's messages into a plain list when the provider is built, without creating
 * any views. It uses a collector that drops every styled message whose style type is not 1. The
 * list is filled once in the constructor and is not refreshed later.
 */
package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.ConnectionMessage;
import app.data.MessageContainer;
import styles.MessageStyle;
import styles.StyleSheet;

import java.util.Iterator;
import java.util.List;

/**
 * Class to extract all ConnectionMessages from a MessageContainer.
 * Use this to retrieve all messages without creating a view.
 */
public abstract class AbstractMessageProvider<T extends MessageContainer> {

    public final Context context;
    public final List<ConnectionMessage> messages;

    public AbstractMessageProvider(@NonNull Context context, @Nullable StyleSheet style, @Nullable T msgContainer) {
        this.context = context;
        // A null style or container gives an empty list, because the base collector only fills the
        // list when both are set.
        messages = new FilteringMessageCollector(style).fetchItems(msgContainer);
    }

    public static class FilteringMessageCollector extends MessageCollector {

        public FilteringMessageCollector(StyleSheet styleSheet) {
            super(styleSheet);
        }

        @Override
        public synchronized List<ConnectionMessage> fetchItems(MessageContainer messageContainer) {
            // Builds the grouped and sorted list through the base collector, then removes in place
            // each message whose style type is not 1. Messages for which the stylesheet returns no
            // style stay. For example, styles typed 1, 3 and 1 keep the first and third messages.
            List<ConnectionMessage> messages = super.fetchItems(messageContainer);
            if (styleSheet != null && messageContainer != null) {
                Iterator<ConnectionMessage> iter = messages.iterator();
                while (iter.hasNext()) {
                    ConnectionMessage current = iter.next();
                    MessageStyle s = styleSheet.getStyle(current);
                    if (s != null) {
                        if (s.type != 1) {
                            // Removing through the iterator lets the list shrink while it is being
                            // walked.
                            iter.remove();
                        }
                    }
                }
            }
            return messages;
        }
    }
}
