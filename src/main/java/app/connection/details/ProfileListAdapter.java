/*
 * Supplies one swipeable row per profile in the public profiles list, reusing rows it built
 * earlier; clicks, long clicks and swipes go to the listeners given at construction, which can
 * find the row's profile through its tag. Replacing or changing the profiles list does not refresh
 * the list view by itself.
 */
package app.connection.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.talnolor.ui.view.HorizontalSwipeLayout;

import java.util.ArrayList;
import java.util.List;

import profiles.Profile;

/**
 * The rows of the profile list; each row carries its profile as tag (R.id.tag_profile) and can
 * be clicked, long-clicked and swiped away.
 */
public class ProfileListAdapter extends BaseAdapter {

    public final Context context;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final HorizontalSwipeLayout.OnSwipeListener swipeListener;
    public List<Profile> profiles = new ArrayList<>();

    public ProfileListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                              HorizontalSwipeLayout.OnSwipeListener swipeListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.swipeListener = swipeListener;
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Profile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when profiles are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorizontalSwipeLayout row;
        TextView text;
        if (convertView instanceof HorizontalSwipeLayout) {
            row = (HorizontalSwipeLayout) convertView;
            // A recycled row is one built below, whose first child is the text view.
            text = (TextView) row.getChildAt(0);
        } else {
            row = new HorizontalSwipeLayout(context);
            text = new TextView(context);
            // 16 density-independent pixels: on a screen with density 2.0 this is 32 pixels on
            // each side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            row.addView(text);
        }
        Profile profile = profiles.get(position);
        text.setText(profile.name);
        row.resetState();
        row.applyState();
        // The tag and listeners are set on every bind because a recycled row still carries the
        // profile and listeners of the position it last showed.
        row.setTag(de.talnolor.common.R.id.tag_profile, profile);
        row.setOnClickListener(clickListener);
        row.setOnLongClickListener(longClickListener);
        row.swipeListener = swipeListener;
        return row;
    }
}
