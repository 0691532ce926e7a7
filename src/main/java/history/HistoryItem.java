package history;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * One tab of the history tabs of a request screen: its tag, its title and how its content view
 * is made.
 */
public class HistoryItem {

    /**
     * Makes the content view of a tab.
     */
    public interface ContentFactory {
        @NonNull
        View create(@NonNull Context context);
    }

    @NonNull
    public final String tag;
    @NonNull
    public final CharSequence title;
    @NonNull
    public final ContentFactory content;

    public HistoryItem(@NonNull String tag, @NonNull CharSequence title, @NonNull ContentFactory content) {
        this.tag = tag;
        this.title = title;
        this.content = content;
    }
}
