package linenetwork;

import android.os.Bundle;

import app.dataflow.observer.ResultListener;
import app.map.NetworkMap;
import app.networkmap.NetworkMapScreen;
import map.NetworkMapListScreen;

/**
 * Result of the network map screen opened from the network map list: the shown map becomes the
 * list's selected map.
 */
public final class NetworkMapResultListener implements ResultListener {
    public final NetworkMapListScreen mapScreen;
    public final NetworkMap map;
    public final NetworkMapScreen networkMapScreen;

    public NetworkMapResultListener(NetworkMapListScreen mapScreen, NetworkMap map, NetworkMapScreen networkMapScreen) {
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
