package app.connection.details;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;
import styles.MessageStyle;
import styles.StyleSheet;

/**
 * Compares messages by the text they show, to drop messages that would show the same text twice.
 */
public class MessageTextFormatter {
    @Nullable
    public final StyleSheet styleSheet;

    public MessageTextFormatter(@Nullable StyleSheet styleSheet) {
        this.styleSheet = styleSheet;
    }

    /**
     * The text a message shows: head and text joined.
     */
    @NonNull
    public String getText(@NonNull ConnectionMessage message) {
        String head = message.getHead() != null ? message.getHead() : "";
        String text = message.getText() != null ? message.getText() : "";
        return TextUtils.isEmpty(head) ? text : TextUtils.isEmpty(text) ? head : head + "\n" + text;
    }

    /**
     * Two messages are duplicates if they show the same text. Unless ignoreStyle is set they must
     * also get the same style.
     */
    public boolean isDuplicate(@NonNull ConnectionMessage a, @NonNull ConnectionMessage b, boolean ignoreStyle) {
        if (a == b) {
            return false;
        }
        String textA = getText(a);
        if (textA.isEmpty() || !textA.equals(getText(b))) {
            return false;
        }
        if (ignoreStyle || styleSheet == null) {
            return true;
        }
        MessageStyle styleA = styleSheet.getStyle(a);
        MessageStyle styleB = styleSheet.getStyle(b);
        return styleA == styleB;
    }

    /**
     * Removes later messages that duplicate an earlier one, in place.
     */
    public void removeDuplicates(@NonNull List<ConnectionMessage> messages) {
        List<ConnectionMessage> kept = new ArrayList<>();
        for (ConnectionMessage message : messages) {
            boolean duplicate = false;
            for (ConnectionMessage other : kept) {
                if (isDuplicate(message, other, false)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                kept.add(message);
            }
        }
        messages.retainAll(kept);
    }
}
