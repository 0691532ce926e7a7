/*
 * Builds and checks HMAC-signed HTTP requests for the active backend. addAuthorization adds
 * credential headers according to the session's auth type, first migrating a stored username and
 * password to token login when needed, and adds a Device-Identifier header. prepareRequest then
 * stamps a date header and signs the body, target and selected headers with the backend signing
 * key. onResponse recomputes the server's signature over body, date and content type and rejects
 * mismatches. checkResponse lets 200, 204 and 404 through and throws for every other status,
 * asking for an authorization refresh first on 401.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.auth2.Authorization;
import de.rendavia.mticket.auth2.AuthorizationHeader;
import de.rendavia.mticket.auth2.LoginCredentials;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.identifier.DeviceIdentifierProvider;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.request.login.LoginRequest;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.session.SessionRefreshTask;
import de.rendavia.mticket.text.DeviceInfo;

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
 * Base class for signed requests.
 */
public abstract class BaseSignedRequest<T> extends HttpRequest<T> implements DeviceIdentifierProvider.DeviceIdentifierListener {

    /**
     * Shared formatter for the X-Eos-Date header, fixed to US locale and GMT so day names, month
     * names and the hour do not depend on the device; SimpleDateFormat is not thread-safe, so
     * prepareRequest formats inside a lock on this instance.
     */
    public static final SimpleDateFormat HTTP_DATE_FORMAT;

    /**
     * When false, a 401 response throws straight away without asking SessionManager to refresh the
     * authorization.
     */
    public boolean retryOnUnauthorized = true;
    /**
     * Created fresh for each wait in addDeviceIdentifier and released by onDeviceIdentifierReady
     * once the provider delivers an identifier.
     */
    private CountDownLatch deviceIdLatch;

    static {
        HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        HTTP_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public BaseSignedRequest(Context context, URL url) {
        super(context, url);
    }

    /** may be overwritten */
    @Override
    public void addAuthorization() throws ApiException {
        // Each branch adds the credential headers for the stored auth type; any other type ends in
        // the default branch, which throws.
        switch (SessionManager.getAuthType(getContext())) {
            case USER_PASSWORD:
                String username = SessionManager.peekUsername(getContext());
                String password = SessionManager.getPassword(getContext());
                // Sessions still holding a username and password log in once to obtain token
                // authorizations, then this method runs again on the updated session.
                HttpRequest<?> request = LoginRequest.create(getContext(), new LoginCredentials(username, password));
                boolean success = true;
                try {
                    LoginResponse response = (LoginResponse) request.execute();
                    // Read before clearPassword below, so the flag passed to login reflects
                    // whether a password was stored before it is cleared.
                    boolean hasCredentials = SessionManager.hasPassword(getContext());
                    SessionManager.login(getContext(), username, response.getAuthorizationTypes(), hasCredentials);
                    SessionManager.clearPassword(getContext());
                } catch (HttpResponseException e) {
                    success = false;
                    HttpResponseStatus status = e.getStatus();
                    // A login rejected with 401 starts a session refresh on the thread pool
                    // without waiting for it; the request still fails below.
                    if (status != null && status.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        SessionRefreshTask refreshTask = new SessionRefreshTask(getContext());
                        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (MessageException | IOException | ApiException e) {
                    success = false;
                }
                // Every failure path, including the 401 case, reaches the caller as a single
                // ApiException.
                if (!success) {
                    throw new ApiException("Migration from username / password to authorization token failed");
                }
                // Dispatches again on the auth type the session holds after login.
                addAuthorization();
                break;
            case TCONNECT:
                // Bearer token header; prepareRequest later includes the Authorization value in
                // the signed message.
                connection.addRequestProperty("Authorization", "Bearer "+ SessionManager.getAccessToken(getContext()));
                addDeviceIdentifier();
                break;
            case ANONYMOUS:
                // Marks the request as anonymous; this header is also part of the signed message.
                connection.addRequestProperty("X-TICKeos-Anonymous", "1");
                addDeviceIdentifier();
                break;
            case AUTHORIZATION:
                // Adds one header per stored authorization, each with its own name and value.
                for (Authorization authorization : SessionManager.getAuthorizations(getContext())) {
                    AuthorizationHeader header = authorization.getHeader();
                    connection.addRequestProperty(header.getName(), header.getHeaderValue());
                }
                addDeviceIdentifier();
                break;
            default:
                throw new ApiException("Authentication required for Endpoint: "+ url.getPath());
        }
    }

    /**
     * Validates the HTTP response status.
     *
     * @param response response to retrieve status from
     */
    @Override
    public void checkResponse(HttpResponse response) throws HttpResponseException {
        HttpResponseStatus status = response.getStatus();
        // 404 is grouped with 200 and 204, so a not-found response is not thrown as an
        // HttpResponseException here.
        switch (status.getStatusCode()) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NO_CONTENT:
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                // 404 is accepted here
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // refresh the authorization before failing
                if (retryOnUnauthorized && SessionManager.isAuthenticated(getContext()) && SessionManager.hasCredentials(getContext())) {
                    SessionManager.refreshAuthorization(getContext());
                }
            default:
                throw new HttpResponseException(response);
        }
    }

    public void addDeviceIdentifier() {
        // addRequestProperty appends rather than replaces, so this check keeps repeated calls from
        // sending the header twice.
        boolean isDeviceIdentifierSet = connection.getRequestProperties().containsKey("Device-Identifier");
        if (isDeviceIdentifierSet){
            return;
        }
        String header = null;
        if (BackendRegistry.getActiveBackend().useDeviceIdentifierProvider()) {
            DeviceIdentifierProvider deviceIdentifierProvider = DeviceIdentifierProvider.getInstance(getContext());
            // Blocks the calling thread for up to 20 seconds until the provider reports an
            // identifier; a timeout or interrupt just continues and reads whatever the provider
            // holds.
            if (!deviceIdentifierProvider.hasIdentifier()) {
                try {
                    deviceIdLatch = new CountDownLatch(1);
                    // Registers before waiting so onDeviceIdentifierReady can release the latch.
                    deviceIdentifierProvider.addListener(this);
                    deviceIdLatch.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            header = deviceIdentifierProvider.getIdentifier();
        } else {
            // Backends that do not use the provider get a SHA-1 hex digest of the device info
            // string instead.
            header = AppUtils.sha1Hex(DeviceInfo.getDeviceString(getContext()));
        }
        connection.addRequestProperty("Device-Identifier", header);
    }

    @Override
    public void onDeviceIdentifierReady(String identifier) {
        deviceIdLatch.countDown();
    }

    @Override
    public void prepareRequest() {
        // Takes the time from ServerClock rather than the raw device clock.
        Date date = new Date(ServerClock.getServerMillis());

        String dateString;
        synchronized (HTTP_DATE_FORMAT) {
            dateString = HTTP_DATE_FORMAT.format(date);
        }
        connection.setRequestProperty("X-Eos-Date", dateString);
        // A missing body is signed as an empty string, so the hash input is never null.
        if (null == requestBody) {
            requestBody = "";
        }
        String bodyHashHex = AppUtils.hmacSha512Hex(requestBody, BackendRegistry.getActiveBackend().getSigningKey());

        // generate signature
        HttpURLConnection connection = this.connection;

        // host and port
        URL url = connection.getURL();
        int port = url.getPort();
        if (port == -1) {
            port = url.getDefaultPort();
        }

        // The signed message is pipe-separated in a fixed order: body hash, host, port, path with
        // query, then the date, Content-Type, Authorization, anonymous, SSO and User-Agent
        // headers, with absent ones as empty fields. Headers are read from the connection at this
        // point, so any added later are not covered.
        StringBuilder authMessageData = new StringBuilder();
        authMessageData.append(bodyHashHex);
        authMessageData.append("|").append(connection.getURL().getHost());
        authMessageData.append("|").append(port);

        authMessageData.append("|");
        // For /tickets?page=2 the path field is /tickets?page=2; with no query it is just the
        // path.
        if (connection.getURL().getQuery() != null) {
            authMessageData.append(connection.getURL().getPath() + "?" + connection.getURL().getQuery());
        } else {
            authMessageData.append(connection.getURL().getPath());
        }

        authMessageData.append("|").append(nullToEmpty(connection.getRequestProperty("X-Eos-Date")));
        authMessageData.append("|").append(nullToEmpty(connection.getRequestProperty("Content-Type")));
        authMessageData.append("|").append(nullToEmpty(connection.getRequestProperty("Authorization")));
        authMessageData.append("|").append(nullToEmpty(connection.getRequestProperty("X-TICKeos-Anonymous")));
        authMessageData.append("|").append(nullToEmpty(connection.getRequestProperty("X-EOS-SSO")));
        authMessageData.append("|").append(nullToEmpty(connection.getRequestProperty("User-Agent")));

        // setRequestProperty replaces any earlier signature, so signing again after changing
        // headers overwrites the old value.
        connection.setRequestProperty("X-Api-Signature", AppUtils.hmacSha512Hex(authMessageData.toString(), BackendRegistry.getActiveBackend().getSigningKey()));
    }

    /**
     * The body is hashed with the signing key, joined by pipes with the response's X-Eos-Date and
     * Content-Type, and hashed again. The result must equal the X-Api-Signature header ignoring
     * case, otherwise a MessageException is thrown. A missing signature header never matches,
     * since equalsIgnoreCase returns false for null.
     */
    @Override
    public void onResponse(HttpResponse response) throws MessageException {
        // verify response
        String responseHash = AppUtils.hmacSha512Hex(response.getBody(), BackendRegistry.getActiveBackend().getSigningKey());

        // generate signature
        StringBuilder authMessageData = new StringBuilder();
        authMessageData.append(responseHash);
        authMessageData.append("|").append(nullToEmpty(response.getHeader("X-Eos-Date")));
        authMessageData.append("|").append(nullToEmpty(response.getHeader("Content-Type")));
        String generatedSignature = AppUtils.hmacSha512Hex(authMessageData.toString(), BackendRegistry.getActiveBackend().getSigningKey());
        String result = response.getHeader("X-Api-Signature");
        if (!generatedSignature.equalsIgnoreCase(result)) {
            throw new MessageException("API-Signature " + result + " of Server response is invalid");
        }
    }

    /**
     * Turns absent headers into empty fields, so the signed message keeps the same number of
     * separators.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Each constant carries its HTTP verb string, identical to its name.
     */
    public enum HttpMethod {
        GET("GET"), PUT("PUT"), DELETE("DELETE");

        public String value;

        HttpMethod(String value) {
            this.value = value;
        }
    }
}
