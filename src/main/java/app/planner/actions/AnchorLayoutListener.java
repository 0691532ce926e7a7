/*
 * Recomputes the drag sheet's snap anchors whenever the observed group's height changes, and
 * restores the last anchor the sheet snapped to. Each anchor view listed in a resource array adds
 * its distance from the group's bottom, and the stored "last_anchor" value, or else a configured
 * initial index, picks which one becomes the sheet's translation. The same index selects a search
 * trigger for the coordinator. A LayoutSnapListener installed here shares the cached
 * "map_planner_state" preferences, persists later snaps and switches the trigger.
 */
package app.planner.actions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;
import app.activity.AppFeatures;
import app.map.fragment.MapFragmentHost;
import planner.ConnectionCoordinator;
import storage.CacheStore;
import storage.Preferences;
import storage.SharedPreferencesStore;

import java.util.ArrayList;

public class AnchorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ConnectionRequestScreen planner;
    public final ViewGroup group;
    /**
     * Starts at 0, so the first layout with a nonzero height always runs the full recomputation,
     * while a group of height 0 is skipped.
     */
    public int lastHeight;

    public AnchorLayoutListener(ConnectionRequestScreen planner, ViewGroup group) {
        this.planner = planner;
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so this check avoids re-snapping the sheet
        // when the height is unchanged.
        if (group.getHeight() == lastHeight) {
            return;
        }
        // height of the group changed, so we need to adjust the anchors
        lastHeight = group.getHeight();

        int[] anchorIds = AppUtils.getResourceArray(planner.requireContext(), R.array.map_based_planner_anchors);
        ViewGroup viewGroup = this.group;

        ArrayList<Float> anchorPoints = new ArrayList<>();
        for (int anchorId : anchorIds) {
            View anchorView = viewGroup.findViewById(anchorId);
            if (anchorView != null) {
                int topPoint = ViewUtils.getTopPositionInParent(anchorView, viewGroup);
                // Distance from the anchor's top to the group's bottom, e.g. height 1000 and top
                // 600 give 400. Views that are not found are skipped, so list positions can differ
                // from positions in anchorIds.
                float anchorPoint = (float) viewGroup.getHeight() - topPoint;
                anchorPoints.add(anchorPoint);
            }
        }

        Preferences workSpace = CacheStore.get("map_planner_state");
        SharedPreferencesStore store = (SharedPreferencesStore) workSpace;
        int anchor = store.preferences.contains("last_anchor") ? Integer.parseInt(store.preferences.getString("last_anchor", null)) :
                AppFeatures.config.settings.getInt("MAP_BASED_PLANNER_INITIAL_ANCHOR", 0);
        // A stored index at or past the list size falls back to the first anchor, e.g. index 3
        // with two anchors uses anchor 0.
        float translation = anchorPoints.get(anchor < anchorPoints.size() ? anchor : 0);
        planner.expandedTranslationY = translation;
        planner.dragableLayout.setAnchorPoints(anchorPoints);
        planner.dragableLayout.setTranslationY(translation);
        planner.dragableLayout.refreshAnchors();
        // When expanded, the sheet is moved down by its own full height. Otherwise the map's
        // bottom padding equals the visible sheet height, which is group height minus translation.
        if (planner.planningExpanded) {
            planner.dragableLayout.setTranslationY(planner.dragableLayout.getHeight());
        } else {
            planner.mapFragmentHolder.viewModel.setMapPadding(0, 0, 0, (int) (group.getHeight() - translation));
        }
        String[] triggers = planner.getResources().getStringArray(R.array.map_based_planner_search_triggers);
        // Triggers are used only when there is exactly one per anchor id.
        boolean enableSearch = triggers.length > 0 && triggers.length == anchorIds.length;
        if (enableSearch && anchor < triggers.length) {
            ConnectionCoordinator coordinator = planner.actionsPresenter;
            String trigger = triggers[anchor];
            coordinator.searchTrigger = MainConfig.config.getTrigger(trigger);
        }
        View mapView = ((MapFragmentHost) planner.mapFragmentHolder.fragment).getView();
        View sticky = mapView != null ? mapView.findViewById(de.talnolor.common.R.id.group_map_buttons) : null;
        if (sticky != null) {
            planner.dragableLayout.setStickiedView(sticky);
        }
        // Created after each recomputation so it holds the current trigger array and search flag.
        planner.dragableLayout.setOnSnapListener(new LayoutSnapListener(this, workSpace, sticky, group, enableSearch, triggers));
        planner.updateMapFragment(planner.expandedTranslationY, group);
    }
}
