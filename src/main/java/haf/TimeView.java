package haf;

/**
 * A view that shows one entry of a date slider column.
 */
public interface TimeView {

    void setVals(TimeObject label);

    void setVals(TimeView timeLabel);

    CharSequence getTimeText();

    long getStartTime();

    long getEndTime();

    /**
     * Shows the entry as lying outside the selectable range.
     */
    void setOutOfBounds(boolean outOfBounds);
}
