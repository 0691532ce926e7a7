/*
 * Schedules periodic cache refreshes for a handful of data types and announces each due refresh as
 * a MessageEvent on the default EventBus. The tm map holds each type's last refresh time.
 * initTimer fills it from shared preferences, and updateCacheTimer and updateNextOwnAlarm rewrite
 * it. The tcm map sets how long a refresh stays fresh, which isUpdate reads, while tcml sets the
 * alarm period that the getNextAlarm methods read. MyTimerTask fires the earliest due type,
 * advances it and reposts itself, while a separate menuTimer chain posts NOTIF_MENU on weekdays at
 * 10:44:59 local time.
 */
package com.siemens.sdk.flow.utils;

import android.os.Handler;
import android.util.Log;

import com.siemens.sdk.flow.trm.data.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CacheController {

    public static final String CACHE_CON = "CONTENT_CACHE";
    public static final String CACHE_BEACONS = "BEACONS_CACHE";
    public static final String CACHE_FNB = "FNB_CACHE";
    public static final String CACHE_MENU = "MENU_CACHE";
    public static final String CACHE_USR = "USER_CACHE";
    public static final String CACHE_STOP = "STOP_CACHE";
    public static final String CAMPUS_SLO = "CAMPUS_UPDATE";
    public static final String CACHE_FEA = "FEATURES_CACHE";
    public static final String CACHE_SEG = "SEGMENT_UPDATE";
    public static final String CACHE_LOY = "LOYALTY_UPDATE";
    public static final String NOTIF_MENU = "MENU_NOTIF";

    public static final String TAG = "CacheController";
    public static final String CACHE_UPDATE_PREFIX = "CACHE_UPDATE_";
    /**
     * Added to stored timestamps and to the task's repost delay so a run lands just after the due
     * time, where updateNextOwnAlarm then sees the alarm as already past and moves it on.
     */
    public static final long TIMER_BUFFER = 100;
    /**
     * One day in milliseconds, 86,400,000; being long, products such as 28 * DAY cannot overflow.
     */
    public static final long DAY = 1000 * 60 * 60 * 24;

    public static CacheController cc = new CacheController();

    /**
     * Freshness window per type: isUpdate reports a refresh as needed once the last update plus
     * this much has passed, for example one hour for CACHE_CON.
     */
    public static final Map<String, Long> tcm = new HashMap<>();
    /**
     * Alarm period per type, added to a type's tm timestamp to get its next alarm; the static
     * block fills it for four types, and the alarm scans look up every type found in tm.
     */
    public static final Map<String, Long> tcml = new HashMap<>();
    /**
     * Keyed by timestamp; initTimer moves a type whose timestamp another type already holds on by
     * a millisecond.
     */
    public static final Map<Long, String> tm = new HashMap<>();
    /**
     * new Handler() binds to the calling thread's Looper, so the class must first be loaded on a
     * thread that has one.
     */
    public static Handler timer = new Handler();
    public static final MyTimerTask timerTask = new MyTimerTask();
    public static Handler menuTimer = new Handler();

    static {
        tcm.put(CACHE_CON, 1000 * 60 * 60L);
        tcm.put(CACHE_FNB, 24 * 1000 * 60 * 60L);
        tcm.put(CACHE_MENU, 3 * 1000 * 60 * 60L);
        tcm.put(CACHE_STOP, 24 * 7 * 1000 * 60 * 60L);

        tcml.put(CACHE_CON, DAY);
        tcml.put(CACHE_FNB, 7 * DAY);
        tcml.put(CACHE_MENU, DAY);
        tcml.put(CACHE_STOP, 28 * DAY);
    }

    /**
     * Returns the shared cc, creating a new one only when cc has been set to null.
     */
    public static CacheController getInstance() {
        synchronized (CacheController.class) {
            if (cc == null) {
                synchronized (CacheController.class) {
                    cc = new CacheController();
                }
            }
            return cc;
        }
    }

    /**
     * Returns the smallest tm timestamp plus its type's tcml period, or Long.MAX_VALUE when tm is
     * empty. Example: CACHE_CON at T and CACHE_FNB at T minus 2 days give T + 1 day against T + 5
     * days, so T + 1 day wins.
     */
    public static long getNextAlarm() {
        String type = "";
        long time = Long.MAX_VALUE;

        for (Long k : tm.keySet()) {
            String s = tm.get(k);

            Long d = (k + tcml.get(s));

            if (time > d) {
                type = s;
                time = d;
            }
        }
        Log.i(TAG, "getNextAlarm: " + type + "  @ " + new Date(time).toLocaleString());

        return time;
    }

    /**
     * Milliseconds until the next alarm: negative when it is overdue, and close to Long.MAX_VALUE
     * when tm is empty.
     */
    public static long getNextAlarmDelay() {
        return getNextAlarm() - new Date().getTime();
    }

    /**
     * Same scan as getNextAlarm but returns the type, or an empty string when tm is empty; on a
     * tie the strict comparison keeps whichever entry HashMap iteration meets first.
     */
    public static String getNextAlarmType() {
        String type = "";
        long time = Long.MAX_VALUE;

        for (Long k : tm.keySet()) {

            String s = tm.get(k);

            Long d = (k + tcml.get(s));

            if (time > d) {

                type = s;
                time = d;
            }
        }

        return type;
    }

    /**
     * Last refresh time of the type plus its tcm window; 0 when the type has no tm entry, and when
     * several entries hold the type, the one met last in iteration wins.
     */
    public static long getNextOwnUpdate(String type) {
        long val = 0;
        for (Long k : tm.keySet()) {
            if (tm.get(k).equals(type)) {
                val = k + tcm.get(type);
            }
        }

        Log.i(TAG, "getNextOwnUpdate: " + type + "  @ " + new Date(val).toLocaleString());
        return val;
    }

    /**
     * Raw tm timestamp of the type, or 0 when it has none.
     */
    public static long getOwnUpdate(String type) {
        long val = 0;
        for (Long k : tm.keySet()) {
            if (tm.get(k).equals(type)) {
                val = k;
            }
        }

        Log.i(TAG, "getOwnUpdate: " + type + "  @ " + new Date(val).toLocaleString());
        return val;
    }

    /**
     * Hours are not wrapped at 24: for example 90,061,000 ms gives 25 h, 1 min, 1 sec.
     */
    public static String getStringFromMillis(long millis) {
        long second = TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        long hour = TimeUnit.MILLISECONDS.toHours(millis);

        String res = String.format("%d h, %d min, %d sec", hour, minute, second);
        return res;
    }

    /**
     * Schedules one NOTIF_MENU post at the next 10:44:59 local time that falls on a weekday; the
     * posted runnable calls this method again, forming a daily chain.
     */
    public static void initMenuTimer() {
        menuTimer = new Handler();
        Date tmpNow = new Date();
        Date tm = new Date();
        tm.setHours(10);
        tm.setMinutes(44);
        tm.setSeconds(59);
        tm = new Date(tm.getTime() / 1000 * 1000); // remove milliseconds

        long delay = tm.getTime() - tmpNow.getTime();

        // Today's target has passed, so aim for tomorrow. Example: at Friday 11:00 the target
        // becomes Saturday 10:44:59, which the weekend step then moves two days on to Monday.
        if (delay < 0) {
            tm = new Date(tm.getTime() + (DAY));
            tm = new Date(tm.getTime());
        }

        long delta = 0;

        // move a weekend run to the following Monday
        if (tm.getDay() == 0) {
            delta = 24 * 60 * 60 * 1000;
        } else if (tm.getDay() == 6) {
            delta = 24 * 60 * 60 * 1000 * 2;
        }

        Log.i(TAG, "initMenuTimer runs in: " + getStringFromMillis(tm.getTime() + delta - new Date().getTime()));
        Log.i(TAG, "initMenuTimer runs at: " + new Date(tm.getTime() + delta).toString());
        Log.i(TAG, "initMenuTimer current date: " + new Date().toString());

        // The delay is recomputed from the current time here instead of reusing delay, because the
        // target may have moved by a day or more since then.
        menuTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "initMenuTimer runs NOW");
                EventBus.getDefault().post(new MessageEvent(NOTIF_MENU));
                // Rescheduling from inside the run keeps exactly one post pending for this chain.
                initMenuTimer();
            }
        }, tm.getTime() + delta - new Date().getTime());

    }

    /**
     * Seeds tm from stored preferences: a type never stored defaults to now plus TIMER_BUFFER, and
     * CACHE_MENU defaults to today at 9 o'clock; then it starts the menu chain.
     */
    public static void initTimer() {

        putEntry(Utils.getInstance().getPrefs().getLong(CACHE_CON, new Date().getTime() + TIMER_BUFFER), CACHE_CON);
        putEntry(Utils.getInstance().getPrefs().getLong(CACHE_FNB, new Date().getTime() + TIMER_BUFFER), CACHE_FNB);
        putEntry(Utils.getInstance().getPrefs().getLong(CACHE_STOP, new Date().getTime() + TIMER_BUFFER), CACHE_STOP);

        Date tm = new Date();
        tm.setHours(9);
        // The default is today at 9 o'clock, keeping the current minutes and seconds.
        putEntry(Utils.getInstance().getPrefs().getLong(CACHE_MENU, tm.getTime()), CACHE_MENU);

        initMenuTimer();
    }

    /**
     * Steps time upward until the key is free or already holds this same type, so one type never
     * overwrites another's entry; any older entry this type already has is left in place.
     */
    private static void putEntry(long time, String type) {
        while (tm.containsKey(time) && !type.equals(tm.get(time))) {
            time++;
        }
        tm.put(time, type);
    }

    /**
     * True once the freshness window has elapsed since the recorded refresh; a type with no tm
     * entry gets 0 from getNextOwnUpdate and so always reports true.
     */
    public static boolean isUpdate(String type) {
        return getNextOwnUpdate(type) < new Date().getTime();
    }

    /**
     * Records a refresh of the type as happening now, both in tm and in preferences, so initTimer
     * can restore it later.
     */
    public static void updateCacheTimer(String type) {
        Log.e(TAG, type);
        // Earlier entries for this type are dropped from tm. The map key is now, while the stored
        // preference is now plus TIMER_BUFFER.
        tm.values().removeAll(Collections.singleton(type));
        tm.put(new Date().getTime(), type);

        Utils.getInstance().getPrefs().edit().putLong(type, new Date().getTime() + TIMER_BUFFER).apply();

    }

    /**
     * Moves a type's alarm forward by one tcml period, but only when the new timestamp is already
     * in the past; otherwise tm and preferences stay unchanged. Example: CACHE_CON at Mon 08:00
     * with now at Tue 08:00:00.1 gives Tue 08:00, which has passed, so the next CACHE_CON alarm
     * becomes Wed 08:00. The computed value is returned either way.
     */
    public static long updateNextOwnAlarm(String type) {
        long t = getOwnUpdate(type);
        long newVal = tcml.get(type) + t;
        if (newVal < new Date().getTime()) {
            tm.remove(t);
            tm.put(newVal, type);
            Utils.getInstance().getPrefs().edit().putLong(type, newVal).apply();
        }
        return newVal;
    }

    /**
     * Single reposting task: each run serves the earliest alarm in tm, then schedules itself for
     * the next one.
     */
    public static class MyTimerTask implements Runnable {

        public String type;

        private MyTimerTask() {
        }

        @Override
        public void run() {
            Log.i(TAG, "CacheController.MyTimerTask.run");
            Log.i(TAG, "CacheController.MyTimerTask.run: " + getNextAlarm());
            Log.i(TAG, "CacheController.MyTimerTask.run2: " + getNextAlarmType());
            String type = getNextAlarmType();

            Log.i(TAG, "CacheController.MyTimerTask.run: " + type);

            // An empty type, which comes from an empty tm, matches no case, so nothing is posted.
            switch (type) {
                case CacheController.CACHE_CON:
                    Log.i(TAG, "CACHE_CON fired");
                    EventBus.getDefault().post(new MessageEvent(CacheController.CACHE_CON));
                    CacheController.updateNextOwnAlarm(CacheController.CACHE_CON);
                    break;
                case CacheController.CACHE_FNB:
                    Log.i(TAG, "CACHE_FNB fired");
                    EventBus.getDefault().post(new MessageEvent(CacheController.CACHE_FNB));
                    CacheController.updateNextOwnAlarm(CacheController.CACHE_FNB);
                    break;
                case CacheController.CACHE_MENU:
                    Log.i(TAG, "CACHE_MENU fired");
                    EventBus.getDefault().post(new MessageEvent(CacheController.CACHE_MENU));
                    CacheController.updateNextOwnAlarm(CacheController.CACHE_MENU);
                    break;
                case CacheController.NOTIF_MENU:
                    Log.i(TAG, "NOTIF_MENU fired");
                    EventBus.getDefault().post(new MessageEvent(CacheController.NOTIF_MENU));
                    CacheController.updateNextOwnAlarm(CacheController.NOTIF_MENU);
                    break;
                case CacheController.CACHE_STOP:
                    Log.i(TAG, "CACHE_STOP fired");
                    EventBus.getDefault().post(new MessageEvent(CacheController.CACHE_STOP));
                    CacheController.updateNextOwnAlarm(CacheController.CACHE_STOP);
                    break;
            }

            // Reposts for the next alarm; with an empty tm the delay is close to Long.MAX_VALUE,
            // so the task in effect stops.
            Utils.getInstance().getMenuHandler().postDelayed(timerTask, CacheController.getNextAlarmDelay() + TIMER_BUFFER);
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
