package datetimehost;

import androidx.annotation.Nullable;

import app.data.DateAndTime;
import ui.datetime.DateTimeViewUpdater;

/**
 * Shows and edits a request time; null stands for "now".
 */
public interface DateTimeHost extends DateTimeViewUpdater {

    void setDateTime(@Nullable DateAndTime dateTime);

    @Nullable
    DateAndTime getDateTime();
}
