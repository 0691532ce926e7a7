package de.rendavia.mticket.data.extra;

import java.util.Date;

/**
 * Extra value of type "date": a date given for the named field.
 */
public class DateValue implements ExtraValue {

    private String name;
    private Date value;

    public String getName() {
        return name;
    }

    public Date getValue() {
        return value;
    }
}
