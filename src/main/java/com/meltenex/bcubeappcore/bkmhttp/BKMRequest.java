package com.meltenex.bcubeappcore.bkmhttp;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * A request built by BKMRequestBuilder: its method, URL, headers and body.
 */
public class BKMRequest {

	private HttpRequestBase mUrlRequest;

	BKMRequest(HttpRequestBase urlRequest) {
		mUrlRequest = urlRequest;
	}

	public HttpRequestBase getUrlRequest() {
		return mUrlRequest;
	}
}
