package model;

import app.data.ConnectionElement;

import de.talnolor.data.Stop;

/**
 * A section travelled by individual means (walking, cycling, driving) rather than by a line.
 */
public class IndividualSection extends ConnectionElement {

    public IndividualSection(Stop departureStop, Stop arrivalStop) {
        super(departureStop, arrivalStop);
        individual = true;
    }
}
