package nearby;

import de.talnolor.home.view.HomeModuleNearbyPoiView;

/**
 * Gives tasks access to the nearby points of interest module.
 */
public class NearbyPoiHolder {

    public final HomeModuleNearbyPoiView view;

    public NearbyPoiHolder(HomeModuleNearbyPoiView view) {
        this.view = view;
    }
}
