package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.data.ConnectionJourney;

import de.talnolor.data.Journey;
import de.talnolor.data.TalnolorDataTypes;

/**
 * The line drawn beside a section or journey: solid in the product colour for rides, dotted grey
 * for walks and other individual sections.
 */
public class StyledLineResourceProvider {

    public static final int WALK_COLOR = 0xFF9E9E9E;

    public final Context context;
    public final boolean ride;

    public StyledLineResourceProvider(Context context, boolean ride) {
        this.context = context;
        this.ride = ride;
    }

    /**
     * The line for the details of a section or journey.
     */
    public static StyledLineResourceProvider forDetails(Context context, Object sectionOrJourney) {
        return new StyledLineResourceProvider(context, sectionOrJourney instanceof Journey || sectionOrJourney instanceof ConnectionJourney);
    }

    public TalnolorDataTypes.LineStyle getLineStyle() {
        return ride ? TalnolorDataTypes.LineStyle.SOLID : TalnolorDataTypes.LineStyle.DOTTED;
    }

    public int getLineBackgroundColor() {
        return ride ? ProductResourceProvider.BACKGROUND_COLOR : WALK_COLOR;
    }

    /**
     * A small dot in the line colour.
     */
    public Drawable getDrawable() {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getLineBackgroundColor());
        drawable.setSize((int) (12 * density), (int) (12 * density));
        return drawable;
    }
}
