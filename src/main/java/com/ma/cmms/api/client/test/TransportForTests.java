/*
 * Test Transport that returns a preset response string if one is set, otherwise throws a preset
 * exception if one is set, otherwise forwards the request to the wrapped transport; a set response
 * wins over a set exception, and setting both back to null restores forwarding.
 */
package com.ma.cmms.api.client.test;

import com.ma.cmms.api.client.MaCmmsClient;
import com.ma.cmms.api.client.transport.Transport;

public class TransportForTests implements Transport {

	private Transport httpTransport;
	private String response;
	private Exception exception;
	
	public TransportForTests(Transport transport) {
		this.httpTransport = transport;
	}
	
	@Override
	public String send(MaCmmsClient.TransportParameters tp, String bodyString) throws Exception {
		if(this.response != null) {
			return response;
		}
		if(this.exception != null) {
			throw exception;
		}
		
		return httpTransport.send(tp, bodyString);
	}

	public void setResponse(String response) {
		this.response = response;
	}
	
	public void setException(Exception exception) {
		this.exception = exception;
	}

}
