/*
 * Downloads a URL with an authorized GET and streams the body straight into a target file instead
 * of building a response object. readResponse records the status, calls the auth-failure hook on
 * 401 and writes the stream to disk. parse always yields null, so callers read the result through
 * getDownloadedPath once the request has run.
 */
package de.rendavia.mticket.request.misc;

import android.content.Context;

import de.rendavia.mticket.http.HeaderMap;
import de.rendavia.mticket.request.GetRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.resources.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadRequest extends GetRequest<Object> {
    private final File targetFile;
    /**
     * Stays null until readResponse has written the file; if writing throws, it keeps its previous
     * value.
     */
    private String downloadedPath = null;

    public FileDownloadRequest(final Context context, final URL url, final File targetFile) {
        super(context, url);
        this.targetFile = targetFile;
    }

    @Override
    public HttpResponse readResponse(final HttpURLConnection connection) throws IOException {
        final HttpResponseStatus status = new HttpResponseStatus();
        status.setStatusCode(connection.getResponseCode());
        status.setStatusCodeMessage(connection.getResponseMessage());

        new HeaderMap(connection.getHeaderFields());
        // A 401 calls handleAuthFailure but does not return early; for error statuses
        // HttpURLConnection.getInputStream throws an IOException, which leaves downloadedPath
        // unset.
        if (status.getStatusCode() == 401) {
            handleAuthFailure();
        }

        // The body is written to the target file, so no response object is returned
        this.downloadedPath = FileUtils.writeStreamToFile(connection.getInputStream(), this.targetFile, true);
        return null;
    }

    @Override
    public Object parse(final HttpResponse response) {
        return null;
    }

    public String getDownloadedPath() {
        return this.downloadedPath;
    }

    @Override
    public boolean needsAuthorization() {
        return true;
    }
}
