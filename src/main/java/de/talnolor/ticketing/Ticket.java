/*
 * Holds one shop ticket's data and download state and moves it between components as a Parcel. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them. The two
 * enums travel as their names, with null written when unset and turned back into null on reading.
 */
package de.talnolor.ticketing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ticket bought in the web shop. It is kept in the ticket store and handed to the ticket screen
 * as a parcel.
 */
public class Ticket implements Parcelable {

    /**
     * The format of the loaded ticket object.
     */
    public enum TicketType {
        HTML
    }

    /**
     * Where the ticket stands in its download.
     */
    public enum State {
        LOADING,
        LOADED,
        FAILED
    }

    private String id;
    private String name;
    private String info;
    private String price;
    private long purchasedAt;
    /**
     * Validity bounds as long values; both are 0 until set, and they are parcelled as they are.
     */
    private long validFrom;
    private long validUntil;
    private String loadURL;
    private String errorURL;
    private State status;
    /**
     * The loaded ticket content; ticketObjectType gives its format, and that enum has HTML as its
     * only constant.
     */
    private String ticketObject;
    private TicketType ticketObjectType;
    /**
     * 0 until setHttpStatus is called, the int default.
     */
    private int httpStatus;

    public Ticket() {
    }

    /**
     * Reads in the same order as writeToParcel; adding, removing or reordering a field in one of
     * the two without the other shifts every following value.
     */
    protected Ticket(Parcel in) {
        id = in.readString();
        name = in.readString();
        info = in.readString();
        price = in.readString();
        purchasedAt = in.readLong();
        validFrom = in.readLong();
        validUntil = in.readLong();
        loadURL = in.readString();
        errorURL = in.readString();
        String statusName = in.readString();
        // A null name stands for an unset status; a name that is not a State constant makes
        // valueOf throw IllegalArgumentException.
        status = statusName != null ? State.valueOf(statusName) : null;
        ticketObject = in.readString();
        String typeName = in.readString();
        ticketObjectType = typeName != null ? TicketType.valueOf(typeName) : null;
        httpStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(info);
        dest.writeString(price);
        dest.writeLong(purchasedAt);
        dest.writeLong(validFrom);
        dest.writeLong(validUntil);
        dest.writeString(loadURL);
        dest.writeString(errorURL);
        // The name rather than the ordinal is written, so reordering the constants does not change
        // what is read back; null marks an unset state.
        dest.writeString(status != null ? status.name() : null);
        dest.writeString(ticketObject);
        dest.writeString(ticketObjectType != null ? ticketObjectType.name() : null);
        dest.writeInt(httpStatus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android uses it to rebuild tickets, and typed arrays of
     * them, from a parcel.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public String getLoadURL() {
        return loadURL;
    }

    public void setLoadURL(String loadURL) {
        this.loadURL = loadURL;
    }

    public void setErrorURL(String errorURL) {
        this.errorURL = errorURL;
    }

    public State getStatus() {
        return status;
    }

    public void setStatus(State status) {
        this.status = status;
    }

    public String getTicketObject() {
        return ticketObject;
    }

    public void setTicketObject(String ticketObject) {
        this.ticketObject = ticketObject;
    }

    public TicketType getTicketObjectType() {
        return ticketObjectType;
    }

    public void setTicketObjectType(TicketType ticketObjectType) {
        this.ticketObjectType = ticketObjectType;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }
}
