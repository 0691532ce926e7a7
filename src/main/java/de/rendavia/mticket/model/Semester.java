/*
 * Holds a semester's type id, its begin and an optional end.
 */
package de.rendavia.mticket.model;

import java.util.Date;

/**
 * A semester a semester ticket can start with.
 */
public class Semester {

    private int semester_type_id;
    private Date begin;
    private Date end;

    public Semester(int semesterTypeId, Date begin, Date end) {
        this.semester_type_id = semesterTypeId;
        this.begin = begin;
        this.end = end;
    }

    public int getSemesterTypeId() {
        return semester_type_id;
    }

    public long getBeginTime() {
        // Throws a NullPointerException when begin is null, because the constructor does not check
        // it.
        return begin.getTime();
    }

    public long getEndTime() {
        // A null end falls back to the begin, giving a zero-length span.
        return end != null ? end.getTime() : getBeginTime();
    }
}
