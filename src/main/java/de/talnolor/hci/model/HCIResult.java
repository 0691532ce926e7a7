package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole answer of the journey-planner server: an error code for the request as a whole and
 * one result frame per method call.
 */
public class HCIResult {
    private HCIServiceError err;
    private String errTxt;
    private List<HCIServiceResultFrame> svcResL = new ArrayList<>();

    public HCIServiceError getErr() {
        return err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public List<HCIServiceResultFrame> getSvcResL() {
        return svcResL;
    }
}
