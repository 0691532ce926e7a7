/*
 * Base for HTTP GET requests that, when a subclass asks for authorization, add Basic credentials
 * looked up in the local database for the request URL. The constructor sets the method through
 * configureConnection, execute then calls addAuthorization if needsAuthorization is true, and
 * checkResponse classifies the reply status. The entry found in addAuthorization is kept in a
 * field so that a later 401 can be logged as either a missing entry or a wrong one, so
 * handleAuthFailure relies on addAuthorization having run first on the same object.
 */
package de.rendavia.mticket.request;

import android.content.Context;
import android.util.Base64;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.logging.GelfLogEntry;
import de.rendavia.mticket.logging.DatabaseLogger;
import de.rendavia.mticket.storage.query.HtaccessEntryQuery;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Represents a http get request.
 */
public abstract class GetRequest<T> extends HttpRequest<T>
{
	/**
	 * Null until addAuthorization finds a matching entry; stays null when none is found or
	 * authorization was skipped, which handleAuthFailure reads as "no entry".
	 */
	private ProtocolPortEntry htaccessEntry;

	public GetRequest(Context context, URL url)
	{
		super(context, url);
	}

	@Override
	public void configureConnection(HttpURLConnection connection)
	{
		// If setting the method fails, the error is only printed and the connection keeps its
		// default method, which for HttpURLConnection is GET.
		try
		{
			connection.setRequestMethod("GET");
		}
		catch (final ProtocolException e) {e.printStackTrace();}
	}

	@Override
	public void addAuthorization() {
		// Create new query for searching for a respective entry in the database
		HtaccessEntryQuery query = new HtaccessEntryQuery(DatabaseProvider.getInstance(getContext()));
		ArrayList<ProtocolPortEntry> entries = (ArrayList<ProtocolPortEntry>) query.query(url);

		// Only the first match is used when several exist; with none, no header is added and the
		// request goes out without credentials. Example: username "a" and password "b" give "a:b",
		// sent as "Basic YTpi".
		if (entries.size() >= 1)
		{
			// Save htaccess data in case of wrong authorization
			htaccessEntry = entries.get(0);

			// encode username and password as base64
			String base64 = Base64.encodeToString((htaccessEntry.getUsername() + ":" + htaccessEntry.getPassword()).getBytes(),Base64.NO_WRAP);
			// add authentication to request header
			connection.setRequestProperty("Authorization", "Basic " + base64);
		}
	}

	@Override
	public void prepareRequest() {}

	@Override
	public void checkResponse(final HttpResponse response) throws HttpResponseException{
		// A 401 is only logged and does not throw, so execute goes on to parse the 401 response;
		// 200 passes, and every other code, including other 2xx codes, throws
		// HttpResponseException carrying the response.
		switch (response.getStatus().getStatusCode()) {
			case HttpResponseStatus.UNAUTHORIZED:
				handleAuthFailure();
				break;
			case HttpResponseStatus.OK:
				break;
			default:
				throw new HttpResponseException(response);
		}
	}

	/**
	 * Writes a warning both to LogCat and to the database log; the wrong-entry message includes
	 * host, username and realm but not the password.
	 */
	public void handleAuthFailure(){
		// htaccess entry is null, there was no entry in the database for this host
		if (htaccessEntry == null)
		{
			String errorMessage = "Authentication failed! No HtaccessStorageEntries available for " + url.toString();
			LogCat.e("BaseHttpRequest", "logMissingHtaccessStorageEntry() " + errorMessage);

			// build entry and log it to the database
			BaseGelfMessage logEntry = new GelfLogEntry(GelfLogEntry.LogLevel.LEVEL_WARNING, "Found no HtaccessStorageEntries", getContext());
			logEntry.setMessage("Found no HtaccessStorageEntries for uri " + url.toString());
			DatabaseLogger databaseLogger = new DatabaseLogger(DatabaseProvider.getInstance(getContext()));
			databaseLogger.log(logEntry);
		}
		else
		{
			String errorMessage = "Authentication failed! The HtaccessStorageEntry for the host " + htaccessEntry.getHost() + " seems to be wrong";
			LogCat.e("BaseHttpRequest", "logWrongHtaccessStorageEntry() " + errorMessage);

			// build entry and log it to the database
			BaseGelfMessage logEntry = new GelfLogEntry(GelfLogEntry.LogLevel.LEVEL_WARNING, "Wrong HtaccessStorageEntry", getContext());
			logEntry.setMessage("Wrong HtaccessStorageEntry for uri " + url.toString() + " host=" + htaccessEntry.getHost() + ", username= " + htaccessEntry.getUsername()+ ", realm= " + htaccessEntry.getRealm());
			DatabaseLogger databaseLogger = new DatabaseLogger(DatabaseProvider.getInstance(getContext()));
			databaseLogger.log(logEntry);
		}
	}


	@Override
	public void onResponse(HttpResponse response) {

	}
}
