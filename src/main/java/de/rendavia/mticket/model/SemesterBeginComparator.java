/*
 * Sorts semesters ascending by begin time; Long.compare avoids overflow from subtracting.
 */
package de.rendavia.mticket.model;

import java.util.Comparator;

/**
 * Orders semesters by their begin.
 */
public class SemesterBeginComparator implements Comparator<Semester> {

    @Override
    public int compare(Semester a, Semester b) {
        return Long.compare(a.getBeginTime(), b.getBeginTime());
    }
}
