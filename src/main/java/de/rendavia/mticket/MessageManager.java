/*
 * Offers a lazily created shared instance that starts message loading and drops messages that
 * should not be shown again. removeStale works out midnight today, the start of the current week
 * and the first of the month from server time, then removes messages from the given list in place.
 * A message goes if it was cancelled in the current session, is marked never-show-again, is a
 * cancelled "once" message, or was last shown within its daily, weekly or monthly period.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.SharedPreferences;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.Message;
import de.rendavia.mticket.model.MessageHistory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class MessageManager {

    private static MessageManager instance 		= null;

    private MessageManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }

        return instance;
    }

    /**
     * Loading starts only when isNoChangesDetected returns true and a context is given; otherwise
     * the listener is never called. The application context is passed so the task does not hold on
     * to an Activity.
     */
    public void loadMessageList(MessageListListener listener, Context context, String filter) {
        if (TickeosLibraryInternal.isNoChangesDetected() && context != null) {
            new MessageListLoadTask(listener, context.getApplicationContext(), filter).execute();
        }
    }

    /**
     * Changes the given list through its iterator and returns the same list.
     */
    public List<Message> removeStale(final Context context, List<Message> messages) {
        String sessionId = getSessionId(context);

        long sroMillis = ServerClock.getServerMillis();

        Date now = new Date(sroMillis);
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(now);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        Date today = new Date(cal.getTimeInMillis());
        // Steps back to the first day of the week. Example: with Monday (2) as first day and today
        // Thursday (5), (5-2+7)%7 = 3 days back; on Sunday (1) it is (1-2+7)%7 = 6. Adding 7 keeps
        // the value non-negative before the modulo.
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));

        Date week = new Date(cal.getTimeInMillis());
        cal.setTime(today);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date month = new Date(cal.getTimeInMillis());

        Iterator<Message> iter = messages.iterator();

        while (iter.hasNext()) {

            Message message = iter.next();
            MessageHistory history = message.getHistory();

            if (history != null) {

                Date lastShown = history.getLastShownDate();
                Date lastCancel = history.getLastCancelDate();

                if (sessionId.equals(history.getLastCancelSessionId())) {

                    // remove if canceled in this session
                    iter.remove();

                } else if (history.isNeverShowAgain()) {

                    // remove if no show again
                    iter.remove();

                } else if (history.getLastCancelSessionId() != null && !history.getLastCancelSessionId().equals("") && message.getInterval().equals("once")) {

                    // remove if canceled and interval equals "once"
                    iter.remove();

                } else if (lastShown != null) {

                    // remove by interval
                    if (isAfter(lastShown, today) && message.getInterval().equals("daily") && lastCancel != null) {

                        iter.remove();

                    } else if (isAfter(lastShown, week) && message.getInterval().equals("weekly")) {

                        iter.remove();

                    } else if (isAfter(lastShown, month) && message.getInterval().equals("monthly")) {

                        iter.remove();

                    }

                }

            }

        }

        return messages;
    }

    /**
     * Inclusive: equal times count as after, so a message shown exactly at the period start is
     * removed.
     */
    private boolean isAfter(Date date, Date compare) {

        return date.getTime() >= compare.getTime();

    }

    /**
     * Reads SESSION_ID from the private preferences named PREFERENCE, giving an empty string when
     * nothing is stored or no context is given.
     */
    public String getSessionId(final Context context) {

        if (context != null) {

            SharedPreferences settings = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
            String sessionId = settings.getString("SESSION_ID", "");
            return sessionId;

        }

        return "";

    }

}
