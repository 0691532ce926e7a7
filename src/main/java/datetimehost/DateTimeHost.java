package datetimehost;

import androidx.annotation.Nullable;

import app.data.Connection2;
import ui.datetime.DateTimeViewUpdater;

/**
 * Shows and edits a request time; null stands for "now".
 */
public interface DateTimeHost extends DateTimeViewUpdater {

    void setDateTime(@Nullable Connection2 dateTime);

    @Nullable
    Connection2 getDateTime();
}
