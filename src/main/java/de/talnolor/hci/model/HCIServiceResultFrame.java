package de.talnolor.hci.model;

import androidx.annotation.Nullable;

/**
 * One answer of the journey-planner server: the method it answers, an error code with its texts,
 * and the result of the method (see hci.adapter.ResultFrameDeserializer).
 */
public class HCIServiceResultFrame {
    private String id;
    private HCIServiceError err;
    private String errTxt;
    private String errTxtOut;
    private HCIServiceMethod meth;
    private HCIServiceResult res;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    public HCIServiceError getErr() {
        return err;
    }

    public void setErr(HCIServiceError err) {
        this.err = err;
    }

    @Nullable
    public String getErrTxt() {
        return errTxt;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    /** The error text meant for the user, if the server sent one. */
    @Nullable
    public String getErrTxtOut() {
        return errTxtOut;
    }

    public void setErrTxtOut(String errTxtOut) {
        this.errTxtOut = errTxtOut;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    @Nullable
    public HCIServiceResult getRes() {
        return res;
    }

    public void setRes(HCIServiceResult res) {
        this.res = res;
    }
}
