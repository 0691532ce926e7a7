package hci.adapter;

import com.google.gson.GsonBuilder;

import de.talnolor.hci.model.HCIServiceResultFrame;

/**
 * Builds the Gson setup that reads the answers of the journey-planner server: result frames go
 * through {@link ResultFrameDeserializer}, which picks the result class by method.
 */
public final class HciJsonFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public GsonBuilder createBuilder() {
            return new GsonBuilder().registerTypeAdapter(HCIServiceResultFrame.class, new ResultFrameDeserializer());
        }
    }
}
