/*
 * Wraps the client's own transport in a TransportForTests so that a test can make one block of
 * calls receive a canned response body or a thrown exception. Each execute method sets the fake on
 * the wrapper, runs the block, and sets it back to null in a finally, even when the block throws.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.Credentials;
import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.transport.http.exception.UnexpectedHttpStatusException;

import java.net.SocketTimeoutException;

public class ClientForTests extends MaCmmsClient
{
	private TransportForTests transport;

	public ClientForTests(Credentials credentials, String baseUri)
	{
		super(credentials, baseUri);
		// Wrapping has to come after super(), because getTransport returns the transport the
		// superclass constructor set up.
		transport = new TransportForTests(getTransport());
		this.setTransport(transport);
	}

	public void executeWithMockResponse(String mockResponse, Runnable runnable)
	{
		transport.setResponse(mockResponse);
		try
		{
			runnable.run();
		}
		finally
		{
			transport.setResponse(null);
		}
	}

	public void executeWithException(Exception exception, Runnable runnable)
	{
		transport.setException(exception);
		try
		{
			runnable.run();
		}
		finally
		{
			transport.setException(null);
		}
	}

	/**
	 * The status is simulated as a thrown exception, so it gets the same reset in a finally as
	 * executeWithException.
	 */
	public void executeWithMockStatus(int statusCode, Runnable runnable)
	{
		executeWithException(new UnexpectedHttpStatusException(
				"HttpClient returned status code " + statusCode), runnable);
	}

	public void executeWithTimeout(Runnable runnable)
	{
		executeWithException(new SocketTimeoutException("Read timed out"), runnable);
	}
}
