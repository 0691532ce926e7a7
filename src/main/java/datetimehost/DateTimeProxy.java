package datetimehost;

import androidx.annotation.Nullable;

import app.data.Connection2;

/**
 * Where a request time is stored; null stands for "now".
 */
public interface DateTimeProxy {

    @Nullable
    Connection2 getDateTime();

    void setDateTime(@Nullable Connection2 dateTime);
}
