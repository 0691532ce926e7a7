/*
 * Holds ticket strings, credits and a ticket template colors resource, and moves them through a
 * Parcel. writeToParcel writes the tickets, then the credits through AppUtils, then the colors
 * resource with its class name. The private Parcel constructor reads them in the same order and is
 * reached only through CREATOR.
 */
package de.rendavia.mticket.ticketlist;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.data.BaseModel;
import de.rendavia.mticket.dto.credit.Credit;
import de.rendavia.mticket.resource.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketPayload extends BaseModel implements Parcelable {

    private ArrayList<String> tickets = new ArrayList<>();

    private ArrayList<Credit> credits = new ArrayList<>();

    private Resource ticket_template_colors;

    public Resource getTicketTemplateColors()
    {
        return ticket_template_colors;
    }

    /**
     * Returns the stored list itself, not a copy, or an immutable empty list when the field is
     * null.
     */
    public List<Credit> getCredits() {
        return credits == null ? Collections.<Credit>emptyList() : credits;
    }

    /**
     * A null tickets list is written as a null marker, and createStringArrayList reads it back as
     * null, which this getter turns into an empty list.
     */
    public List<String> getTickets() {
        return tickets == null ? Collections.<String>emptyList() : tickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(tickets);
        AppUtils.writeParcelableList(parcel, credits, i);
        parcel.writeParcelable(ticket_template_colors, i);
    }

    public static final Creator<TicketPayload> CREATOR = new Creator<TicketPayload>() {
        @Override
        public TicketPayload createFromParcel(Parcel in) {
            return new TicketPayload(in);
        }

        @Override
        public TicketPayload[] newArray(int size) {
            return new TicketPayload[size];
        }
    };

    private TicketPayload(Parcel in) {
        tickets = in.createStringArrayList();
        credits = AppUtils.readParcelableList(in, Credit.class.getClassLoader());
        ticket_template_colors = in.readParcelable(Resource.class.getClassLoader());
    }

    /**
     * Starts with empty ticket and credit lists and no colors resource.
     */
    public TicketPayload() {
    }
}
