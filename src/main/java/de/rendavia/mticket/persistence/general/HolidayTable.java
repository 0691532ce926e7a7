/*
 * Names the holidays table's one column for code that builds queries on it.
 */
package de.rendavia.mticket.persistence.general;

/**
 * Schema of the holidays table.
 */
public final class HolidayTable {

    private HolidayTable() {
    }

    public enum HolidayColumn {
        HOLIDAYS("holidays");

        public final String columnName;

        HolidayColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
