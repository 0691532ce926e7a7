package maps.live;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.util.Vector;

import app.activity.RequestException;
import app.data.Connection;
import app.data.DateAndTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.hci.HciMapping;
import de.talnolor.hci.HciRequestClient;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos;

import mapstate.MapConnectionState;

/**
 * Loads what the live map shows.
 */
public final class LiveMapLoader {

    private LiveMapLoader() {
    }

    /**
     * Asks the journey-planner server for the vehicles in the area (its south-west and north-east
     * corner) at the time: the journeys running then, each with its position.
     */
    @WorkerThread
    @NonNull
    public static Vector<HCIJourney> loadVehicles(@NonNull Context context, @NonNull GeoPoint[] area, @NonNull DateAndTime time) throws RequestException {
        JsonObject rect = new JsonObject();
        rect.add("llCrd", coordinate(area[0]));
        rect.add("urCrd", coordinate(area[1]));
        JsonObject req = new JsonObject();
        req.add("rect", rect);
        req.addProperty("date", HciMapping.toRequestDate(time));
        req.addProperty("time", HciMapping.toRequestTime(time));
        HCIServiceResult_JourneyGeoPos result = (HCIServiceResult_JourneyGeoPos) new HciRequestClient(context).request(HCIServiceMethod.JOURNEY_GEO_POS, req).getRes();
        return new Vector<>(result.getJnyL());
    }

    private static JsonObject coordinate(GeoPoint point) {
        JsonObject coordinate = new JsonObject();
        coordinate.addProperty("x", point.getLongitudeE6());
        coordinate.addProperty("y", point.getLatitudeE6());
        return coordinate;
    }

    /**
     * Receives a connection updated for the live map, shown with the given map state.
     */
    public static class ConnectionCallback {
        public final Owner owner;
        @Nullable
        public MapConnectionState state;

        public ConnectionCallback(Owner owner, @Nullable MapConnectionState state) {
            this.owner = owner;
            this.state = state;
        }
    }

    /**
     * The live map the connection is shown on, with the connection it shows.
     */
    public static class Owner {
        public final ConnectionRepository repository = new ConnectionRepository();
    }

    /**
     * The connection shown on the live map; observers see each update.
     */
    public static class ConnectionRepository {
        public final MutableLiveData<Connection> connection = new MutableLiveData<>();

        public void update(@Nullable Connection updated) {
            connection.postValue(updated);
        }
    }
}
