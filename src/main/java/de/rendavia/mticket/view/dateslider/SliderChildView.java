package de.rendavia.mticket.view.dateslider;

import de.rendavia.mticket.model.DateGroup;

import java.util.List;

/**
 * A column of a slider container that marks the entries lying in one of the date groups.
 */
public interface SliderChildView {

    void setDateGroups(List<DateGroup> dateGroups);

    void applyDateGroups();
}
