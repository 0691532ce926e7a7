/*
 * Moves the image along an ellipse inside the space the view leaves around the image.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.rendavia.mticket.model.ticket.CircularBarcode;

/**
 * A ticket image that circles around the middle of its view.
 */
public class CircularAnimationView extends AnimationView {

    public CircularAnimationView(Context context) {
        super(context);
    }

    public void setParams(CircularBarcode params, Drawable drawable) {
        setAnimation(drawable, params.getDuration());
    }

    @Override
    protected float[] getPosition(float progress, int width, int height, int imageSize) {
        double angle = progress * 2 * Math.PI;
        // With width 300 and imageSize 100, the radius is 100, so x runs from 200 at progress 0 to
        // 0 at progress 0.5. The vertical swing is half of height minus imageSize, so it is 0 when
        // the image fills the height.
        float radius = (width - imageSize) / 2f;
        return new float[]{(float) (radius + Math.cos(angle) * radius), (height - imageSize) / 2f + (float) Math.sin(angle) * (height - imageSize) / 2f};
    }
}
