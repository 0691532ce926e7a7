package styles;

import androidx.annotation.Nullable;

/**
 * How messages of one category are shown. type: 1 = plain message line, 2 = collected into the
 * attribute group, 4 = clickable message, 7 = collected into the info group.
 */
public class MessageStyle {
    /**
     * The message category this style applies to; null applies to every category.
     */
    @Nullable
    public final String category;
    public final int type;

    public MessageStyle(@Nullable String category, int type) {
        this.category = category;
        this.type = type;
    }

    public boolean matches(@Nullable String messageCategory) {
        return category == null || category.equals(messageCategory);
    }
}
