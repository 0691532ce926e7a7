package de.talnolor.data;

/**
 * Enumerations shared by the planner's data classes.
 */
public final class TalnolorDataTypes {

    private TalnolorDataTypes() {
    }

    /**
     * HTTP methods of requests to the app's own servers.
     */
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Whether push alarms can be set up for a connection.
     */
    public enum SubscriptionState {
        NO,
        YES
    }

    /**
     * The ticket shop library a ticket product belongs to.
     */
    public enum TicketingLibraryType {
        EOS
    }

    /**
     * Sort order of connection lists.
     */
    public enum ConnectionSortType {
        DEPARTURE,
        ARRIVAL,
        DURATION,
        CHANGES
    }

    /**
     * How a line is drawn.
     */
    public enum LineStyle {
        SOLID,
        DASHED,
        DOTTED
    }

    /**
     * Kinds of hints shown on the map.
     */
    public enum MapHintType {
        LOADING_INDICATOR,
        BACKGROUND_TASK,
        MESSAGE
    }

    /**
     * Kinds of individual (non-timetable) connection sections.
     */
    public enum IVGisType {
        WALK,
        TRANSFER,
        BIKE,
        CAR,
        TAXI,
        DEVIATION,
        UNKNOWN
    }
}
