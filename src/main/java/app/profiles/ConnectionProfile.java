package app.profiles;

import androidx.annotation.Nullable;

import app.request.ConnectionRequestParams;

/**
 * A named set of default search parameters chosen by the user (e.g. "with bike").
 */
public class ConnectionProfile {
    public final String id;
    @Nullable
    public final String name;
    @Nullable
    public final ConnectionRequestParams requestData;

    public ConnectionProfile(String id, @Nullable String name, @Nullable ConnectionRequestParams requestData) {
        this.id = id;
        this.name = name;
        this.requestData = requestData;
    }
}
