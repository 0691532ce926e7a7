package de.rendavia.mticket.fragment.location;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The arrow of a location row, turned to the location's bearing (radians, relative to the top of
 * the screen).
 */
public class BearingImageView extends AppCompatImageView {

    public BearingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBearing(float bearing) {
        setRotation((float) Math.toDegrees(bearing));
    }
}
