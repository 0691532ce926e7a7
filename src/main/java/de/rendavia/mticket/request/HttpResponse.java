/*
 * Holds the status, headers and body of one HTTP exchange and can be passed through a Parcel. It
 * is built from a finished HttpURLConnection (status first, then headers, then the body from the
 * stream the status selects), from parts given directly, or from a thrown exception that is turned
 * into a status. For every non-200 status from the first two routes, parseBody tries to pull a
 * string "message" field out of a JSON body and stores it on the status as the server message.
 */
package de.rendavia.mticket.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;
import de.rendavia.mticket.http.HeaderMap;
import de.rendavia.mticket.http.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class HttpResponse implements Parcelable
{
	private String body;
	private HeaderMap headers;
	private HttpResponseStatus status;

	/**
	 * Reads in the same order writeToParcel writes: status, header bundle, body.
	 */
	private HttpResponse(Parcel in) {
		status = in.readParcelable(HttpResponseStatus.class.getClassLoader());
		headers = new HeaderMap(in.readBundle(HttpResponse.class.getClassLoader()));
		body = in.readString();
	}

	public HttpResponse(HttpURLConnection connection)
	{
		readStatus(connection);
		readHeaders(connection);
		InputStream in = null;
		try
		{
			// Codes of 400 and above keep their body on the error stream, and getInputStream
			// throws for them; this is why readStatus must run before this branch.
			if (status.getStatusCode() < 400) {
				in = connection.getInputStream();
			}
            else {
				in = connection.getErrorStream();
			}
			body = HttpUtils.readStream(in);
		}
		catch (final IOException e)
		{
			// A read failure leaves body null; the response is still built and parseBody then
			// skips JSON parsing.
			LogCat.stackTrace("BaseHttpResponse", e.getClass().getSimpleName() + " while reading input stream. " + e.getMessage(), e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (final IOException e)
				{
					LogCat.stackTrace("BaseHttpResponse", e);
				}
			}
		}

		// Parse body
		parseBody(body);
	}

	/**
	 * Example: status 401, Content-Type "application/json; charset=utf-8" and body
	 * {"message":"Token expired"} give server message "Token expired". A non-string message, a
	 * non-object body or a parse error leaves it null, which then replaces the status's earlier
	 * value.
	 */
	private void parseBody(String body) {
		this.body = body;
		// Any status other than 200, including other 2xx codes, goes through this lookup; headers
		// must already be set because Content-Type is read here.
		if (this.status.getStatusCode() != HttpResponseStatus.OK) {
			// get server message from a json body
			String serverMessage = null;
			String contentType = getHeader("Content-Type");
			if (this.body != null && this.body.length() > 0 && contentType != null && contentType.startsWith("application/json")) {
				try {
					JsonElement element = new JsonParser().parse(this.body);
					if (element.isJsonObject()) {
						JsonObject jsonObject = element.getAsJsonObject();
						if (jsonObject.has("message")) {
							JsonElement messageElement = jsonObject.get("message");
							if (messageElement.isJsonPrimitive()) {
								JsonPrimitive primitive = (JsonPrimitive) messageElement;
								if (primitive.isString()) {
									serverMessage = primitive.getAsString();
								}
							}
						}
					}
				}
				catch (Exception e) {
					LogCat.stackTrace("BaseHttpResponse", "getErrorMessageFromServer() parsing of json body failed", e);
				}
			}
			this.status.setServerMessage(serverMessage);
			if (this.status.hasServerMessage())
				LogCat.w("BaseHttpResponse", "Server responds with: " + status.getServerMessage());
		}
	}

	public HttpResponse(HttpResponseStatus status, HeaderMap headers, String body) {
		this.status = status;
		this.headers = headers;
		parseBody(body);
	}

	/**
	 * This initialized a http response by wrapping an throw exception. When running in an exception,
	 * the http response status gets initialized and - if there is one - the header map and server body.
	 * @param e the thrown exception
	 */
	public HttpResponse(Throwable e) {
		// check, if a http response exception was emitted -> then use the given response of this exception.
		if (e instanceof HttpResponseException) {

			// Status, headers and body are taken from the response the exception already carries,
			// and no exception is recorded on the status.
			HttpResponseException sae = (HttpResponseException) e;
			status = sae.getResponse().getStatus();
			headers = sae.getResponse().getHeaders();
			body = sae.getResponse().getBody();
		}
		else {

			// Other failures get app-defined codes chosen by exception type, and the exception
			// itself is kept on the status; headers and body stay null in this branch.
			if (e instanceof ConnectException) {
				status = new HttpResponseStatus(HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT);
			}
			else if (e instanceof SocketTimeoutException) {
				status = new HttpResponseStatus(HttpResponseStatus.NETWORK_SOCKET_TIMEOUT);
			}
			else if (e instanceof SSLException) {
				status = new HttpResponseStatus(HttpResponseStatus.NETWORK_SOCKET_TIMEOUT);
			}
			else if (e instanceof MessageException) {
				status = new HttpResponseStatus(HttpResponseStatus.INVALID_SIGNATURE);
			}
			else if (e instanceof UnknownHostException) {
				status = new HttpResponseStatus(HttpResponseStatus.NETWORK_UNREACHABLE);
			}
			else {
				status = new HttpResponseStatus(HttpResponseStatus.UNKNOWN_ERROR);
			}
			status.setException(e);
		}
	}

	public String getBody()
	{
		return body;
	}

	@NonNull
	public HttpResponseStatus getStatus()
	{
		return status;
	}

	/**
	 * Returns null when the header is absent or when headers were never set, as after the
	 * exception constructor for non-HTTP failures.
	 */
	public String getHeader(String name)
	{
		if (headers != null && headers.hasHeader(name)) {
			return headers.getValue(name);
		}
		return null;
	}

	public HeaderMap getHeaders() {
		return headers;
	}

	private void readHeaders(HttpURLConnection connection)
	{
		headers = new HeaderMap(connection.getHeaderFields());
	}

	private void readStatus(HttpURLConnection connection)
	{
		status = new HttpResponseStatus(connection);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(status, 0);
		dest.writeBundle(headers.toBundle());
		dest.writeString(body);
	}

	/**
	 * Used by Parcel to rebuild instances through the private Parcel constructor.
	 */
	public static final Creator CREATOR = new Creator() {
		public HttpResponse createFromParcel(Parcel in) {
			return new HttpResponse(in);
		}

		public HttpResponse[] newArray(int size) {
			return new HttpResponse[size];
		}
	};
}
