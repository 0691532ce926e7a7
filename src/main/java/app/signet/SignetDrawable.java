/*
 * Draws a rounded box filled in the background colour, with an outline in the border colour when
 * that colour differs, and the text centred in the foreground colour; the box size follows from
 * the text size. A Builder holds the look and makes a new drawable for each text and size, so one
 * look can serve many signets, and changes to it show in drawables drawn afterwards.
 */
package app.signet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A product signet: the line name on a rounded box in the product's colours.
 */
public class SignetDrawable extends Drawable {
    public final Builder style;
    public final String text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawable's own alpha, 0 to 255, applied on top of each colour's own alpha when drawing.
     */
    private int alpha = 0xFF;
    public final float textSize;

    public SignetDrawable(@NonNull Builder style, @NonNull String text, float textSize) {
        this.style = style;
        this.text = text;
        this.textSize = textSize;
        paint.setTextSize(textSize);
        paint.setTypeface(style.boldText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public int getWidth() {
        // Text width plus half the text size of padding on each side: text 30 px wide at size 20
        // gives a width of 50.
        return (int) (paint.measureText(text) + textSize);
    }

    public int getHeight() {
        // At size 20 the box is 28 px high, truncated to whole pixels.
        return (int) (textSize * 1.4f);
    }

    @Override
    public int getIntrinsicWidth() {
        return getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return getHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        RectF box = new RectF(bounds);
        // A quarter of the height, so a 28 px box has corners of radius 7.
        float radius = box.height() / 4f;
        paint.setStyle(Paint.Style.FILL);
        applyColor(style.backgroundColor);
        canvas.drawRoundRect(box, radius, radius, paint);
        // With the Builder's defaults the two colours are equal, so no outline is drawn.
        if (style.borderColor != style.backgroundColor) {
            paint.setStyle(Paint.Style.STROKE);
            applyColor(style.borderColor);
            canvas.drawRoundRect(box, radius, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        applyColor(style.foregroundColor);
        float x = box.centerX() - paint.measureText(text) / 2f;
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred on the box.
        float y = box.centerY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // setColor replaces the paint's alpha, so the drawable alpha is applied again here: a
        // colour with alpha 128 drawn at alpha 128 ends at 64, since 128*128/255 rounds down.
        paint.setAlpha((color >>> 24) * alpha / 255);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The look of a signet: colours, an optional background resource key and bold text.
     */
    public static class Builder {
        public final Context context;
        public int backgroundColor = 0xFF808080;
        public int foregroundColor = 0xFFFFFFFF;
        public int borderColor = 0xFF808080;
        @Nullable
        public String backgroundResourceKey;
        public boolean boldText;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public SignetDrawable build(@NonNull String text, float textSize) {
            return new SignetDrawable(this, text, textSize);
        }
    }
}
