package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * A ticket image that moves without end: the subclass gives its position for the progress
 * (0 to 1) of the current pass, which takes the given seconds.
 */
public abstract class AnimationView extends View {

    private Drawable drawable;
    private long durationMillis = 1000;

    public AnimationView(Context context) {
        super(context);
    }

    protected void setAnimation(Drawable drawable, float durationSeconds) {
        this.drawable = drawable;
        if (durationSeconds > 0) {
            durationMillis = (long) (durationSeconds * 1000);
        }
        invalidate();
    }

    /**
     * The left and top of the image for the progress of the current pass.
     */
    protected abstract float[] getPosition(float progress, int width, int height, int imageSize);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        int size = Math.min(getWidth(), getHeight());
        float progress = (SystemClock.uptimeMillis() % durationMillis) / (float) durationMillis;
        float[] position = getPosition(progress, getWidth(), getHeight(), size);
        drawable.setBounds((int) position[0], (int) position[1], (int) position[0] + size, (int) position[1] + size);
        drawable.draw(canvas);
        postInvalidateOnAnimation();
    }
}
