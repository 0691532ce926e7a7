package de.talnolor.data;

import androidx.annotation.Nullable;

import app.data.Connection;
import de.talnolor.tariff.TariffInfo;

/**
 * A link to external content (e.g. a tariff page). Before it is opened it is bound to what it
 * refers to: a location, or a connection and journey, or a tariff info box.
 */
public class ExternalLink {
    public final String content;
    public final String title;
    public Location location;
    public Connection connection;
    public Journey journey;
    public TariffInfo.InfoBox tariffInfoBox;

    public ExternalLink(@Nullable String content, @Nullable String title) {
        this.content = content;
        this.title = title;
    }

    /**
     * The link target (an URL), null when the link has no content.
     */
    @Nullable
    public String getContent() {
        return content;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setLocation(@Nullable Location location) {
        this.location = location;
    }

    public void setConnection(@Nullable Connection connection, @Nullable Journey journey) {
        this.connection = connection;
        this.journey = journey;
    }

    public void setTariffInfoBox(@Nullable TariffInfo.InfoBox tariffInfoBox) {
        this.tariffInfoBox = tariffInfoBox;
    }
}
