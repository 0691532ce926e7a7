/*
 * Builds, in the constructor only, the icon list and the spoken description for the messages the
 * superclass provides, so later changes to the messages are not reflected here.
 */
package app.connection.details;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;
import app.data.MessageContainer;
import de.talnolor.android.R;
import styles.StyleSheet;

/**
 * Shows the messages of a container inline: one icon per message next to a text, and the message
 * texts as spoken description.
 */
public class MessageSpannable<T extends MessageContainer> extends AbstractMessageProvider<T> {
    public final List<Integer> iconIds = new ArrayList<>();
    public final CharSequence description;

    public MessageSpannable(@NonNull Context context, @Nullable StyleSheet style, @Nullable T msgContainer) {
        super(context, style, msgContainer);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (ConnectionMessage message : messages) {
            // One info icon is added per message, even when the message has no text, so iconIds
            // has one entry per message.
            iconIds.add(R.drawable.haf_ic_options_info);
            // The head is preferred over the text: a message with head "A" and one with an empty
            // head and text "B" give "A; B", while a message with neither adds nothing.
            String text = !TextUtils.isEmpty(message.getHead()) ? message.getHead() : message.getText();
            if (!TextUtils.isEmpty(text)) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(text);
            }
        }
        description = builder;
    }
}
