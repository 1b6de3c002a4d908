/*
 * Sends the Apache HttpRequestBase held by a BKMRequest through an HttpURLConnection. It copies
 * the method, URL and headers, writes the entity for requests that carry a body, and reads the
 * status and the whole body into memory. It passes both to the handler's onResponse, then returns
 * that same handler. The call blocks the calling thread, and network failures reach the caller as
 * IOException.
 */
package com.meltenex.bcubeappcore.bkmhttp;

import android.content.Context;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends BKMRequests over HttpURLConnection and hands the answer to a BKMRequestHandler.
 */
public class BKMConnection {

	public BKMConnection(Context context) {
	}

	/** Sends the request on the calling thread; an answer with any status reaches the handler. */
	public BKMRequestHandler sendSYNCRequest(BKMRequest request, BKMRequestHandler handler) throws IOException {
		HttpRequestBase urlRequest = request.getUrlRequest();
		BKMLog.logD(urlRequest.getMethod() + " " + urlRequest.getURI());
		HttpURLConnection connection = (HttpURLConnection) new URL(urlRequest.getURI().toString()).openConnection();
		try {
			connection.setRequestMethod(urlRequest.getMethod());
			for (Header header : urlRequest.getAllHeaders()) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			if (urlRequest instanceof HttpEntityEnclosingRequest) {
				HttpEntityEnclosingRequest withBody = (HttpEntityEnclosingRequest) urlRequest;
				connection.setDoOutput(true);
				// The Content-Type comes from the entity, such as the form type that
				// BKMRequestBuilder posts carry. Because it is set after the copied headers, it
				// replaces any Content-Type header copied above.
				connection.setRequestProperty("Content-Type", withBody.getEntity().getContentType().getValue());
				OutputStream out = connection.getOutputStream();
				try {
					withBody.getEntity().writeTo(out);
				} finally {
					out.close();
				}
			}
			// getResponseCode sends the request if it has not gone out yet, then waits for the
			// status line.
			int statusCode = connection.getResponseCode();
			// For a status of 400 or above, getInputStream throws, so the error stream is read
			// instead. That stream can be null when there is no body, which is why an empty array
			// is passed below.
			InputStream body = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			handler.onResponse(statusCode, body == null ? new byte[0] : new BKMInputStream(body).getContent());
			return handler;
		} finally {
			// The body has already been copied into a byte array, so disconnecting here does not
			// affect what the handler reads later.
			connection.disconnect();
		}
	}
}
