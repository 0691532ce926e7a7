/*
 * Builds the views for one individual-transport section of a connection. While navigation data is
 * pending it shows a loading placeholder; once data is there it shows one line view per navigation
 * element, and clicking a line opens the map zoomed to that element's points. loadStopViews works
 * as a small state machine over loadState. It keeps the perl views linked through the shared
 * PerlUpdater, deleting old perls before inserting new ones after the section's own perlView.
 * getViews refreshes and returns the same stopViews list on each call.
 */
package app.connection.details;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.LoadingLineView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.PerlUpdater;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;

import app.activity.MapViewModelProvider;
import app.data.Connection;
import app.data.ConnectionSection;
import app.data.NavigationElement;
import app.map.markers.MapMarkerHelper;
import mapstate.MapConnectionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * View provider for individual transport (navigation) sections.
 */
public class IVNavigationViewProvider extends JourneySectionAdapter {

    /**
     * States of loadState: LOADING_LEG until a placeholder is shown, LOADING_SCREEN while it is
     * shown, and LOAD_DONE once navigation lines, or nothing, are in place.
     */
    private static final int LOADING_LEG = 1;
    private static final int LOADING_SCREEN = 2;
    private static final int LOAD_DONE = 3;
    public final ComponentActivity activity;
    public final MapViewModelProvider mapModelProvider;
    public final ViewSwitcher screenNavigator;
    public PerlView loadingPerl;
    /**
     * While true, loadStopViews leaves stopViews and the perls unchanged.
     */
    public boolean updatePaused;
    public int loadState = LOADING_LEG; // loading state of the navigation views

    /**
     * Creates a new instance of this view provider
     *
     * @param activity        the current activity
     * @param con             the connection containing the leg to provide views for
     * @param sectionIndex    the index to the leg inside the connection
     * @param perlUpdater     the perl updater to use for the perl
     * @param partialSearcher the listener for partial searches
     */
    public IVNavigationViewProvider(final ComponentActivity activity, MapViewModelProvider mapModelProvider, ViewSwitcher screenNavigator, Connection con, int sectionIndex, PerlUpdater perlUpdater, ProductLineView.PartialSearchListener partialSearcher) {
        super(activity, con, sectionIndex, perlUpdater, partialSearcher);
        this.mapModelProvider = mapModelProvider;
        this.screenNavigator = screenNavigator;
        this.activity = activity;

        // Rejects sections that are not a ConnectionSection. The check comes after the super call,
        // which Java requires to come first.
        if (!(con.getSection(sectionIndex) instanceof ConnectionSection)) {
            throw new IllegalArgumentException("IVNavigationViewProvider requires IVConSection!");
        }
    }

    @Override
    public List<View> getViews(ViewGroup parent) {
        // Refreshes stopViews first, so each call returns the current views; the same list object
        // is returned each time.
        loadStopViews();
        return stopViews;
    }

    @Override
    public List<View> getFooterViews(ViewGroup parent) {
        // Returns a fresh empty list on each call, since this section has no footer views.
        return new ArrayList<>();
    }

    @Override
    public void loadStopViews() {
        if (stopViews == null) {
            stopViews = new ArrayList<>();
        }
        ConnectionSection svIvConSec = (ConnectionSection) sectionItem;

        // Rebuilds only when not paused and either loading is unfinished or the element count
        // differs from the view count. For example, LOAD_DONE with 3 views and 4 elements
        // rebuilds, while LOAD_DONE with 4 views and 4 elements does nothing.
        if (!updatePaused && (loadState != LOAD_DONE || (svIvConSec.getNavigationElements() != null && stopViews.size() != svIvConSec.getNavigationElements().size()))) {
            // With navigation present or still loading, every old perl (the placeholder's and each
            // line's) is removed from the updater before the views are dropped. While still
            // loading without navigation, this leaves the list empty and marks LOAD_DONE.
            if (svIvConSec.hasNavigation() || svIvConSec.isLoading()) {
                perlUpdater.deletePerl(loadingPerl);
                for (View oldView : stopViews) {
                    if (oldView instanceof IVNavigationLineView) {
                        perlUpdater.deletePerl(((IVNavigationLineView) oldView).perlView);
                    }
                }
                stopViews.clear();

                if (svIvConSec.hasNavigation()) {
                    List<View> views = stopViews;
                    // Each new line's perl is inserted after the previous one, starting from the
                    // section's own perlView, so the perls follow element order.
                    PerlView last = perlView;
                    Vector<NavigationElement> products = svIvConSec.getNavigationElements();
                    if (products != null) {
                        for (int i = 0; i < products.size(); i++) {
                            IVNavigationLineView sv = new IVNavigationLineView(context);
                            sv.setShowBottomDivider(context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled));
                            ViewUtils.setClickableViewBackground(sv);
                            // The listener keeps the element index i, so a click zooms to that
                            // element's points.
                            sv.setOnClickListener(new NavigationClickListener(i));
                            sv.setNavigationElement(svIvConSec, products.get(i), "NavigationElement", "NavigationElementIcon", StyledLineResourceProvider.forDetails(context, sectionItem).getLineBackgroundColor());
                            views.add(sv);
                            perlUpdater.insertPerlAfter(sv.perlView, last);
                            last = sv.perlView;
                        }
                    }
                }
                loadState = LOAD_DONE;
            } else if (loadState == LOADING_LEG) {
                LoadingLineView progressView = new LoadingLineView(context);
                progressView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
                stopViews.clear();
                stopViews.add(progressView);
                loadingPerl = progressView.perlView;
                loadingPerl.setColor(StyledLineResourceProvider.forDetails(context, sectionItem).getLineBackgroundColor());
                loadingPerl.setLineStyle(svIvConSec.getDetailStyle().getStyle());
                perlUpdater.insertPerlAfter(loadingPerl, perlView);
                loadState = LOADING_SCREEN;
            } else {
                perlUpdater.deletePerl(loadingPerl);
                stopViews.clear();
                loadState = LOAD_DONE;
            }
        }
    }

    /**
     * Click handler for one navigation line. It reads sectionItem and section from the enclosing
     * provider.
     */
    public class NavigationClickListener implements View.OnClickListener {

        public final int lineIndex;

        public NavigationClickListener(int number) {
            lineIndex = number;
        }

        @Override
        public void onClick(View view) {
            if (!(sectionItem instanceof ConnectionSection)) {
                return;
            }

            // A null point array ends the click without any map action.
            GeoPoint[] points = GeoUtils.getNavigationSectionPoints((ConnectionSection) sectionItem, lineIndex);
            if (points == null) {
                return;
            }

            MapViewModel mapViewModel;
            // Tablet layouts reuse the provider's map model. Otherwise a map screen is created,
            // the connection is drawn on it only if the QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS
            // setting is on, and the screen is shown before zooming.
            if (AppUtils.isTabletLayout) {
                mapViewModel = mapModelProvider.getViewModel();
            } else {
                MapScreen screen = MapScreen.create("default");
                mapViewModel = MapViewModel.forScreen(activity, screen);
                MapConnectionState state = mapViewModel.getConnectionState(section);
                if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                    mapViewModel.showConnection(section, sectionItem, state, false, false, false);
                }
                screenNavigator.showFragment(screen, 7);
            }

            // If the tablet provider returns null, no zoom or marker update happens.
            if (mapViewModel != null) {
                GeoPoint startPoint = GeoUtils.getStartPoint((ConnectionSection) sectionItem, lineIndex);
                // Zooms without animation to fit all of the element's points, then places the
                // start marker when a start point exists.
                mapViewModel.setZoomPosition(new ZoomPositionBuilder().setIsAnimated(false).setBounds(points));
                if (startPoint != null) {
                    MapMarkerHelper.setPosition(mapViewModel.navigationStartPoint, startPoint);
                }
            }
        }
    }
}
