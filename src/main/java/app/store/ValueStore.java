package app.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value pairs the web page keeps while its bridge lives.
 */
public class ValueStore {

    public final Map<String, String> values = new HashMap<>();
}
