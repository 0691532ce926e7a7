/*
 * Builds one tab as a vertical icon-above-title column inside a frame and switches it between a
 * selected and an unselected look. Each switch sets the flag, the column's top padding and the
 * view's own selected state.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the bottom navigation: icon and title. The tab view carries the tag of the
 * navigation action.
 */
public class BottomNavigationTab extends FrameLayout {

    /**
     * Both paddings start at 0 and are read only when select or unselect runs, so set them
     * beforehand.
     */
    public int paddingTopActive;
    public int paddingTopInActive;
    public LinearLayout container;
    public TextView titleView;
    public ImageView iconView;
    public final BottomNavigationTab tabView = this;
    public boolean selected;

    public BottomNavigationTab(Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds the tab's views.
     */
    public void initViews() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(getContext());
        container.addView(iconView);
        titleView = new TextView(getContext());
        container.addView(titleView);
        addView(container);
    }

    /**
     * setSelected also reaches the icon and title, so their state-based drawables can follow.
     */
    public void select(boolean animate, int duration) {
        selected = true;
        container.setPadding(0, paddingTopActive, 0, 0);
        setSelected(true);
    }

    public void unselect(boolean animate, int duration) {
        selected = false;
        container.setPadding(0, paddingTopInActive, 0, 0);
        setSelected(false);
    }
}
