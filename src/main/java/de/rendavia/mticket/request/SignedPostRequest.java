/*
 * Signs each outgoing POST with an HMAC over the body, the target and selected headers, and
 * verifies an HMAC signature on each response. Before sending, addAuthorization picks headers from
 * the session's auth type, first migrating stored username and password to a login when needed.
 * addDeviceIdentifier attaches a device id and may block while waiting on the identifier provider.
 * prepareRequest signs the headers as they are at that moment. checkResponse turns every non-200
 * status into an HttpResponseException, refreshing authorization on a 401 and syncing server time
 * on a 400.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.identifier.DeviceIdentifierProvider;
import de.rendavia.mticket.auth2.Authorization;
import de.rendavia.mticket.auth2.AuthorizationHeader;
import de.rendavia.mticket.auth2.LoginRequest;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.model.error.ErrorDialog;
import de.rendavia.mticket.request.login.LoginRequestFactory;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.session.SessionRefreshTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * All Requests which requires an authorization has to extend this base class.
 * <p>
 * The authorization of the current session is added to the request before it
 * is executed. If no authorization can be added, the request fails.
 * <p>
 * Requests are signed and the signature of every response is checked.
 */
public abstract class SignedPostRequest<T> extends PostRequest<T> implements DeviceIdentifierProvider.DeviceIdentifierListener {

    /**
     * When true, a 401 in checkResponse with a still valid session triggers
     * SessionManager.refreshAuthorization.
     */
    public boolean clearSessionOnUnauthorized = true;
    /**
     * Created fresh for each wait in addDeviceIdentifier and counted down by
     * onDeviceIdentifierReady.
     */
    private CountDownLatch latch;

    public SignedPostRequest(Context context, URL url) {
        super(context, url);
        // The default body is an empty JSON object, which prepareRequest still hashes into the
        // signature.
        setJsonBody("{}");
    }

    public SignedPostRequest(Context context, URL url, String requestBody) {
        super(context, url);
        setJsonBody(requestBody);
    }

    /**
     * Logs in with the given credentials through a request from LoginRequestFactory and stores the
     * result with SessionManager. Returns true only when all of that completes without exception.
     * Every caught failure returns false, and a 401 also starts a SessionRefreshTask on the
     * thread-pool executor without waiting for it.
     */
    public boolean migrateCredentials(String username, String password) {

        LoginRequest loginRequest = new LoginRequest(username, password);

        HttpRequest request = LoginRequestFactory.create(getContext(), loginRequest);

        try {

            LoginResponse response = (LoginResponse) request.execute();

            // Checked before the password is cleared below, so the keep-logged-in choice reflects
            // the stored password as it was before the login.
            boolean keepLoggedIn = SessionManager.hasPassword(getContext());
            SessionManager.login(getContext(), username, response.getAuthorizationTypes(), keepLoggedIn);

            SessionManager.clearPassword(getContext());
        }
        catch (HttpResponseException e) {
            HttpResponseStatus status = e.getStatus();
            if (status != null && status.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                new SessionRefreshTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            return false;
        }
        catch (MessageException e) {
            return false;
        }
        catch (IOException e) {
            return false;
        }
        catch (ApiException e) {
            return false;
        }
        return true;
    }

    /**
     * SimpleDateFormat is not thread-safe, so its use in prepareRequest is synchronized on this
     * shared instance.
     */
    public static final SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    static {
        // The time zone is fixed to GMT to match the literal GMT in the pattern; without this the
        // device's zone would be used.
        HTTP_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void prepareRequest() {
        // use server clock
        String now;
        synchronized (HTTP_DATE_FORMAT) {
            // The date comes from ServerClock.getServerMillis, not the device clock. The same
            // value is read back from the connection into the signed string below.
            now = HTTP_DATE_FORMAT.format(new Date(ServerClock.getServerMillis()));
        }

        connection.setRequestProperty("X-Eos-Date", now);

        // Immutable data to be signed ...
        StringBuilder data = new StringBuilder();
        // The body enters the signature only as its own HMAC with the active backend's secret,
        // followed by pipe-separated fields.
        data.append(AppUtils.hmacSha512Hex(this.requestBody, BackendRegistry.getActiveBackend().getSecret()));

        URL url = connection.getURL();
        int port = url.getPort();
        int real_port = port == -1 ? url.getDefaultPort() : port;

        data.append("|").append(connection.getURL().getHost());
        data.append("|").append(real_port);
        data.append("|");

        // Path and query are joined with '?', for example /api/x?a=1. Without a query, only the
        // path is signed.
        if (connection.getURL().getQuery() != null) {
            data.append(connection.getURL().getPath() + "?" + connection.getURL().getQuery());
        }
        else {
            data.append(connection.getURL().getPath());
        }

        // ... and header fields
        data.append("|").append(nullToEmpty(connection.getRequestProperty("X-Eos-Date")));
        // The order of these fields is part of the signed string. A header that is not set still
        // contributes an empty field between pipes.
        data.append("|").append(nullToEmpty(connection.getRequestProperty("Content-Type")));
        data.append("|").append(nullToEmpty(connection.getRequestProperty("Authorization")));
        data.append("|").append(nullToEmpty(connection.getRequestProperty("X-TICKeos-Anonymous")));
        data.append("|").append(nullToEmpty(connection.getRequestProperty("X-EOS-SSO")));
        data.append("|").append(nullToEmpty(connection.getRequestProperty("User-Agent")));

        String signature = AppUtils.hmacSha512Hex(data.toString(), BackendRegistry.getActiveBackend().getSecret());

        connection.setRequestProperty("X-Api-Signature", signature);
    }

    private static String nullToEmpty(String s) {
        return s != null ? s : "";
    }

    @Override
    public void onResponse(HttpResponse response) throws MessageException {
        // Mirrors the request signature on fewer fields: the HMAC of the body, then the response's
        // X-Eos-Date and Content-Type, HMACed again with the same secret.
        String payloadHash = AppUtils.hmacSha512Hex(response.getBody(), BackendRegistry.getActiveBackend().getSecret());

        // Immutable data to be signed ...
        StringBuilder data = new StringBuilder();
        data.append(payloadHash);

        // ... and header fields
        data.append("|").append(nullToEmpty(response.getHeader("X-Eos-Date")));
        data.append("|").append(nullToEmpty(response.getHeader("Content-Type")));

        String expected = AppUtils.hmacSha512Hex(data.toString(), BackendRegistry.getActiveBackend().getSecret());

        String actual = response.getHeader("X-Api-Signature");

        // Hex case is ignored. A missing X-Api-Signature header gives null, which never matches,
        // so such a response is rejected with MessageException.
        if (!expected.equalsIgnoreCase(actual)) {
            throw new MessageException(String.format("API-Signature %s of Server response is invalid", actual));
        }
    }

    @Override
    public void addAuthorization() throws ApiException {

        // Get the authorization type from the current session storage object
        int sessionStorageType = SessionManager.getAuthType(getContext()).ordinal();

        // Branches on the enum's ordinal, so these numbers follow the declaration order of the
        // auth type enum. Ordinal 3 or any value above 4 reaches the default branch and throws.
        switch (sessionStorageType) {
            case 0:
                // username / password: migrate to an authorization token
                String username = SessionManager.peekUsername(getContext());
                String password = SessionManager.getPassword(getContext());

                // After a successful migration the method calls itself, so the branch is picked
                // again from the session's auth type as it then stands. A failed migration throws
                // ApiException.
                if (migrateCredentials(username, password)) {
                    // migration complete > re-read new auth information and try again
                    addAuthorization();
                }
                else {
                    // Migration failed
                    throw new ApiException("Migration from username / password to authorization token failed");
                }

                break;
            case 1:
                // send no authorization informations, simply hope the user really has anonymous access.
                addAnonymousHeader();
                break;
            case 2:
                // bearer token
                connection.addRequestProperty("Authorization", "Bearer " + SessionManager.getAccessToken(getContext()));
                addDeviceIdentifier();
                break;
            case 4:
                // all authorizations of the session
                for (Authorization authorization : SessionManager.getAuthorizations(getContext())) {
                    // Each session authorization contributes its own header name and value.
                    // addRequestProperty adds rather than replaces, so values under a repeated
                    // name accumulate.
                    AuthorizationHeader header = authorization.getHeader();
                    connection.addRequestProperty(header.getName(), header.getHeaderValue());
                }

                addDeviceIdentifier();
                break;
            default:
                throw new ApiException("Authentication required for Endpoint: " + url.getPath());

        }

    }

    public void addAnonymousHeader() {
        connection.addRequestProperty("X-TICKeos-Anonymous", "1");
        addDeviceIdentifier();
    }

    public void addDeviceIdentifier() {

        // Returns early if a Device-Identifier header is already set, so repeated calls add no
        // second value.
        if (connection.getRequestProperties().containsKey("Device-Identifier")) {
            return;
        }

        String deviceIdentifier;
        if (BackendRegistry.getActiveBackend().usesDeviceIdentifierProvider()) {
            DeviceIdentifierProvider deviceIdentifierProvider = DeviceIdentifierProvider.getInstance(getContext());

            // When the provider is not ready, this thread registers as a listener and blocks for
            // at most 20 seconds. After a timeout or an interrupt it goes on and uses whatever
            // getIdentifier returns.
            if (!deviceIdentifierProvider.isReady()) {
                try {
                    latch = new CountDownLatch(1);
                    deviceIdentifierProvider.addListener(this);
                    latch.await(20, TimeUnit.SECONDS);
                }
                catch (InterruptedException e) {
                    // no error handling here
                }
            }

            deviceIdentifier = deviceIdentifierProvider.getIdentifier();
        }
        else {
            // Without the provider, the raw device identifier is sent only as its SHA-1 hex.
            String rawId = DeviceInfo.getDeviceIdentifier(getContext());
            deviceIdentifier = AppUtils.sha1Hex(rawId);
        }

        connection.addRequestProperty("Device-Identifier", deviceIdentifier);
    }

    @Override
    public void onDeviceIdentifierReady(String identifier) {
        // Releases the wait in addDeviceIdentifier. The identifier argument is unused because the
        // value is read from the provider after the wait.
        latch.countDown();
    }

    public void setClearSessionOnUnauthorized(boolean clearSessionOnUnauthorized) {
        this.clearSessionOnUnauthorized = clearSessionOnUnauthorized;
    }

    @Override
    public void checkResponse(HttpResponse response) throws HttpResponseException {

        HttpResponseStatus status = response.getStatus();
        int statusCode = status.getStatusCode();

        // The refresh happens only when enabled and the session is still valid, and the request
        // still fails with the exception below.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && clearSessionOnUnauthorized && SessionManager.isSessionValid(getContext())) {
            SessionManager.refreshAuthorization(getContext());
        }
        // Any status other than 200, including 204, ends in HttpResponseException. A parsed
        // ErrorDialog is attached first when the body is non-empty JSON.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            String body = response.getBody();
            if (body != null && body.length() > 0) {
                try {
                    status.setErrorDialog(GsonProvider.getGson().fromJson(body, ErrorDialog.class));

                    // On a 400, server time is synced from this response before the exception is
                    // thrown.
                    if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // This response can be returned when the server time has an offset and too much to the device time.
                        LogCat.w("TickeosPostRequest", "handleResponseStatus: BadRequest -> maybe ServerTimeOffset seem to be wrong.");
                        this.syncServerTime(response);
                    }

                }
                catch (JsonParseException e) {
                    // if Gson was not able to parse the given response body
                    // nothing will happen simply report this in the log
                    LogCat.i("TickeosPostRequest", "handleResponse body: " + response.getBody());
                }
            }
            throw new HttpResponseException(response);
        }
    }

    public void setJsonBody(String jsonBody) {
        // Null or empty bodies become {}. Content-Length counts bytes in the default charset, for
        // example 2 for {}.
        if (jsonBody == null || jsonBody.length() == 0) {
            jsonBody = "{}";
        }
        setRequestBody(jsonBody, "application/json; charset=utf-8");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("Content-Length", String.valueOf(jsonBody.getBytes().length));
        // prepareRequest hashes the body stored here, so a later call to this method changes the
        // signature.
        this.requestBody = jsonBody;
    }
}
