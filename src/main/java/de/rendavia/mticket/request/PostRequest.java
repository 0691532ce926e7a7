/*
 * Base for HTTP POST requests: the constructor sets method POST with output enabled, and
 * setRequestBody stores the body with its Content-Type and Content-Length headers so that execute
 * writes it as UTF-8; only a 200 reply passes checkResponse.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import de.rendavia.mticket.exception.HttpResponseException;
import de.rendavia.mticket.exception.MessageException;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public abstract class PostRequest<T> extends HttpRequest<T>
{
	public PostRequest(Context context, URL url)
	{
		super(context, url);
	}

	public PostRequest(Context context, URL url, String requestBody, String requestContentType)
	{
		super(context, url);
		setRequestBody(requestBody, requestContentType);
	}

	/**
	 * Call before execute sends anything, because request headers cannot change once connected;
	 * requestBody must be non-null. Content-Length counts bytes, not characters: "é" gives 2.
	 */
	public void setRequestBody(String requestBody, String requestContentType)
	{
		connection.setRequestProperty("Content-Type", requestContentType);
		connection.setRequestProperty("Content-Length", String.valueOf(requestBody.getBytes().length));
		this.requestBody = requestBody;
	}

	@Override
	public void configureConnection(HttpURLConnection connection)
	{
		try
		{
			connection.setRequestMethod("POST");
			// Required for the getOutputStream call in execute that writes the body.
			connection.setDoOutput(true);
		}
		catch (final ProtocolException e) {e.printStackTrace();}
	}

	@Override
	public void prepareRequest() {}

	@Override
	public void onResponse(HttpResponse response) throws MessageException {

	}

	@Override
	public void checkResponse(final HttpResponse response) throws HttpResponseException {
		// Any code but 200, such as 201 or 204, throws HttpResponseException.
		switch (response.getStatus().getStatusCode()) {
			case HttpURLConnection.HTTP_OK:
				break;
			default:
				throw new HttpResponseException(response);
		}
	}
}
