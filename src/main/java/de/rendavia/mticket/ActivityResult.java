/*
 * Holds the request code, result code and optional result Intent of a finished activity as an
 * immutable value. It can be written to and rebuilt from a Parcel, and compared with other
 * results.
 */
package de.rendavia.mticket;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ActivityResult implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; newArray only creates an empty array of
     * the requested size.
     */
    public static final Creator<ActivityResult> CREATOR = new Creator() {
        @Override
        public ActivityResult createFromParcel(Parcel in) {
            return new ActivityResult(in);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ActivityResult.class != obj.getClass()) {
            return false;
        }
        ActivityResult other = (ActivityResult) obj;
        if (requestCode != other.requestCode) {
            return false;
        }
        if (resultCode != other.resultCode) {
            return false;
        }
        // Equality uses only whether data is present, not the Intent's contents. The XOR is true
        // when exactly one side is null, so two results with equal codes are equal when both carry
        // data or neither does.
        if (data == null ^ other.data == null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three things equals compares: both codes and whether data is present.
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Example:
        // resultCode 0, requestCode 1 and no data give 31 * (31 * 31 + 1) + 1231 = 31053.
        return 31 * (31 * (resultCode + 31) + requestCode) + ((data == null) ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ActivityResult{" +
                "requestCode=" + requestCode +
                " resultCode=" + resultCode +
                " data=" + data +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(resultCode);
        dest.writeParcelable(data, flags);
    }

    public Intent getData() {
        return data;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    public ActivityResult(Parcel in) {
        requestCode = in.readInt();
        resultCode = in.readInt();
        data = in.readParcelable(Intent.class.getClassLoader());
    }
}
