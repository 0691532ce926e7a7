/*
 * Builds a settings screen that stacks every settings page on one vertical list instead of tabs.
 * The constructor sets the title and picks the child screen. Each time the view is created, the
 * pages of all visible groups receive the shared map settings, are sorted by their order value and
 * are wrapped one by one in a PageContainer. A PageContainer places a title above the page
 * fragment, which is committed into a freshly generated view id.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.activity.FeatureFlags;
import app.screen.ScreenContext;
import app.ui.Screen;

import de.talnolor.app.ScreenProvider;
import de.talnolor.common.R;
import de.talnolor.maps.data.MapSettings;
import de.talnolor.maps.data.SettingsGroup;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MapSettingsUntabbedScreen extends Screen {
    private final List<SettingsGroup> sectionGroups;
    private final MapSettings mapSettings;
    /**
     * Exists only between onCreateView and onDestroyView; addPages writes into it.
     */
    private LinearLayout container;

    public MapSettingsUntabbedScreen(ScreenContext screenContext, Screen wrappedScreen, List<SettingsGroup> sectionGroups, MapSettings mapSettings) {
        super(screenContext);
        this.sectionGroups = sectionGroups;
        this.mapSettings = mapSettings;
        setTitle(screenContext.getContext().getString(R.string.haf_action_settings));
        initialize();
        // The wrapped screen is used unless custom screens are enabled and the provider returns a
        // screen.
        setChildScreen(selectScreen(getScreenProvider(), wrappedScreen));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);

        addPages();

        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the screen does not keep the destroyed view hierarchy.
        this.container = null;
    }

    private void addPages() {
        List<SettingsPage> pages = new LinkedList<>();

        for (SettingsGroup sectionGroup : this.sectionGroups) {
            // Pages in invisible groups are skipped entirely and never receive the map settings.
            if (sectionGroup.isVisible()) {
                for (SettingsPage page : sectionGroup.getPages()) {
                    page.setMapSettings(this.mapSettings);
                    pages.add(page);
                }
            }
        }

        // Ascending by getOrder: orders 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so
        // pages with equal orders keep their group order.
        Collections.sort(pages, new PageComparator());

        for (SettingsPage page : pages) {
            this.container.addView(new PageContainer(getContext(), page, getChildFragmentManager()));
        }
    }

    private static Screen selectScreen(ScreenProvider screenProvider, Screen wrappedScreen) {
        return (FeatureFlags.customScreensEnabled && screenProvider.getScreen(true) != null) ? screenProvider.getScreen(true) : wrappedScreen;
    }

    @Override
    public void trackScreen() {
        super.trackScreen();
        // Reports this screen under the fixed tracking name shown.
        Webbug.trackScreen(getActivity(), "mobilitymap-options-main");
    }

    @Override
    public boolean canGoBack() {
        return true;
    }


    private static class PageComparator implements Comparator<SettingsPage> {
        @Override
        public int compare(SettingsPage p1, SettingsPage p2) {
            return p1.getOrder() - p2.getOrder();
        }
    }

    public static class PageContainer extends LinearLayout {
        public PageContainer(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        public PageContainer(Context context, SettingsPage page, FragmentManager fm) {
            this(context);
            addPage(page, fm);
        }

        private void addPage(SettingsPage page, FragmentManager fm) {
            // Inflated without attaching, then added as the first child so the title sits ahead of
            // the page's fragment view.
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_map_settings_title, this, false);
            view.setText(page.getTitle());
            addView(view);

            FragmentTransaction transaction = fm.beginTransaction();
            // A fresh id is needed before replace, because the transaction targets this container
            // by id; one id per container keeps pages from landing in each other's slot.
            setId(ViewUtils.generateViewId());
            transaction.replace(getId(), page, "");
            // This commit runs later, not immediately, so the replace happens after addPages has
            // attached this container.
            transaction.commitAllowingStateLoss();
        }
    }
}
