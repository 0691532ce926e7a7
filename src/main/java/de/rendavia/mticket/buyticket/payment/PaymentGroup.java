/*
 * Holds a label and a list of payment methods and carries them between Android components as a
 * Parcelable. The no-argument constructor starts with an empty label and an empty list. The Parcel
 * constructor rebuilds both from the layout that writeToParcel produces, so the two methods must
 * keep the same field order.
 */
package de.rendavia.mticket.buyticket.payment;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.payment.method.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentGroup implements Parcelable {

    private String label;

    private List<PaymentMethod> payments;

    public PaymentGroup(){
        label = "";
        payments = new ArrayList<>();
    }

    /**
     * A null argument is ignored, so the current label stays as it is; after the no-argument
     * constructor that label is the empty string.
     */
    public void setLabel(String label) {
        if (label != null) {
            this.label = label;
        }
    }

    public String getLabel() {
        return label;
    }

    public PaymentGroup(String label) {
        this();
        setLabel(label);
    }

    /**
     * Returns the field itself, so whatever a caller adds or removes changes this group's list.
     */
    public List<PaymentMethod> getPayments() {
        return this.payments;
    }

    public void addPayment(PaymentMethod payment){
        this.payments.add(payment);
    }


    public PaymentGroup(Parcel in) {
        label = in.readString();
        // Reads the presence byte that writeToParcel writes: 0x01 means a list follows, and any
        // other value leaves payments null. The order label, flag byte, list must match
        // writeToParcel.
        if (in.readByte() == 0x01) {
            payments = new ArrayList();
            in.readList(payments, PaymentMethod.class.getClassLoader());
        } else {
            payments = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        if (payments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(payments);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentGroup> CREATOR = new Parcelable.Creator<PaymentGroup>() {
        @Override
        public PaymentGroup createFromParcel(Parcel in) {
            return new PaymentGroup(in);
        }

        @Override
        public PaymentGroup[] newArray(int size) {
            return new PaymentGroup[size];
        }
    };
}
