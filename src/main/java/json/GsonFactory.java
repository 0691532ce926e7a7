package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Creates the Gson instances for stored data. The version selects which fields marked with
 * {@code @Since} are written and read.
 */
public class GsonFactory {
    public final int version;

    public GsonFactory(int version) {
        this.version = version;
    }

    public Gson create() {
        return new GsonBuilder().setVersion(version).create();
    }
}
