package de.rendavia.mticket.backend.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend list of the bundled configuration, as Gson reads it.
 */
public class Backends {

    private List<Backend> backends;

    /**
     * Never null; empty when the configuration lists no backends.
     */
    public List<Backend> getBackends() {
        return backends != null ? backends : new ArrayList<Backend>();
    }
}
