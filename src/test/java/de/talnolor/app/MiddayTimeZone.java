package de.talnolor.app;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The stand-in planner's lines run from 05:00 to 23:45, and the tests search "now" as a user does.
 * So that they find the day's connections at any hour, the test run takes a time zone in which it
 * is midday.
 */
public class MiddayTimeZone extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
    }
}
