package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

import app.connection.details.StopViewModel;
import de.talnolor.data.Stop;

/**
 * The arrival or departure time of a stop: the planned time, followed by the real-time one when
 * it differs. A canceled time is struck through.
 */
public class StopTimeView extends AppCompatTextView {

    public StopTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStop(StopViewModel model, boolean departure) {
        setStop(model.stop, departure, model.showsTimeOnly);
    }

    public void setStop(Stop stop, boolean departure) {
        setStop(stop, departure, false);
    }

    private void setStop(Stop stop, boolean departure, boolean timeOnly) {
        int planned = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        boolean canceled = departure ? stop.isDepartureCanceled() : stop.isArrivalCanceled();
        StringBuilder text = new StringBuilder();
        if (planned >= 0) {
            text.append(formatTime(planned));
        }
        if (!timeOnly && realtime >= 0 && realtime != planned) {
            text.append(text.length() > 0 ? " " : "").append(formatTime(realtime));
        }
        setText(text);
        setContentDescription(text);
        int flags = getPaintFlags();
        setPaintFlags(canceled ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Minutes from the start of the day as hh:mm; times after midnight wrap around.
     */
    public static String formatTime(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }
}
