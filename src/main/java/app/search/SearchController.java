package app.search;

import android.content.Context;

import androidx.annotation.Nullable;

import app.data.DateAndTime;
import ui.datetime.DateTimeViewUpdater;

/**
 * The search time of a request screen.
 */
public interface SearchController extends DateTimeViewUpdater {

    void setDateTime(@Nullable DateAndTime dateTime);

    @Nullable
    DateAndTime getDateTime();

    /**
     * Shows the errors of a search of its owner.
     */
    class ErrorListener {
        public final Owner owner;

        public ErrorListener(Owner owner) {
            this.owner = owner;
        }
    }

    /**
     * The context errors are shown in.
     */
    class Owner {
        @Nullable
        public final Context context;

        public Owner(@Nullable Context context) {
            this.context = context;
        }
    }
}
