/*
 * Measures and paints the covered characters as a SignetDrawable built from the span's look and
 * the paint's text size, so the signet scales with the text around it.
 */
package app.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.signet.SignetDrawable;

/**
 * Draws the covered text as a product signet.
 */
public class SignetSpan extends ReplacementSpan {
    public final Context context;
    public final SignetDrawable.Builder style;
    @Nullable
    public final String contentDescription;

    public SignetSpan(@NonNull Context context, @NonNull SignetDrawable.Builder style, @Nullable String contentDescription) {
        this.context = context;
        this.style = style;
        this.contentDescription = contentDescription;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the span keeps the line height and only reports
        // its width.
        return style.build(text.subSequence(start, end).toString(), paint.getTextSize()).getWidth();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        SignetDrawable signet = style.build(text.subSequence(start, end).toString(), paint.getTextSize());
        int height = signet.getHeight();
        // Centres the box between the line's top and bottom: a line from 0 to 40 with a 28 px box
        // starts it at 6.
        int boxTop = top + (bottom - top - height) / 2;
        signet.setBounds((int) x, boxTop, (int) x + signet.getWidth(), boxTop + height);
        signet.draw(canvas);
    }
}
