/*
 * Lays out one equally wide tab per navigation menu entry in a horizontal row, and remembers the
 * selected tag across rebuilds. setEntries, which is also the body of menuObserver, replaces all
 * tabs. selectTab marks the tab whose tag equals the given one, and when setEntries runs after a
 * selection it restores that mark without notifying the listener.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.emergency.ContactActionListener;
import app.ui.FixedBottomNavigationTab;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation: one tab per menu entry; choosing a tab tells the listener.
 */
public class BottomNavigationBar extends LinearLayout {

    public interface Listener {
        void onTabSelected(Object tag);
    }

    @Nullable
    public LiveData<List<NavigationMenuEntry>> menuEntries;
    public final Observer<List<NavigationMenuEntry>> menuObserver = this::setEntries;
    public final List<BottomNavigationTab> tabs = new ArrayList<>();
    @Nullable
    public Listener listener;
    @Nullable
    public Object selectedTag;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per entry.
     */
    public void setEntries(@Nullable List<NavigationMenuEntry> entries) {
        // Old tabs are dropped first, so a null list leaves the bar empty.
        removeAllViews();
        tabs.clear();
        if (entries == null) {
            return;
        }
        for (NavigationMenuEntry entry : entries) {
            BottomNavigationTab tab = new FixedBottomNavigationTab(getContext());
            tab.setTag(entry.action.getTag());
            tab.titleView.setText(entry.action.getTitle());
            // An icon id of 0 leaves the tab's icon unset.
            if (entry.action.getIcon() != 0) {
                tab.iconView.setImageResource(entry.action.getIcon());
            }
            tab.setOnClickListener(new ContactActionListener(this));
            tabs.add(tab);
            // Width 0 with weight 1 gives each tab an equal share of the row, for example a
            // quarter each for four entries.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selectedTag != null) {
            selectTab(selectedTag, false, false);
        }
    }

    /**
     * Selects the tab with the tag; with notify the listener is told.
     */
    public void selectTab(Object tag, boolean notify, boolean animate) {
        // The tag is stored even if no tab carries it, so a later setEntries can select it; a null
        // tag unselects every tab.
        selectedTag = tag;
        for (BottomNavigationTab tab : tabs) {
            if (tag != null && tag.equals(tab.getTag())) {
                tab.select(animate, 200);
            } else {
                tab.unselect(animate, 200);
            }
        }
        if (notify && listener != null) {
            listener.onTabSelected(tag);
        }
    }
}
