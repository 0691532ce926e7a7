package linenetwork;

import android.os.Bundle;

import app.dataflow.observer.ResultListener;
import app.map.NetworkMap;
import app.networkmap.NetworkMapScreen;
import map.MapScreen2;

/**
 * Result of the network map screen opened from the network map list: the shown map becomes the
 * list's selected map.
 */
public final class NetworkMapResultListener implements ResultListener {
    public final MapScreen2 mapScreen;
    public final NetworkMap map;
    public final NetworkMapScreen networkMapScreen;

    public NetworkMapResultListener(MapScreen2 mapScreen, NetworkMap map, NetworkMapScreen networkMapScreen) {
        this.mapScreen = mapScreen;
        this.map = map;
        this.networkMapScreen = networkMapScreen;
    }

    @Override
    public void onResult(String requestKey, Bundle result) {
        mapScreen.selectedMap = map;
        mapScreen.reload();
    }
}
