package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.tariff.TariffData;

import java.util.ArrayList;
import java.util.List;

/**
 * One trip from a departure stop to an arrival stop on a given date, made of sections (rides
 * and walks).
 */
public class Connection {

    private String id;
    private DateAndTime date;
    private Stop departure;
    private Stop arrival;
    private int duration = -1;
    private final List<ConnectionElement> sections = new ArrayList<>();
    private TalnolorDataTypes.SubscriptionState subscriptionState;
    /** Whether a message warns about the connection. */
    public boolean hasAlert;
    /** The push subscription of the connection, if any. */
    @Nullable
    public ConnectionPushAbo abo;
    /** The fares valid for the connection, and the link to their page; null without. */
    @Nullable
    public TariffData.TariffResult tariff;
    @Nullable
    public ExternalLink tariffLink;

    public Connection() {
    }

    public Connection(String id, DateAndTime date, Stop departure, Stop arrival) {
        this.id = id;
        this.date = date;
        this.departure = departure;
        this.arrival = arrival;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The date the trip starts on.
     */
    public DateAndTime getDate() {
        return date;
    }

    public void setDate(DateAndTime date) {
        this.date = date;
    }

    public Stop getDeparture() {
        return departure;
    }

    public void setDeparture(Stop departure) {
        this.departure = departure;
    }

    public Stop getArrival() {
        return arrival;
    }

    /**
     * Travel time in minutes, -1 when unknown.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public ConnectionElement getSection(int index) {
        return sections.get(index);
    }

    @NonNull
    public List<ConnectionElement> getSections() {
        return sections;
    }

    public void addSection(ConnectionElement section) {
        sections.add(section);
    }

    public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        return subscriptionState;
    }
}
