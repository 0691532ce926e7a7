/*
 * Draws the text, then the border of the given style over it, sized to the view.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text of a ticket header with its border.
 */
public class TicketTextView extends AppCompatTextView {

    private final TicketBorderStyle borderStyle;

    public TicketTextView(Context context, TicketBorderStyle borderStyle) {
        super(context);
        this.borderStyle = borderStyle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The border style gets the new size, so its rectangle follows the view's bounds.
        borderStyle.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the text scrolls, the canvas origin moves with it. Undoing the scroll offset keeps
        // the border on the view's edges.
        canvas.translate(getScrollX(), getScrollY());
        borderStyle.draw(canvas);
    }
}
