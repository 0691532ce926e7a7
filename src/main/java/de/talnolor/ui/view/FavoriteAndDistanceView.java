/*
 * Row of a star text and a distance text; clicks on the star go to a DispatchClickListener built
 * with the toggle and this view, and setFavorite draws the filled or the outline star.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergencycontact.DispatchClickListener;

import items.FavoriteToggle;

/**
 * The favorite star and the distance of a location row; a click on the star toggles the
 * favorite state.
 */
public class FavoriteAndDistanceView extends LinearLayout {

    public final TextView favoriteView;
    public final TextView distanceView;
    public final FavoriteToggle toggle = new FavoriteToggle(null);

    public FavoriteAndDistanceView(Context context) {
        this(context, null);
    }

    public FavoriteAndDistanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        favoriteView = new TextView(context);
        favoriteView.setOnClickListener(new DispatchClickListener(toggle, this));
        addView(favoriteView);
        distanceView = new TextView(context);
        addView(distanceView);
    }

    public void setFavorite(boolean favorite) {
        // Filled star for a favorite, outline star otherwise; the selected state is set too so
        // state-based drawables can match.
        favoriteView.setText(favorite ? "\u2605" : "\u2606");
        favoriteView.setSelected(favorite);
    }
}
