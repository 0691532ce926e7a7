/*
 * Builds a flat list for a RecyclerView from calendar entries, putting string markers for a today
 * header and a later-day header among the entry rows, or holding a single empty-list message when
 * there are no entries. getItemViewType maps each item to a number, onCreateViewHolder inflates
 * the holder for that number and onBindViewHolder fills it, so all three must agree on the numbers
 * 0, 2, 3 and 4. A bound entry whose start and end fall on different weekdays also sets a shared
 * note view. Tapping an entry goes back one screen and opens a connection search panel seeded with
 * the entry's displayed subtitle.
 */
package app.connection.details;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DateAndTime;
import app.drawer.ViewInflater;
import app.screens.CalendarScreen;
import app.screens.ConnectionSearchPanel;
import callbacks.CalendarHost;
import dates.DateBuilder;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.StringUtils;
import locationsearch.LocationResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list: the strings "header" and "headerTomorrow", CalendarScreen.Entry rows, or the
     * empty-list text; getItemViewType tells them apart by equality and type.
     */
    public final ArrayList<Object> items;

    /**
     * Cleared in the constructor and afterwards only set by onBindViewHolder, never cleared again,
     * so it keeps the day-change note once any such entry has been bound.
     */
    public final TextView noteView;

    public final Context context;
    /**
     * Must also be a CalendarHost, because EntryHolder.onClick casts it to reach the calendar
     * screen.
     */
    public final CalendarCallback callback;

    public CalendarAdapter(Context context, ArrayList<CalendarScreen.Entry> allEntries, CalendarCallback callback, TextView noteView) {
        this.context = context;
        this.items = new ArrayList<>();
        this.callback = callback;
        this.noteView = noteView;
        noteView.setText("");

        // With no entries the list holds only the localized empty text, which getItemViewType maps
        // to type 3 and so to EmptyHolder.
        if (allEntries.size() == 0) {
            String emptyList = context.getString(R.string.haf_calendar_empty_list);
            items.add(emptyList);
            return;
        }

        // Each flag makes sure its header is added at most once.
        boolean header = false;
        boolean headerTomorrow = false;

        // Rows keep the given order, and a header is inserted just before the first row that meets
        // its condition. Example with today as day 100 and rows on days 100, 100, 101: header,
        // row0, row1, headerTomorrow, row2.
        for (int i = 0; i < allEntries.size(); i++) {
            CalendarScreen.Entry row = allEntries.get(i);

            Calendar nowCal = Calendar.getInstance();
            Calendar entryCal = Calendar.getInstance();
            entryCal.setTime(row.start);

            // Days are compared by day of year in the default time zone; the year itself is not
            // compared.
            int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);
            int entryDay = entryCal.get(Calendar.DAY_OF_YEAR);

            if (nowDay == entryDay && !header) {
                items.add("header");
                header = true;
            }

            // Any row whose day of year differs from today's triggers this header, however far
            // that day is from today.
            if (nowDay != entryDay && !headerTomorrow) {
                items.add("headerTomorrow");
                headerTomorrow = true;
            } else {
                if (i > 0) {
                    CalendarScreen.Entry entry = allEntries.get(i - 1);
                    // This is reached only for a row on today's day of the year while no tomorrow
                    // header exists. The previous row's day of the year is taken in the default
                    // time zone. A change of that day from the previous row adds the header.
                    Calendar prevCal = Calendar.getInstance();
                    prevCal.setTime(entry.start);
                    if (prevCal.get(Calendar.DAY_OF_YEAR) != entryDay && !headerTomorrow){
                        items.add("headerTomorrow");
                        headerTomorrow = true;
                    }
                }
            }

            // Each row is added after any header it caused.
            items.add(row);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The string checks come first; an Entry never equals a string, and anything else, such as the
     * empty-list text, falls through to type 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).equals("header")) {
            return 0;
        } else if (items.get(position).equals("headerTomorrow")) {
            return 4;
        } else if (items.get(position) instanceof CalendarScreen.Entry) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderv, int position) {
        if (holderv instanceof TodayHeaderHolder) {
            TodayHeaderHolder holder = (TodayHeaderHolder) holderv;
            // The header date is taken at bind time, not when the list was built.
            DateAndTime now = new DateAndTime();
            holder.title.setText(context.getString(R.string.haf_calendar_header_holder_title,
                    context.getString(de.talnolor.android.R.string.haf_date_today),
                    StringUtils.getNiceDate(context, now, true, StringUtils.DateFormatType.LONG)));

        } else if (holderv instanceof TomorrowHeaderHolder) {
            TomorrowHeaderHolder holder = (TomorrowHeaderHolder) holderv;
            // This header's label always shows the date one day after now, whatever day the rows
            // below it fall on.
            DateAndTime tomorrow = new DateAndTime(new DateBuilder().plusDays(1));
            holder.title.setText(context.getString(R.string.haf_calendar_header_holder_title,
                    context.getString(de.talnolor.android.R.string.haf_date_tomorrow),
                    StringUtils.getNiceDate(context, tomorrow, true, StringUtils.DateFormatType.LONG)));

        } else if (holderv instanceof EntryHolder) {
            CalendarScreen.Entry row = (CalendarScreen.Entry) items.get(position);
            EntryHolder holder = (EntryHolder) holderv;

            String title = row.title;
            // A null or empty title is replaced with a localized placeholder.
            if (title == null || title.equals(""))
                title = context.getString(R.string.haf_calendar_no_title);
            // Line breaks are folded into one line: "a\r\nb" becomes "a\r, b" and then "a, b".
            String sub = row.details.replace("\n", ", ").replace("\r", "");

            Date from = row.start;
            Date to = row.end;

            Calendar fromCal = Calendar.getInstance();
            fromCal.setTime(from);
            // Hours and minutes are zero-padded to two digits, so a 9:05 start gives "09" and
            // "05".
            String fh = String.format(Locale.GERMANY, "%02d", fromCal.get(Calendar.HOUR_OF_DAY));
            String fm = String.format(Locale.GERMANY, "%02d", fromCal.get(Calendar.MINUTE));

            Calendar toCal = Calendar.getInstance();
            toCal.setTime(to);
            String th = String.format(Locale.GERMANY, "%02d", toCal.get(Calendar.HOUR_OF_DAY));
            String tm = String.format(Locale.GERMANY, "%02d", toCal.get(Calendar.MINUTE));

            String star = "";
            Calendar fromCalDay = Calendar.getInstance();
            fromCalDay.setTime(from);
            // Start and end are compared by weekday; for 23:30 to 00:15 the next day the weekdays
            // differ, so star becomes "*" and is appended to the time text.
            int fromDay = fromCalDay.get(Calendar.DAY_OF_WEEK);
            Calendar toCalDay = Calendar.getInstance();
            toCalDay.setTime(to);
            int toDay = toCalDay.get(Calendar.DAY_OF_WEEK);
            if (fromDay != toDay) {
                star = "*";
            }

            holder.title.setText(title);
            // The same five values feed both the visible text and the accessibility description.
            holder.time.setText(context.getString(R.string.haf_calendar_entry_text, fh, fm, th, tm, star));
            holder.time.setContentDescription(context.getString(R.string.haf_descr_calendar_entry, fh, fm, th, tm, star));
            holder.subtitle.setText(sub);
            if (star.equals("*")) {
                noteView.setText(context.getString(R.string.haf_note_dayjump));
            }
        } else if (holderv instanceof EmptyHolder) {
            EmptyHolder holder = (EmptyHolder) holderv;
            holder.title.setText(context.getString(R.string.haf_calendar_empty_list));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 4 share the header layout and differ only in holder class, which decides the
        // label in onBindViewHolder; any other type gets the empty layout.
        if (viewType == 2) {
            View entryView = ViewInflater.inflate2(parent, de.talnolor.android.R.layout.haf_view_calendar_entries, parent, false);
            return new EntryHolder(entryView);
        } else if (viewType == 0) {
            View headerView = ViewInflater.inflate2(parent, de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            return new TodayHeaderHolder(headerView);
        } else if (viewType == 4) {
            View headerView = ViewInflater.inflate2(parent, de.talnolor.android.R.layout.haf_view_calendar_header, parent, false);
            return new TomorrowHeaderHolder(headerView);
        } else {
            View emptyView = ViewInflater.inflate2(parent, de.talnolor.android.R.layout.haf_view_calendar_empty, parent, false);
            return new EmptyHolder(emptyView);
        }
    }

    public static class TodayHeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public TodayHeaderHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_header);
        }

    }

    public static class TomorrowHeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public TomorrowHeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_header);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public EmptyHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_calendar_list_empty);
        }

    }

    /**
     * Non-static so that onClick can reach the adapter's callback.
     */
    public class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView title;

        public final TextView time;

        public final TextView subtitle;

        public EntryHolder(View itemView) {

            super(itemView);
            title = itemView.findViewById(R.id.text_calendarentry_title);
            time = itemView.findViewById(R.id.text_calendarentry_time);
            subtitle = itemView.findViewById(R.id.text_calendarentry_subtitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens a new search screen with the entry's location text as argument
            CalendarCallback host = CalendarAdapter.this.callback;
            // This is the subtitle as displayed, so details with line breaks arrive comma-joined.
            String locationText = subtitle.getText().toString();
            // Throws ClassCastException unless the callback is a CalendarHost whose screen is a
            // CalendarScreen.
            CalendarScreen screen = (CalendarScreen) ((CalendarHost) host).screen;
            ScreenNavigation navigation = (ScreenNavigation) screen.getScreenNavigation();
            // goBack runs before pushScreen, so the panel is pushed only after the calendar screen
            // has been left.
            navigation.goBack();
            ConnectionSearchPanel searchPanel = new ConnectionSearchPanel();
            Bundle bundle = new Bundle();
            if (locationText != null) {
                Location location = new Location(locationText);
                // The location is flagged for refinement and stored in its string form under the
                // verify key.
                location.setRefine(true);
                bundle.putString("LocationVerify.Location", location.getLocationAsString(true));
            }
            LocationResult locationResult = screen.locationResult;
            // A location result held by the calendar screen is passed on too; without one that key
            // is absent from the bundle.
            if (locationResult != null) {
                bundle.putSerializable("LocationSearch.LocationResult", locationResult);
            }
            searchPanel.setArguments(bundle);
            navigation.pushScreen(searchPanel, null, 7);
        }
    }

    /**
     * Has no members; the adapter relies only on the object also being a CalendarHost.
     */
    public interface CalendarCallback {
    }
}
