package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of connection results (for example "public transport" or "bike"), with the request
 * options it uses. A configuration can hold further groups.
 */
public class ConnectionGroupConfiguration {
    private final String id;
    private final String name;
    private final List<ConnectionGroupConfiguration> groups = new ArrayList<>();

    public ConnectionGroupConfiguration(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }
}
