/*
 * Moves the image across the view and back once per pass, vertically centred.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.rendavia.mticket.model.ticket.LinearBarcode;

/**
 * A ticket image that moves from left to right and back.
 */
public class LinearAnimationView extends AnimationView {

    public LinearAnimationView(Context context) {
        super(context);
    }

    public void setParams(LinearBarcode params, Drawable drawable) {
        setAnimation(drawable, params.getDuration());
    }

    @Override
    protected float[] getPosition(float progress, int width, int height, int imageSize) {
        // The factor rises from 0 to 1 in the first half of a pass and falls back to 0 in the
        // second. At progress 0.25 and at 0.75 it is 0.5, which puts the image halfway between the
        // two edges.
        float way = progress < 0.5f ? progress * 2 : (1 - progress) * 2;
        return new float[]{way * (width - imageSize), (height - imageSize) / 2f};
    }
}
