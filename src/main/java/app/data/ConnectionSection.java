package app.data;

import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;

/**
 * An individual section of a connection (walk, transfer, bike, car...), travelled without a
 * timetable.
 */
public class ConnectionSection extends ConnectionElement {
    public TalnolorDataTypes.IVGisType type;

    public ConnectionSection() {
        this.individual = true;
    }

    public ConnectionSection(Stop departureStop, Stop arrivalStop, TalnolorDataTypes.IVGisType type) {
        super(departureStop, arrivalStop);
        this.type = type;
        this.individual = true;
    }

    public TalnolorDataTypes.IVGisType getType() {
        return type != null ? type : TalnolorDataTypes.IVGisType.UNKNOWN;
    }
}
