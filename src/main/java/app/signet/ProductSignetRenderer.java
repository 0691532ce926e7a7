package app.signet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Paints product signets of any text in given bounds, in the look of {@link SignetDrawable}; the
 * colours can change between two signets.
 */
public class ProductSignetRenderer {

    /**
     * The starting look of a renderer.
     */
    public static class Builder {
        public final Context context;
        public int backgroundColor;
        public int foregroundColor;
        public int borderColor;
        public boolean boldFont;
        /** The least height of a signet in pixels. */
        public int minHeight;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public void setColors(int backgroundColor, int foregroundColor, int borderColor) {
            this.backgroundColor = backgroundColor;
            this.foregroundColor = foregroundColor;
            this.borderColor = borderColor;
        }
    }

    public final SignetDrawable.Builder style;
    public final int minHeight;
    public float textSize;

    public ProductSignetRenderer(@NonNull Context context, @NonNull Builder builder) {
        style = new SignetDrawable.Builder(context);
        style.boldText = builder.boldFont;
        minHeight = builder.minHeight;
        setColors(builder.backgroundColor, builder.foregroundColor, builder.borderColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * The height of a signet at the text size, at least the minimum height.
     */
    public float getHeight() {
        return Math.max(minHeight, style.build("", textSize).getHeight());
    }

    public float measureWidth(@NonNull String text) {
        return style.build(text, textSize).getWidth();
    }

    public void setColors(int backgroundColor, int foregroundColor, int borderColor) {
        style.backgroundColor = backgroundColor;
        style.foregroundColor = foregroundColor;
        style.borderColor = borderColor;
    }

    public void setBackgroundResource(Context context, @Nullable String backgroundResourceKey) {
        style.backgroundResourceKey = backgroundResourceKey;
    }

    public void draw(@NonNull Canvas canvas, @NonNull String text, @NonNull RectF bounds) {
        SignetDrawable signet = style.build(text, textSize);
        signet.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        signet.draw(canvas);
    }
}
