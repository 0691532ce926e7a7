package de.rendavia.mticket.request;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.exception.ApiException;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.http.HeaderMap;
import de.rendavia.mticket.http.HttpUtils;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Represents a http request and is responsible for executing it and reading the reply.
 */
public abstract class HttpRequest<ResponseObject>
{
	/**
	 * Stays null if openConnection throws in the constructor, because that IOException is only
	 * printed.
	 */
	public HttpURLConnection connection;
	public URL url;
	public String requestBody;
	private HttpResponse lastResponse;
	/**
	 * The context to use for resources managed outside of this object.
	 */
	private final Context context;
	private long requestStartTime = 0;


	public HttpRequest(Context context, URL url)
	{
		this.context = context;

		this.url = url;

		// This sets a process-wide property on every construction, so it affects every
		// HttpURLConnection in the app.
		System.setProperty("http.keepAlive", "false");

		try
		{
			/*
			 * Create the connection and pre-configure it
			 */
			this.connection = (HttpURLConnection) url.openConnection();

			// if ssl connection, use the custom socket factory and hostname verifier
			if (this.connection instanceof HttpsURLConnection)
			{
				((HttpsURLConnection) this.connection).setSSLSocketFactory(HttpUtils.getSocketFactory(context));
				((HttpsURLConnection) this.connection).setHostnameVerifier(HttpUtils.getHostnameVerifier());
			}
            connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setDoInput(true);
			// Allows 30 s to connect and 60 s for each read.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			// Called from this constructor, before subclass field initializers have run.
			// Implementations must not rely on their own instance fields here.
			configureConnection(connection);

			/*
			 * Add pre-configured headers
			 */
			int port = url.getPort();
			if (port == -1)
				port = url.getDefaultPort();

			connection.setRequestProperty("Host", url.getHost() + ":" + port);
            connection.setRequestProperty("Accept-Language", getLanguage(context));
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("User-Agent", getUserAgent(getContext()));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static String getLanguage(Context context) {
        return MobileShopPrefs.getString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, "en");
    }

    public static String getUserAgent(Context context) {
        return BackendRegistry.getActiveBackend().getUserAgent(context);
    }

    public void syncServerTime(HttpResponse response) {
        String dateHeader = response.getHeader("Date");
        long serverTimeOffset;
        try {
            // HTTP dates use English day and month names, so parsing must not depend on the device
            // locale. A missing header makes parse(null) throw, which the catch below handles.
            Date date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(dateHeader);
            LogCat.d("BaseHttpResponse", "Time recieved from server: " + date.getTime());
            ServerClock.updateServerTime(date.getTime(), SystemClock.elapsedRealtime());
            serverTimeOffset = date.getTime() - ServerClock.getServerTime();
        } catch (IllegalArgumentException | NullPointerException | ParseException e) {
            LogCat.stackTrace("BaseHttpResponse",
                    e.getClass().getSimpleName() + " in getServerTimeOffset: " + e.getMessage(), e);
            // A missing or unparsable Date header stores an offset of 0.
            serverTimeOffset = 0;
        }
        ServerClock.saveServerTimeOffset(context, serverTimeOffset);
    }

	public abstract void configureConnection(HttpURLConnection connection);

	/**
	 * Called to see, if there is an authorization needed for to be added to the request
	 * @return {@code true} if {@link #addAuthorization()} should be called, {@code false} otherwise
	 */
	public abstract boolean needsAuthorization();

	/**
	 * Called to add an authorization to the request.
	 */
	public abstract void addAuthorization() throws ApiException;

	/**
	 * Called to prepare the request body and headers.
	 */
	public abstract void prepareRequest();

	/**
	 * Called to check the status of the response to determine if some code should be executed.
	 *
	 * This method can be useful to check the status of the response.
	 * For example, to check if the user has entered the correct login credentials with
	 * {@link HttpResponseStatus#UNAUTHORIZED}.
	 *
	 * @param response the response of the http connection
	 */
	public abstract void checkResponse(HttpResponse response) throws HttpResponseException;

	/**
	 * Called to allow post processing of the response.
	 *
	 * @param response the response of the http connection
	 */
	public abstract void onResponse(HttpResponse response) throws MessageException;

	/**
	 * Called when the response should be read and parsed with the request specific fields.
	 *
	 * @param response the response of the http connection
	 * @return the object filled with the data from the response
	 */
	@WorkerThread
	public abstract ResponseObject parse(HttpResponse response);

	/**
	 * Called when the request should be executed and the parsed response be returned
	 *
	 * @return the object parsed from the response
	 */
	@WorkerThread
	public ResponseObject execute() throws ApiException, HttpResponseException, MessageException, IOException
	{
		// Authorization and prepareRequest must run before the body is written or connect() is
		// called. After that, request headers can no longer be changed.
		if (needsAuthorization())
			addAuthorization();

		prepareRequest();

		HeaderMap headers = new HeaderMap(connection.getRequestProperties());

		/*
		 * Send the request body, if needed.
		 */
		if
		(
			(connection.getRequestMethod().equals("POST") || connection.getRequestMethod().equals("PUT"))
			&&
			requestBody != null
		)
		{
			// Only POST and PUT with a non-null body send one; all other requests just connect.
			// The body is always encoded as UTF-8.
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			requestStartTime = ServerClock.getServerTime();
			try
			{
				out.write(requestBody);
			}
			finally
			{
				out.close();
			}
		}
		else
		{
			// request a response
			requestStartTime = ServerClock.getServerTime();
			connection.connect();
		}

		/*
		 * Collect the response and make additional sanity checks
		 */
		lastResponse = readResponse(connection);
		// If readResponse throws, lastResponse keeps its previous value and parse is not called.
		return parse(lastResponse);
	}

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	@WorkerThread
	public HttpResponse readResponse(HttpURLConnection connection) throws HttpResponseException, MessageException, IOException
	{
		// HttpResponse reads the whole body in its constructor, so disconnecting right afterwards
		// loses nothing.
		HttpResponse response = new HttpResponse(connection);

		connection.disconnect();

		/*
		 * Check the response for status error codes and let subclasses process it
		 */
		checkResponse(response);
		// This is reached only when checkResponse did not throw. A rejected response therefore
		// also skips the time sync and the dynamic-content flag below.
		onResponse(response);

		// sync the server time with received data
		syncServerTime(response);

		/* Process "X-Eos-Dynamic-Content-Required" header */

		String headerFlagValue = response.getHeader("X-Eos-Dynamic-Content-Required");
		// A missing header leaves the stored flag unchanged, and any value other than "1"
		// (case-insensitive) clears it.
		if (headerFlagValue != null)
		{
			boolean flagEnabled = "1".equalsIgnoreCase(headerFlagValue);

			// set new flag value
			SessionManager.setDynamicContentRequired(context, flagEnabled);
		}

		return response;
	}

	public HttpResponse getLastResponse()
	{
		return lastResponse;
	}

	public Context getContext()
	{
		return context;
	}
}
