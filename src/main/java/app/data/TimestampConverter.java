package app.data;

import androidx.annotation.Nullable;

import java.util.Date;

/**
 * Converts dates to and from epoch milliseconds for the database; null stays null.
 */
public class TimestampConverter {

    @Nullable
    public static Date dateFromTimestamp(@Nullable Long value) {
        return value == null ? null : new Date(value);
    }

    @Nullable
    public static Long dateToTimestamp(@Nullable Date date) {
        return date == null ? null : date.getTime();
    }
}
