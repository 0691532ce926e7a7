/*
 * Carries a payment request whose payment method map may hold a done_url, plus a map of browser
 * parameters, so it can be passed through an Android Parcel. The Parcel constructor must read the
 * id and the two maps in the same order that writeToParcel writes them. getDoneUri turns the
 * done_url entry into a Uri.
 */
package de.rendavia.mticket.payment.method;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.payment.PaymentRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * BrowserRedirect
 *
 * Holds the payment method parameters, including the "done_url", and the browser parameters.
 */
public class BrowserRedirect extends PaymentRequest implements Parcelable {

    private String id;

    private Map<String, String> payment_method;

    private Map<String, String> browser_parameters;

    public BrowserRedirect() {}

    public BrowserRedirect(String id,
                           Map<String, String> payment_method,
                           Map<String, String> browser_parameters) {
        this.id = id;
        this.payment_method = payment_method;
        this.browser_parameters = browser_parameters;
    }

    /**
     * Returns null when the method map is absent or has no done_url key. Otherwise Uri.parse wraps
     * the string without validating it, so a malformed value still yields a Uri.
     */
    public Uri getDoneUri() {
        if (payment_method == null) return null;
        final String done_url = payment_method.get("done_url");
        if (done_url == null) return null;
        return Uri.parse(done_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeMap(payment_method);
        out.writeMap(browser_parameters);
    }

    public BrowserRedirect(Parcel in) {
        id = in.readString();
        // Fresh maps are needed because readMap fills the map it is given. A map written as null
        // comes back empty here, which getDoneUri then treats like a missing done_url.
        payment_method = new HashMap<String, String>();
        in.readMap(payment_method, BrowserRedirect.class.getClassLoader());
        browser_parameters = new HashMap<String, String>();
        in.readMap(browser_parameters, BrowserRedirect.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BrowserRedirect> CREATOR = new Parcelable.Creator<BrowserRedirect>() {
        @Override
        public BrowserRedirect createFromParcel(Parcel in) {
            return new BrowserRedirect(in);
        }

        @Override
        public BrowserRedirect[] newArray(int size) {
            return new BrowserRedirect[size];
        }
    };
}
