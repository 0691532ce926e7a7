/*
 * Builds a horizontal row with a map button and a push button, and lets a Listener decide which of
 * them are visible. updateButtons asks the listener, hides each button it turns down, and
 * collapses the whole row when both are hidden. Click handlers and the map button's enabled state
 * are set separately, and updateButtons does not touch them. A caller that changes what the
 * listener answers must call updateButtons again.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.talnolor.common.R;

/**
 * A row of quick action buttons for a journey: show on the map and subscribe to push updates.
 * Which actions are visible is decided by the listener.
 */
public class QuickactionView extends LinearLayout {
    public final Button mapButton;
    public final Button pushButton;
    @Nullable
    public Listener listener;
    /**
     * Follows the map button's enabled state only as set through setMapButtonEnabled, since
     * updateButtons changes visibility alone.
     */
    public boolean mapButtonEnabled = true;

    public QuickactionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mapButton = new Button(context);
        mapButton.setText(R.string.haf_quickaction_map);
        pushButton = new Button(context);
        pushButton.setText(R.string.haf_quickaction_push);
        addView(mapButton);
        addView(pushButton);
        // With no listener yet, both answers are false, so a new row starts out GONE.
        updateButtons();
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
        updateButtons();
    }

    public void setMapButtonEnabled(boolean enabled) {
        this.mapButtonEnabled = enabled;
        mapButton.setEnabled(enabled);
    }

    public void setMapListener(@Nullable View.OnClickListener listener) {
        mapButton.setOnClickListener(listener);
    }

    public void setPushListener(@Nullable View.OnClickListener listener) {
        pushButton.setOnClickListener(listener);
    }

    public void updateButtons() {
        boolean showMap = listener != null && listener.isMapActionVisible();
        boolean showPush = listener != null && listener.isPushActionVisible();
        mapButton.setVisibility(showMap ? VISIBLE : GONE);
        pushButton.setVisibility(showPush ? VISIBLE : GONE);
        setVisibility(showMap || showPush ? VISIBLE : GONE);
    }

    /**
     * Decides which actions are shown.
     */
    public interface Listener {
        boolean isMapActionVisible();

        boolean isPushActionVisible();
    }

    /**
     * Base of the action configurations of the screens.
     */
    public abstract static class ActionConfig implements Listener {
    }
}
