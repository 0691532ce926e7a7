package tooltipstyle;

import android.graphics.Paint;

import androidx.annotation.NonNull;

/**
 * A triangle between the tooltip and its target, width and height in pixels.
 */
public class ArrowPointer implements Pointer {
    public final float width;
    public final float height;
    @NonNull
    public final Paint paint;

    public ArrowPointer(float width, float height, int color) {
        this.width = width;
        this.height = height;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
    }
}
