/*
 * Bottom navigation tab with a fixed layout whose title scales with selection. initViews inflates
 * the item layout and picks up its container, title and icon. It also reads the top paddings and
 * the unselected title scale from resources, and sizes the tab to wrap its width and fill its
 * height. select grows the title back to full size and unselect shrinks it to animationScale, each
 * before handing on to the base tab.
 */
package app.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public class FixedBottomNavigationTab extends BottomNavigationTab {

    /**
     * Title scale for the unselected state, read as a float from a dimension resource in
     * initViews.
     */
    public float animationScale;

    public FixedBottomNavigationTab(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        paddingTopActive = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
        paddingTopInActive = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);
        View view = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_fixed_bottom_navigation_item, this, true);

        container = view.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_container);
        titleView = view.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_title);
        iconView = view.findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_icon);

        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, typedValue, true);
        animationScale = typedValue.getFloat();

        // -2 and -1 are ViewGroup.LayoutParams.WRAP_CONTENT for width and MATCH_PARENT for height.
        setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
    }

    @Override
    public void select(boolean animate, int duration) {
        // Without animation the title is set to full size at once.
        if (animate) {
            titleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).start();
        } else {
            // Cancelling first stops a running shrink from overwriting the scale set below.
            titleView.animate().cancel();
            titleView.setScaleX(1.0f);
            titleView.setScaleY(1.0f);
        }
        super.select(animate, duration);
    }

    @Override
    public void unselect(boolean animate, int duration) {
        // Without animation the scale is left unchanged, so an unselected tab can keep a full-size
        // title.
        if (animate) {
            titleView.animate().scaleX(animationScale).scaleY(animationScale).setDuration(duration).start();
        }
        super.unselect(animate, duration);
    }

}
