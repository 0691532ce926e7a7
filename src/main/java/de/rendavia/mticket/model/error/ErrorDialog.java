package de.rendavia.mticket.model.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error text sent by the server in the body of a failed request, shown to the user as a dialog.
 */
public class ErrorDialog implements Parcelable {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
    }

    private ErrorDialog(Parcel in) {
        title = in.readString();
        message = in.readString();
    }

    public static final Creator<ErrorDialog> CREATOR = new Creator<ErrorDialog>() {
        @Override
        public ErrorDialog createFromParcel(Parcel in) {
            return new ErrorDialog(in);
        }

        @Override
        public ErrorDialog[] newArray(int size) {
            return new ErrorDialog[size];
        }
    };
}
