/*
 * Draws a circle and three hands from the server clock's calendar. Each draw schedules the next
 * one a second later, so the clock keeps ticking for as long as the view is drawn.
 */
package de.rendavia.mticket.view.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import de.rendavia.mticket.common.ServerClock;

import java.util.Calendar;

/**
 * An analog clock of a ticket header in the given colour, showing server time and redrawn each
 * second.
 */
public class TickeosTicketClock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TickeosTicketClock(Context context, int color) {
        super(context);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking 90 % of half the shorter side leaves a margin for the stroke, whose width scales
        // with the radius.
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStrokeWidth(radius / 15f);
        canvas.drawCircle(cx, cy, radius, paint);
        Calendar now = ServerClock.getServerCalendar();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs from 0 to 11, so hours / 12 is the hour hand's fraction of a turn,
        // with minutes moving it smoothly.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, radius * 0.5f, hours / 12f);
        drawHand(canvas, cx, cy, radius * 0.75f, minutes / 60f);
        drawHand(canvas, cx, cy, radius * 0.85f, seconds / 60f);
        postInvalidateDelayed(1000);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float length, float turn) {
        // Subtracting a quarter turn puts 0 at twelve o'clock: 3:00 gives turn 0.25 and angle 0,
        // which points right. Canvas y grows downward, so angles run clockwise.
        double angle = turn * 2 * Math.PI - Math.PI / 2;
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * length, cy + (float) Math.sin(angle) * length, paint);
    }
}
