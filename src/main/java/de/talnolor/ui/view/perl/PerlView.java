/*
 * Draws a vertical route line through the horizontal center and a filled dot at the vertical
 * center, all sized from the current width and height. Each setter stores its value and
 * invalidates, so the next draw uses it. dotVisible has no setter and is read directly.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

/**
 * The "pearl" of a route line: a vertical line through the view with a dot in the middle. The
 * upper and lower halves of the line can be hidden for the first and last stop.
 */
public class PerlView extends View {
    public int color = 0xFF808080;
    public TalnolorDataTypes.LineStyle lineStyle;
    public boolean upperLineVisible = true;
    public boolean lowerLineVisible = true;
    public boolean dotVisible = true;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PerlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setLineStyle(@Nullable TalnolorDataTypes.LineStyle lineStyle) {
        this.lineStyle = lineStyle;
        invalidate();
    }

    public void setUpperLineVisible(boolean visible) {
        this.upperLineVisible = visible;
        invalidate();
    }

    public void setLowerLineVisible(boolean visible) {
        this.lowerLineVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float x = width / 2f;
        float y = height / 2f;
        // The stroke is a sixth of the width but at least 2 px, e.g. a 24 px wide view gives 4 px.
        float stroke = Math.max(2f, width / 6f);
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // Any non-null style other than SOLID draws both halves dashed. Dash and gap are each
        // twice the stroke, e.g. 8 px on and 8 px off for a 4 px stroke. Setting null clears an
        // effect left over from an earlier draw.
        boolean dashed = lineStyle != null && lineStyle != TalnolorDataTypes.LineStyle.SOLID;
        paint.setPathEffect(dashed ? new DashPathEffect(new float[]{stroke * 2, stroke * 2}, 0) : null);
        if (upperLineVisible) {
            canvas.drawLine(x, 0, x, y, paint);
        }
        if (lowerLineVisible) {
            canvas.drawLine(x, y, x, height, paint);
        }
        if (dotVisible) {
            // Resetting effect and style before the dot makes it a plain filled circle, with a
            // radius of a quarter of the smaller side.
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, Math.min(width, height) / 4f, paint);
        }
    }
}
