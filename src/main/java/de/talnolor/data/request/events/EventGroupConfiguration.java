package de.talnolor.data.request.events;

import java.util.ArrayList;
import java.util.List;

/**
 * The event group configuration delivered by the server; stored as a whole in event_groups.json.
 */
public class EventGroupConfiguration {
    public final List<Object> groups = new ArrayList<>();
}
