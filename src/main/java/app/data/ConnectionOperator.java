package app.data;

import androidx.annotation.Nullable;

/**
 * The company running a journey, with an optional web address.
 */
public class ConnectionOperator {
    public final String name;
    public final String url;

    public ConnectionOperator(@Nullable String name, @Nullable String url) {
        this.name = name;
        this.url = url;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
