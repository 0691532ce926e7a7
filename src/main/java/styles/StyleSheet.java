package styles;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;

/**
 * An ordered list of message styles. A message gets the first style matching its category; the
 * order also ranks messages of equal priority.
 */
public class StyleSheet {
    public final String name;
    public final List<MessageStyle> styles = new ArrayList<>();

    public StyleSheet(String name, List<MessageStyle> styles) {
        this.name = name;
        this.styles.addAll(styles);
    }

    /**
     * The style for the message, null if the sheet does not show it.
     */
    @Nullable
    public MessageStyle getStyle(ConnectionMessage message) {
        for (MessageStyle style : styles) {
            if (style.matches(message.getCategory())) {
                return style;
            }
        }
        return null;
    }
}
