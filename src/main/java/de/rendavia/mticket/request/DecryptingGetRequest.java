/*
 * Reads a GET response whose body is run through AppUtils.decryptAes and then gunzipped into a
 * string, for success and error statuses alike. When that yields no body string, readResponse runs
 * the signed POST from createFallbackRequest synchronously and returns that request's last
 * response instead. Status errors and unreadable bodies are written as log entries to the
 * database, tagged with getEndpointName and the URL. Any response obtained, direct or fallback, is
 * used to sync the server time before it is returned.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.http.HeaderMap;
import de.rendavia.mticket.http.HttpUtils;
import de.rendavia.mticket.logging.DatabaseLogger;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.logging.GelfLogEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Request whose response body (also the body of an error response) is
 * decrypted and then gunzipped.
 * <p>
 * If the response cannot be read, the request returned by
 * {@link #createFallbackRequest()} is executed instead.
 */
public abstract class DecryptingGetRequest<StreamResult> extends GetRequest<StreamResult> {

    public DecryptingGetRequest(final Context context, final URL url) {
        super(context, url);
    }

    /**
     * Name used only in the text of the error log entries this class writes.
     */
    @NonNull
    public abstract String getEndpointName();

    @Override
    public HttpResponse readResponse(HttpURLConnection connection) throws
        HttpResponseException, MessageException,
        IOException {
        HttpResponseStatus status = new HttpResponseStatus(connection);
        HeaderMap headers = new HeaderMap(connection.getHeaderFields());

        InputStream is = null;
        HttpResponse result = null;
        try {
            // Statuses below 400 are read from the input stream, all others from the error stream.
            // A 404, for example, is logged through reportStatusError, but its body is still
            // decrypted and can become the returned response.
            if (status.getStatusCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                is = connection.getInputStream();
            }
            else {
                is = connection.getErrorStream();
                reportStatusError(status);
            }

            byte[] decrypted;

            // An IOException while reading the stream jumps to the outer catch, which leaves
            // result null so the fallback request runs.
            decrypted = AppUtils.decryptAes(HttpUtils.readBytes(is), AppUtils.createAesKey());

            // gunzip response
            String gunzipped = null;
            // Any exception from gunzipping is logged and reported, not rethrown, so gunzipped and
            // result both stay null.
            try {
                gunzipped = AppUtils.gunzipToString(decrypted);
            }
            catch (Exception e) {
                LogCat.stackTrace("StaticGetRequest", e);
                reportDecryptionError();
            }

            if (gunzipped != null) {
                result = new HttpResponse(status, headers, gunzipped);
            }

        }
        catch (IOException e) {
            LogCat.stackTrace("StaticGetRequest", e.getClass().getSimpleName() + " while reading input stream. " + e.getMessage(), e);
        }
        finally {
            // The stream is closed on every path out of the try, and a failure to close it is only
            // logged.
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    LogCat.stackTrace("StaticGetRequest", e);
                }
            }
        }

        // Null here means reading or gunzipping failed. An ApiException from the fallback is only
        // logged, so the method can still return null.
        if (result == null) {

            // the response could not be read: try again with the fallback request
            HttpRequest request = createFallbackRequest();
            try {
                request.execute();
                result = request.getLastResponse();
            }
            catch (ApiException e) {
                LogCat.stackTrace("StaticGetRequest", e);
            }
        }

        // Disconnects only after any fallback has run, on both the direct path and the fallback
        // path.
        connection.disconnect();

        if (result != null) {

            // sync the server time from the response
            syncServerTime(result);
        }

        return result;
    }

    private void reportDecryptionError() {
        {
            BaseGelfMessage gelfLogEntry = new GelfLogEntry(GelfLogEntry.LogLevel.LEVEL_ERROR, "Response from " + getEndpointName() + " could not be decrypted", getContext());
            gelfLogEntry.setMessage("Response from " + getEndpointName() + " could not be decrypted. url=" + url);
            DatabaseLogger dl = new DatabaseLogger(DatabaseProvider.getInstance(getContext()));
            dl.log(gelfLogEntry);
        }
    }

    private void reportStatusError(HttpResponseStatus status) {
        BaseGelfMessage gelfLogEntry = new GelfLogEntry(GelfLogEntry.LogLevel.LEVEL_ERROR, "StatusCode " + status.getStatusCode() + " for " + getEndpointName() + " returned", getContext());
        gelfLogEntry.setMessage("StatusCode " + status.getStatusCode() + " (" + status.getStatusCodeMessage() + ") for " + getEndpointName() + " returned. url=" + url);
        DatabaseLogger dl = new DatabaseLogger(DatabaseProvider.getInstance(getContext()));
        dl.log(gelfLogEntry);
    }

    /**
     * @return A new request instance, which is executed when the response of
     *     this request could not be read.
     */
    public abstract SignedPostRequest<StreamResult> createFallbackRequest();
}
