/*
 * A two-line time cell with 30 and 8 dip labels and 0.8 line spacing, using isToday as the bold
 * flag.
 */
package de.rendavia.mticket.view.dateslider.timeview;

import android.content.Context;

public class DayTimeLayoutView extends TimeLayoutView {

    public DayTimeLayoutView(Context context, boolean isToday) {
        super(context, isToday, 30, 8, .8f);
    }
}
