package de.rendavia.mticket.model;

import java.util.Date;

/**
 * A span of days a date field offers (e.g. the days a ticket can start on).
 */
public class DateGroup {

    private Date begin;
    private Date end;

    public DateGroup(Date begin, Date end) {
        this.begin = begin;
        this.end = end;
    }

    /**
     * True when the time span from start to end shares a moment with this group.
     */
    public boolean overlaps(long start, long end) {
        return (this.end == null || start <= this.end.getTime()) && (begin == null || end >= begin.getTime());
    }
}
