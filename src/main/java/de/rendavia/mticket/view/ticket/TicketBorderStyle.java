package de.rendavia.mticket.view.ticket;

import android.graphics.Canvas;
import android.graphics.Paint;

import de.rendavia.mticket.AppUtils;

/**
 * The border a ticket element draws over its view: a colour and a width in pixels. Without a
 * colour or width nothing is drawn.
 */
public class TicketBorderStyle {

    private final Paint paint = new Paint();
    private final int width;
    private int viewWidth;
    private int viewHeight;

    public TicketBorderStyle(String color, int width) {
        this.width = color != null ? width : 0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(AppUtils.parseColorSafe(color));
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void draw(Canvas canvas) {
        if (width > 0) {
            float inset = width / 2f;
            canvas.drawRect(inset, inset, viewWidth - inset, viewHeight - inset, paint);
        }
    }
}
