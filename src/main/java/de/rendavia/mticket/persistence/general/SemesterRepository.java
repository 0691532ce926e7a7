/*
 * Holds only the column names of the semester table as an enum; the private constructor keeps the
 * class from being instantiated.
 */
package de.rendavia.mticket.persistence.general;

/**
 * Schema of the semester table.
 */
public final class SemesterRepository {

    private SemesterRepository() {
    }

    public enum SemesterColumn {
        SEMESTER_TYPE("semester_type"),
        NAME("name"),
        BEGIN("begin"),
        END("end");

        public final String columnName;

        SemesterColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
