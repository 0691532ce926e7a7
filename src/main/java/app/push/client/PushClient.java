package app.push.client;

import android.content.Context;

import app.activity.RequestException;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TrackedJourney;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.ByteArrayTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pushsubscription.PushSubscriber;

import push.SubscribeResultCallback;
import network.ConnectionFactory;

/**
 * HTTP client of the push server. The server's base URL is the configuration value
 * {@code PUSH_SERVER_URL}. All bodies are JSON:
 * <ul>
 * <li>{@code POST /users} with {@code {"platform","label"}} registers the device and answers
 * {@code {"userId"}}; {@code DELETE /users/{userId}} removes it.</li>
 * <li>{@code GET} / {@code PUT /users/{userId}} read and change the user's subscription
 * ({@code {"userId","paused","properties":{...}}}).</li>
 * <li>{@code GET /users/{userId}/abos} lists the abos, {@code PUT /users/{userId}/abos/{aboId}}
 * stores one ({@code POST /users/{userId}/abos} for a new one; the answer carries its id),
 * {@code DELETE /users/{userId}/abos/{aboId}} removes one and {@code DELETE /users/{userId}/abos}
 * removes all.</li>
 * <li>{@code GET /users/{userId}/abos/{aboId}/messages} lists the messages sent for an abo.</li>
 * <li>{@code GET /users/{userId}/tokens} lists the push tokens of the registration by session id.</li>
 * <li>{@code GET /channels?userId={userId}} lists the push channels, flagging those the user has
 * alarms for.</li>
 * <li>{@code PUT} / {@code DELETE /users/{userId}/news/{pushId}} switch a news alarm on or off.</li>
 * </ul>
 * A client serves one request at a time; {@link #cancel()} aborts it.
 */
public class PushClient implements CancelCallback {
    public static final String CONFIG_SERVER_URL = "PUSH_SERVER_URL";
    private static final int TIMEOUT_MILLIS = 30000;

    public final Context context;
    /** Told about a successful subscription, may be null. */
    public final PushSubscriber subscriber;

    private HttpURLConnection connection;
    private boolean cancelled;

    public PushClient(Context context) {
        this(context, null);
    }

    public PushClient(Context context, PushSubscriber subscriber) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.subscriber = subscriber;
    }

    public static String getServerUrl() {
        String url = MainConfig.instance.getString(CONFIG_SERVER_URL, "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    @Override
    public void cancel() {
        HttpURLConnection running;
        synchronized (this) {
            cancelled = true;
            running = connection;
        }
        if (running != null) {
            running.disconnect();
        }
    }

    /**
     * Sends one request and returns the response body.
     *
     * @param url    the full URL
     * @param body   the request body, or null for none
     * @param method the HTTP method
     * @return the response body, or null for an empty answer
     * @throws RequestException if the request fails, is cancelled or the server answers with an
     *                          error status
     */
    public byte[] fetch(String url, byte[] body, TalnolorDataTypes.HttpMethod method) throws RequestException {
        HttpURLConnection urlConnection = null;
        try {
            synchronized (this) {
                if (cancelled) {
                    throw new RequestException("Request cancelled");
                }
                urlConnection = (HttpURLConnection) ConnectionFactory.openConnection(context, url);
                connection = urlConnection;
            }
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);
            urlConnection.setRequestMethod(method.name());
            urlConnection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = urlConnection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = urlConnection.getResponseCode();
            if (status >= 400) {
                byte[] error = read(urlConnection.getErrorStream());
                String message = error != null && error.length > 0
                        ? new String(error, StandardCharsets.UTF_8) : "HTTP " + status;
                throw new RequestException(message, status);
            }
            return read(urlConnection.getInputStream());
        } catch (IOException e) {
            throw new RequestException(isCancelled() ? "Request cancelled" : e.getMessage());
        } finally {
            synchronized (this) {
                connection = null;
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return ByteArrayTools.readAll(stream);
        }
    }

    /**
     * Sends a request to a path of the push server and reads the JSON answer.
     *
     * @return the parsed answer (JSONObject or JSONArray), or null for an empty answer
     */
    public Object request(TalnolorDataTypes.HttpMethod method, String path, Object json) throws RequestException {
        byte[] body = json != null ? json.toString().getBytes(StandardCharsets.UTF_8) : null;
        byte[] answer = fetch(getServerUrl() + path, body, method);
        if (answer == null || answer.length == 0) {
            return null;
        }
        String text = new String(answer, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        } catch (JSONException e) {
            throw new RequestException("Invalid answer from push server: " + e.getMessage());
        }
    }

    private JSONObject requestObject(TalnolorDataTypes.HttpMethod method, String path, Object json) throws RequestException {
        Object answer = request(method, path, json);
        return answer instanceof JSONObject ? (JSONObject) answer : new JSONObject();
    }

    private JSONArray requestArray(TalnolorDataTypes.HttpMethod method, String path) throws RequestException {
        Object answer = request(method, path, null);
        return answer instanceof JSONArray ? (JSONArray) answer : new JSONArray();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String userPath(String userId) {
        return "/users/" + encode(userId);
    }

    /**
     * Registers this device at the push server.
     *
     * @return the user id the server assigned
     */
    public String registerUser(String label) throws RequestException {
        try {
            JSONObject body = new JSONObject();
            body.put("platform", "android");
            body.put("label", label != null ? label : "");
            String userId = requestObject(TalnolorDataTypes.HttpMethod.POST, "/users", body).optString("userId", "");
            if (userId.isEmpty()) {
                throw new RequestException("The push server returned no user id");
            }
            return userId;
        } catch (JSONException e) {
            throw new RequestException(e.getMessage());
        }
    }

    public void unregisterUser(String userId) throws RequestException {
        request(TalnolorDataTypes.HttpMethod.DELETE, userPath(userId), null);
    }

    public JSONObject getUser(String userId) throws RequestException {
        return requestObject(TalnolorDataTypes.HttpMethod.GET, userPath(userId), null);
    }

    public JSONObject updateUser(String userId, JSONObject subscription) throws RequestException {
        return requestObject(TalnolorDataTypes.HttpMethod.PUT, userPath(userId), subscription);
    }

    public List<TrackedJourney> getAbos(String userId) throws RequestException {
        JSONArray array = requestArray(TalnolorDataTypes.HttpMethod.GET, userPath(userId) + "/abos");
        List<TrackedJourney> abos = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                abos.add(TrackedJourney.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new RequestException("Invalid abo from push server: " + e.getMessage());
        }
        return abos;
    }

    /**
     * Stores the abo at the server. A new abo (without id) gets its id from the server's answer.
     */
    public TrackedJourney putAbo(String userId, TrackedJourney abo) throws RequestException {
        try {
            JSONObject answer = abo.getId() == null
                    ? requestObject(TalnolorDataTypes.HttpMethod.POST, userPath(userId) + "/abos", abo.toJson())
                    : requestObject(TalnolorDataTypes.HttpMethod.PUT, userPath(userId) + "/abos/" + encode(abo.getId()), abo.toJson());
            String id = answer.optString("id", "");
            if (!id.isEmpty()) {
                abo.setId(id);
            }
            if (abo.getId() == null) {
                throw new RequestException("The push server returned no abo id");
            }
            return abo;
        } catch (JSONException e) {
            throw new RequestException(e.getMessage());
        }
    }

    public void deleteAbo(String userId, String aboId) throws RequestException {
        request(TalnolorDataTypes.HttpMethod.DELETE, userPath(userId) + "/abos/" + encode(aboId), null);
    }

    public void deleteAbos(String userId) throws RequestException {
        request(TalnolorDataTypes.HttpMethod.DELETE, userPath(userId) + "/abos", null);
    }

    public JSONArray getMessages(String userId, String aboId) throws RequestException {
        return requestArray(TalnolorDataTypes.HttpMethod.GET, userPath(userId) + "/abos/" + encode(aboId) + "/messages");
    }

    /**
     * The channels; once the device is registered, those it has alarms for carry
     * {@link de.talnolor.data.Channel#FLAG_SUBSCRIBED}.
     */
    public JSONArray getChannels() throws RequestException {
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        return requestArray(TalnolorDataTypes.HttpMethod.GET, "/channels" + (userId != null ? "?userId=" + encode(userId) : ""));
    }

    public void setNewsAlarm(String userId, String pushId, boolean active) throws RequestException {
        String path = userPath(userId) + "/news/" + encode(pushId);
        if (active) {
            request(TalnolorDataTypes.HttpMethod.PUT, path, new JSONObject());
        } else {
            request(TalnolorDataTypes.HttpMethod.DELETE, path, null);
        }
    }

    /**
     * Stores the abo at the server on a background thread, registering the device first if
     * needed, and keeps it in the local abo list.
     */
    public void subscribe(final TrackedJourney abo, final SubscribeResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (subscriber != null && subscriber.isCancelled()) {
                    return;
                }
                callback.onStart();
                try {
                    TrackedJourney stored = registration.PushRequestSender.store(context, PushClient.this, abo);
                    if (subscriber != null) {
                        if (subscriber.isCancelled()) {
                            return;
                        }
                        subscriber.onSubscribed(stored);
                    }
                    callback.onSuccess(stored);
                } catch (RequestException e) {
                    callback.onError(e.errorMessage);
                }
            }
        }).start();
    }
}
