/*
 * MinuteIntervalMode with 15-minute steps, set in the constructor before initialize or createView
 * reads interval.
 */
package de.rendavia.mticket.view.dateslider.mode;

import de.rendavia.mticket.view.dateslider.DateSlider;

public class QuarterHourMode extends MinuteIntervalMode {

    @SuppressWarnings("WeakerAccess")
    public QuarterHourMode(DateSlider dateSlider) {
        super(dateSlider);
        interval = 15;
    }

}
