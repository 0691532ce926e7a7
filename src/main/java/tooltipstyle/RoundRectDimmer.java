package tooltipstyle;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.NonNull;

/**
 * Darkens the screen with a colour and leaves the target clear in a rounded rectangle, larger by
 * the padding (pixels).
 */
public class RoundRectDimmer implements Dimmer {
    public final int color;
    public final float padding;
    public final float cornerRadius;
    @NonNull
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectDimmer(int color, float padding, float cornerRadius) {
        this.color = color;
        this.padding = padding;
        this.cornerRadius = cornerRadius;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
