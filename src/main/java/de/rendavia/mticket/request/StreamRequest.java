package de.rendavia.mticket.request;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.http.HeaderMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Provides the base request for providing the
 * {@link #parseStream(java.io.InputStream)} method which can be used
 * to handle stream-based result data.
 * <p>
 * A Request which extends this class returns a null value unless the server
 * responds with status code 200. The response itself carries no body.
 */
public abstract class StreamRequest<Result> extends GetRequest<Result> {

    public StreamRequest(Context context, URL url) {
        super(context, url);
    }

    /**
     * Only status and headers are read here. The body stays unread on the connection so that
     * parse can stream it.
     */
    @Override
    public HttpResponse readResponse(final HttpURLConnection connection) throws
        IOException {
        HttpResponseStatus status = new HttpResponseStatus();
        status.setStatusCode(connection.getResponseCode());
        status.setStatusCodeMessage(connection.getResponseMessage());
        HeaderMap headers = new HeaderMap(connection.getHeaderFields());
        // A 401 triggers handleAuthFailure, but the response is still returned normally.
        if (status.getStatusCode() == 401) {
            handleAuthFailure();
        }
        return new HttpResponse(status, headers, null);
    }

    @Override
    public Result parse(final HttpResponse httpResponse) {
        try {
            if (httpResponse.getStatus().getStatusCode() == HttpURLConnection.HTTP_OK) {
                // Reads from this request's connection field, so it works only after readResponse
                // ran on the same instance.
                return parseStream(connection.getInputStream());
            }
            else {
                return null;
            }
        }
        catch (IOException e) {
            // Read errors are stored on the status and give null instead of propagating.
            LogCat.stackTrace("BaseHttpRequest", e);
            httpResponse.getStatus().setException(e);
            return null;
        }
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    /**
     * Is called when the http request completed with status code 200.
     *
     * @param is InputStream for reading the http result
     * @return the result read from the stream
     */
    public abstract Result parseStream(InputStream is);
}
