package datetimehost;

import androidx.annotation.Nullable;

import app.data.DateAndTime;

/**
 * Where a request time is stored; null stands for "now".
 */
public interface DateTimeProxy {

    @Nullable
    DateAndTime getDateTime();

    void setDateTime(@Nullable DateAndTime dateTime);
}
