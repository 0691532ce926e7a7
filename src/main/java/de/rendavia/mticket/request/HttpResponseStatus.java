/*
 * Carries a numeric status code with optional texts, the exception behind a failure and an error
 * dialog, and can be written to a Parcel. Real HTTP codes come from a connection, while the codes
 * from -2 to 5 are app-defined values for states with no HTTP answer and sit below the 100 to 599
 * range of HTTP codes. The server message is filled in later by HttpResponse once the body has
 * been read.
 */
package de.rendavia.mticket.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.model.error.ErrorDialog;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpResponseStatus implements Parcelable {
    public static final int NO_USER_LOGGED_IN = -2;
    private static final String TAG = "HttpResponseStatus";
    public static final int UNKNOWN_ERROR = -1;

    /**
     * @deprecated dont use
     */
    @Deprecated
    public static final int NETWORK_NO_HTTP_RESPONSE = 1;

    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int OUTDATED_APP_VERSION = 409;
    public static final int OUTDATED_OS_VERSION = 410;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int SYSTEM_MAINTENANCE = 503;

    /**
     * App-defined codes for failures without an HTTP answer; HttpResponse maps exceptions to them
     * by type.
     */
    public static final int NETWORK_UNREACHABLE = 0;
    public static final int NETWORK_CONNECTION_TIMEOUT = 2;
    public static final int NETWORK_SOCKET_TIMEOUT = 3;
    public static final int NETWORK_NO_INTERNET = 4;
    public static final int INVALID_SIGNATURE = 5;

    public static final Creator<HttpResponseStatus> CREATOR = new Creator<HttpResponseStatus>() {
        @Override
        public HttpResponseStatus createFromParcel(Parcel in) {
            return new HttpResponseStatus(in);
        }

        @Override
        public HttpResponseStatus[] newArray(int size) {
            return new HttpResponseStatus[size];
        }
    };

    private int status_code;
    /**
     * Both texts start empty rather than null, but the setters accept null, so readers should use
     * hasServerMessage rather than compare with an empty string.
     */
    private String status_code_msg = "";
    private String server_message = "";
    private Throwable exception;
    private ErrorDialog mErrorDialog;

    public HttpResponseStatus() {
        setStatusCode(UNKNOWN_ERROR);
    }

    public HttpResponseStatus(int status) {
        setStatusCode(status);
    }

    public HttpResponseStatus(HttpURLConnection connection) {
        try {
            // getResponseCode sends the request if it has not been sent yet and returns -1 when no
            // valid code can be read, which equals UNKNOWN_ERROR.
            setStatusCode(connection.getResponseCode());
            setStatusCodeMessage(connection.getResponseMessage());
        } catch (IOException e) {
            // the constructor declares no exception, so the IOException is rethrown unchecked
            throw sneakyThrow(e);
        }
    }

    public ErrorDialog getErrorDialog() {
        return mErrorDialog;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Dereferences exception directly, so call it only when hasException() is true.
     */
    public String getExceptionMessage() {
        return exception.getMessage();
    }

    public String getServerMessage() {
        return server_message;
    }

    public int getStatusCode() {
        return status_code;
    }

    public String getStatusCodeMessage() {
        return status_code_msg;
    }

    public boolean hasException() {
        return exception != null;
    }

    public boolean hasExceptionMessage() {
        return hasException() && exception.getMessage() != null && TextUtils.isGraphic(exception.getMessage());
    }

    /**
     * isGraphic requires at least one printable, non-whitespace character, so a message of only
     * spaces counts as absent.
     */
    public boolean hasServerMessage() {
        return server_message != null && TextUtils.isGraphic(server_message);
    }

    public void setErrorDialog(ErrorDialog dialog) {
        mErrorDialog = dialog;
    }

    public void setException(Throwable ex) {
        exception = ex;
    }

    public void setServerMessage(String message) {
        server_message = message;
    }

    public void setStatusCode(int status) {
        status_code = status;
    }

    public void setStatusCodeMessage(String message) {
        status_code_msg = message;
    }

    @Override
    public String toString() {

        // Example: code 404 with message "Not Found" and nothing else gives
        // HttpResponseStatus{status_code = 404, status_code_msg = Not Found}.
        String formattedString = TAG + "{status_code = " + status_code;
        formattedString += ", status_code_msg = " + status_code_msg;

        if (hasServerMessage()) {
            formattedString += ", server_message = " + server_message;
        }

        if (hasException()) {
            formattedString += ", exception = " + exception.getClass().getSimpleName() + ": " + exception.getMessage();
        }

        formattedString += "}";

        return formattedString;
    }

    /**
     * Field order must match writeToParcel; the exception travels through Java serialization.
     */
    private HttpResponseStatus(Parcel in) {
        status_code = in.readInt();
        status_code_msg = in.readString();
        server_message = in.readString();
        exception = (Throwable) in.readSerializable();
        mErrorDialog = in.readParcelable(ErrorDialog.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_code);
        dest.writeString(status_code_msg);
        dest.writeString(server_message);
        dest.writeSerializable(exception);
        dest.writeParcelable(mErrorDialog, flags);
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler sees no checked
     * exception, while the cast is erased at runtime and the original IOException propagates
     * unchanged; the return type only lets callers write throw, since the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
