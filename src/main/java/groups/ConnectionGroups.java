package groups;

import androidx.annotation.Nullable;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

/**
 * The connection groups of a grouped trip search.
 */
public class ConnectionGroups {

    /**
     * Told which group configuration applies; keeps the last one.
     */
    public abstract static class GroupConfigListener {
        @Nullable
        public ConnectionGroupConfiguration configuration;

        public void applyConfiguration(@Nullable ConnectionGroupConfiguration configuration) {
            this.configuration = configuration;
        }
    }
}
