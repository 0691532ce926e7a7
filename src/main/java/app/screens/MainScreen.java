/*
 * Builds the home screen as a scrolling vertical column of five modules, each preceded by a padded
 * title from addModule. The search and nearby modules get the view switcher to navigate. A click
 * on the active connection or on a favorite goes to showDetails, which builds a details screen and
 * navigates to it with the Home action; this needs the view switcher to be a ScreenNavigation.
 * onResume refreshes the active connection, the favorites and the nearby stops each time the
 * screen returns; the news module is not refreshed there.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.connection.details.ConnectionDetailsScreen;
import app.data.Connection;
import app.requests.RequestFactory;

import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModuleRssView;

import homefavorites.HomeFavorites;

import screen.BackDispatcher;

/**
 * The home screen: its modules one below the other, each under its title: the one-field trip
 * search, the active connection, the favorite connections, the stops nearby and the news. A
 * connection shown opens its details.
 */
public class MainScreen extends BackDispatcher {

    public HomeModuleOneFieldSearchView searchModule;
    public HomeModuleActiveConnectionView activeConnectionModule;
    public HomeFavorites favoritesModule;
    public HomeModuleNearbyPoiView nearbyModule;
    public HomeModuleRssView newsModule;

    public MainScreen() {
        root = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showsToolbar = true;
        setTitle(R.string.haf_nav_title_home);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout modules = new LinearLayout(inflater.getContext());
        modules.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(modules);

        searchModule = new HomeModuleOneFieldSearchView(inflater.getContext());
        searchModule.navigation = getViewSwitcher();
        addModule(modules, R.string.haf_home_module_search, searchModule);

        activeConnectionModule = new HomeModuleActiveConnectionView(inflater.getContext());
        // The connection is read when clicked, so the one shown at that moment opens; null is
        // ignored by showDetails.
        activeConnectionModule.connectionView.setOnClickListener(v -> showDetails(activeConnectionModule.connection));
        addModule(modules, R.string.haf_home_module_active_connection, activeConnectionModule);

        favoritesModule = new HomeFavorites(inflater.getContext());
        // A clicked favorite is handed to showDetails.
        favoritesModule.clickListener = this::showDetails;
        addModule(modules, R.string.haf_history_favorites_title, favoritesModule);

        nearbyModule = new HomeModuleNearbyPoiView(inflater.getContext());
        nearbyModule.navigation = getViewSwitcher();
        addModule(modules, R.string.haf_home_module_nearby, nearbyModule);

        newsModule = new HomeModuleRssView(inflater.getContext());
        addModule(modules, R.string.haf_nav_title_news, newsModule);
        return scroll;
    }

    private static void addModule(LinearLayout modules, @StringRes int title, View module) {
        TextView titleView = new TextView(modules.getContext());
        // 8 dp in pixels; at density 2.0 that is 16 px on the sides and bottom and 32 px on top.
        int padding = (int) (8 * modules.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, 2 * padding, padding, padding);
        titleView.setText(title);
        titleView.setTextAppearance(android.R.style.TextAppearance_Medium);
        modules.addView(titleView);
        modules.addView(module);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the module fields are set here.
        activeConnectionModule.refresh();
        HomeFavorites.reloadFavorites(favoritesModule, false, "");
        nearbyModule.refresh();
    }

    /**
     * Shows the details of a connection of a module, as a screen of the home stack.
     */
    public void showDetails(Connection connection) {
        // A module with no connection passes null, and then nothing opens.
        if (connection == null) {
            return;
        }
        // The details screen gets request parameters from RequestFactory and is marked as opened
        // from home.
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.requestParams = RequestFactory.create(requireContext(), null);
        builder.fromHome = true;
        ((ScreenNavigation) getViewSwitcher()).navigateWithAction(builder.build(), Home.INSTANCE, 7);
    }
}
