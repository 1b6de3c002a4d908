/*
 * Builds the HttpGet and HttpPost objects that BKMConnection sends, each wrapped in a BKMRequest.
 * The shorter overloads pass null for the parts they leave out and delegate to the widest form.
 * Each build first makes the URL from the path and the encoded query parameters. For a POST it
 * then always sets a form entity, and it adds the headers last.
 */
package com.meltenex.bcubeappcore.bkmhttp;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds GET and POST requests. A path that starts with "http" is used as it is; any other path
 * is appended to baseUrl. Query parameters go into the URL, body parameters into a form body.
 */
public class BKMRequestBuilder {

	/**
	 * Prefix for paths that do not start with "http". It is joined by plain concatenation, so any
	 * slash between the base and the path must be part of one of the two strings.
	 */
	public String baseUrl;

	private String urlWithPath(String path, HashMap<String, Object> queryParameters) throws UnsupportedEncodingException {
		// The prefix test also matches "https" paths, which are likewise used as they are.
		StringBuilder url = new StringBuilder(path.startsWith("http") ? path : baseUrl + path);
		if (queryParameters != null) {
			// A path that already has a query gets '&' first. For example, path "list?page=2" with
			// {q: "a b"} becomes "list?page=2&q=a+b", because URLEncoder turns a space into '+'.
			char separator = url.indexOf("?") < 0 ? '?' : '&';
			for (Map.Entry<String, Object> parameter : queryParameters.entrySet()) {
				// Parameters follow the HashMap's iteration order, not the order they were put in.
				// String.valueOf turns a null value into the text "null".
				url.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
				separator = '&';
			}
		}
		return url.toString();
	}

	private BKMRequest withHeaders(HttpRequestBase request, HashMap<String, Object> headers) {
		if (headers != null) {
			for (Map.Entry<String, Object> header : headers.entrySet()) {
				// Map keys are unique, so one map never adds the same header name twice. Values
				// are converted with String.valueOf.
				request.addHeader(header.getKey(), String.valueOf(header.getValue()));
			}
		}
		return new BKMRequest(request);
	}

	public BKMRequest buildGetBaseRequestWithPath(String path) throws UnsupportedEncodingException {
		return buildGetBaseRequestWithPath(path, null, null);
	}

	public BKMRequest buildGetBaseRequestWithPath(String path, HashMap<String, Object> queryParameters) throws UnsupportedEncodingException {
		return buildGetBaseRequestWithPath(path, queryParameters, null);
	}

	public BKMRequest buildGetBaseRequestWithPath(String path, HashMap<String, Object> queryParameters, HashMap<String, Object> headers) throws UnsupportedEncodingException {
		return withHeaders(new HttpGet(urlWithPath(path, queryParameters)), headers);
	}

	public BKMRequest buildPostBaseRequestWithPath(String path, HashMap<String, Object> bodyParameters) throws UnsupportedEncodingException {
		return buildPostBaseRequestWithPath(path, bodyParameters, null, null);
	}

	public BKMRequest buildPostBaseRequestWithPath(String path, HashMap<String, Object> bodyParameters, HashMap<String, Object> queryParameters) throws UnsupportedEncodingException {
		return buildPostBaseRequestWithPath(path, bodyParameters, queryParameters, null);
	}

	public BKMRequest buildPostBaseRequestWithPath(String path, HashMap<String, Object> bodyParameters, HashMap<String, Object> queryParameters, HashMap<String, Object> headers) throws UnsupportedEncodingException {
		// Query parameters go into the URL for a POST as well, apart from the form body.
		HttpPost post = new HttpPost(urlWithPath(path, queryParameters));
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		if (bodyParameters != null) {
			for (Map.Entry<String, Object> parameter : bodyParameters.entrySet()) {
				form.add(new BasicNameValuePair(parameter.getKey(), String.valueOf(parameter.getValue())));
			}
		}
		// The entity is set even when there are no body parameters, so every POST sends a form
		// body, possibly empty, and BKMConnection takes its Content-Type from that entity.
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return withHeaders(post, headers);
	}
}
