/*
 * Linear layout manager that always reports that it cannot scroll vertically, so its RecyclerView
 * does not scroll vertically itself.
 */
package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollingLayoutManager extends LinearLayoutManager {

    @Override
    public boolean canScrollVertically() {
        return false;
    }
    public NonScrollingLayoutManager(SettingsFragment settingsFragment, Context context) {
        super(context);
    }
}
