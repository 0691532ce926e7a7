/*
 * Sends one method call to the journey-planner server and returns its checked result frame.
 * request wraps the call in the svcReqL envelope, posts it as UTF-8 JSON and parses the reply with
 * the shared Gson. It then checks the overall error, the first frame's error and that the frame
 * has a result; each failure becomes a RequestException with a text to show and an error kind.
 */
package de.talnolor.hci;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.activity.RequestException;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResultFrame;

import hci.adapter.HciJsonFactory;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import network.ConnectionFactory;

/**
 * Client of the journey-planner server, whose URL is the configuration value BASE_URL. A request
 * posts {@code {"svcReqL":[{"id","meth","req"}]}}; the answer's result frame is handed on with the
 * method's result (stubs/journey-planner/README.md lists the methods). Requests block, so they run
 * off the UI thread.
 */
public class HciRequestClient {
    /**
     * Bounds both connecting and reading; running past it is reported as TIMEOUT.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    private static final Gson GSON = HciJsonFactory.Companion.createBuilder().create();

    public final Context context;

    public HciRequestClient(@NonNull Context context) {
        // Prefers the application context over the caller's, falling back to the given one when it
        // is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sends one method call; returns its frame, whose result has the method's class. A failed
     * transfer or an error code of the server throws, with the text to show.
     */
    @WorkerThread
    @NonNull
    public HCIServiceResultFrame request(@NonNull HCIServiceMethod method, @NonNull JsonObject req) throws RequestException {
        JsonObject call = new JsonObject();
        call.addProperty("id", "1");
        call.addProperty("meth", method.value());
        call.add("req", req);
        JsonArray calls = new JsonArray();
        calls.add(call);
        JsonObject body = new JsonObject();
        body.add("svcReqL", calls);
        HCIResult result;
        try {
            HttpURLConnection connection = (HttpURLConnection) ConnectionFactory.openConnection(context, MainConfig.instance.getString("BASE_URL", ""));
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200 is turned into an IOException, so it leaves through
                // the same CONNECTION_FAILED branch as a failed transfer.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    result = GSON.fromJson(in, HCIResult.class);
                }
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this catch must stay before the
            // IOException one to report TIMEOUT instead of CONNECTION_FAILED.
            throw new RequestException(context.getString(R.string.haf_error_connection_failed), RequestError.TIMEOUT);
        } catch (IOException e) {
            throw new RequestException(context.getString(R.string.haf_error_connection_failed), RequestError.CONNECTION_FAILED);
        } catch (JsonParseException | IllegalArgumentException e) {
            // A parse failure or an IllegalArgumentException while reading counts as an invalid
            // response, not as a connection problem.
            throw new RequestException(context.getString(R.string.haf_error_unknown), RequestError.INVALID_RESPONSE);
        }
        // Fails on a null result such as an empty body, on a non-OK overall code or on no frames,
        // showing the server's errTxt when there is one.
        if (result == null || result.getErr() != HCIServiceError.OK || result.getSvcResL().isEmpty()) {
            throw new RequestException(result != null && result.getErrTxt() != null ? result.getErrTxt() : context.getString(R.string.haf_error_unknown), RequestError.INVALID_RESPONSE);
        }
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        if (frame.getErr() != HCIServiceError.OK) {
            // Prefers the text meant for the user, then the plain error text, and as a last resort
            // the error code's name.
            String text = frame.getErrTxtOut() != null ? frame.getErrTxtOut() : frame.getErrTxt();
            throw new RequestException(text != null ? text : String.valueOf(frame.getErr()), RequestError.INVALID_RESPONSE);
        }
        // An OK frame without a result still fails, so callers always get a non-null getRes() from
        // a returned frame.
        if (frame.getRes() == null) {
            throw new RequestException(context.getString(R.string.haf_error_unknown), RequestError.INVALID_RESPONSE);
        }
        return frame;
    }
}
