/*
 * Builds GET and POST requests with BKMRequestBuilder against a fixed local base URL, then checks
 * the resulting Apache HttpClient request's URI, headers and form-encoded body. The constructor
 * prepares the expected URLs and one-entry parameter maps once. Each builder overload is called
 * twice, with the relative path and with the full URL, and both calls must give the same result. A
 * second test sends a synchronous GET through BKMConnection to a host named by a system property
 * and only logs what happens.
 */
package com.meltenex.bcubeappcore.test;

import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.bkmhttp.BKMConnection;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequest;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequestBuilder;
import com.meltenex.bcubeappcore.bkmhttp.BKMRequestHandler;
import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import java.net.URI;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;

/**
 * Prueba de creación de objetos
 */
public class BKMHttpTest extends AndroidTestCase{
	private String _baseUrl;
	private String _path;
	private String _completePath1;
	private String _completePath2;
	
	private HashMap<String, Object> _queryParameters;
	private HashMap<String,Object> _headers;
	private HashMap<String,Object> _bodyParameters;
	
	public BKMHttpTest(){
		_baseUrl = 	"http://127.0.0.1:3000"; 
		_path = "/hola"; 
		_completePath1 = _baseUrl + _path; 
		_completePath2 = _completePath1 + "?Param=Value"; 
		
		// Each map holds exactly one entry, so the expected query string and body do not depend on
		// the iteration order of HashMap.
		_queryParameters = getQueryParameters();
		_headers = getHeaders();
		_bodyParameters = getBodyParameters();
	}
	
	private HashMap<String, Object> getQueryParameters() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Param", "Value");	
		return result;
	}
	private HashMap<String,Object> getHeaders(){
		HashMap<String,Object> result = new HashMap<String,Object>();
		result.put("Pragma", "no-cache");
		return result;
	}
	
	private HashMap<String,Object> getBodyParameters(){
		HashMap<String,Object> result = new HashMap<String,Object>();
		result.put("Parameter", "Value");
		return result;
	}
	
	private String getAbsolutePathFromURI(URI uri){
		String result;
		result = uri.getScheme() + "://" + uri.getHost();
		if (String.valueOf(uri.getPort()) != null){
			result = result + ":" + uri.getPort();
		}
		result = result + uri.getPath();
		// The query is added only when the URI has one. For example, request3 has no query and
		// yields _completePath1.
		if (uri.getQuery() != null){
			result = result + "?" + uri.getQuery();
		}
		return result;
	}
	
	/**
	 * Prueba de implementación correcta
	 * 
	 * La prueba resulta correcta si todos los asserts son verdaderos
	 */
	
	public void testBKMHttp(){
		try{
			BKMRequestBuilder requestBuilder = new BKMRequestBuilder();
			// The base URL is set through a public field. The assertion that follows expects
			// "/hola" to be resolved against it, while a full URL is expected to pass through
			// unchanged.
			requestBuilder.baseUrl =  _baseUrl;
			assertNotNull(requestBuilder);
			assertEquals(requestBuilder.baseUrl,_baseUrl);
			
			// Testing buildGetBaseRequestWithPath(String path)
			assertEquals(requestBuilder.buildGetBaseRequestWithPath(_path).getUrlRequest().getURI().toString(),_completePath1);
			assertEquals(requestBuilder.buildGetBaseRequestWithPath(_completePath1).getUrlRequest().getURI().toString(),_completePath1);
			
			// Testing buildGetBaseRequestWithPath(String path, HashMapqueryParamethers)
			assertEquals(requestBuilder.buildGetBaseRequestWithPath(_path, _queryParameters).getUrlRequest().getURI().toString(),_completePath2);
			assertEquals(requestBuilder.buildGetBaseRequestWithPath(_completePath1, _queryParameters).getUrlRequest().getURI().toString(),_completePath2);
			
			// Testing buildGetBaseRequestWithPath(String path, HashMapqueryParamethers, HashMapHeaders)
			BKMRequest request = requestBuilder.buildGetBaseRequestWithPath(_path, _queryParameters, _headers);
			assertEquals(getAbsolutePathFromURI(request.getUrlRequest().getURI()),_completePath2);
			for (org.apache.http.Header header : request.getUrlRequest().getAllHeaders()){
				assertEquals(header.getName(), "Pragma");
				assertEquals(header.getValue(), "no-cache");
			}
			BKMRequest request2 = requestBuilder.buildGetBaseRequestWithPath(_completePath1, _queryParameters, _headers);
			assertEquals(getAbsolutePathFromURI(request2.getUrlRequest().getURI()),_completePath2);
			for (org.apache.http.Header header : request2.getUrlRequest().getAllHeaders()){
				assertEquals(header.getName(), "Pragma");
				assertEquals(header.getValue(), "no-cache");
			}
			
			// Testing buildPostBaseRequestWithPath(String path, HashMapBodyparamethers)
			BKMRequest request3 = requestBuilder.buildPostBaseRequestWithPath(_path, _bodyParameters);
			assertEquals(getAbsolutePathFromURI(request3.getUrlRequest().getURI()), _completePath1);
			// The cast gives access to the POST entity. If the builder returns a different request
			// type, the ClassCastException lands in the catch below and fails the test.
			HttpPost requestEntity = (HttpPost) request3.getUrlRequest();
			// The one-entry body map is expected to be form-encoded as "Parameter=Value".
			assertEquals(new BKMInputStream(requestEntity.getEntity().getContent()).getTextContent(), "Parameter=Value");
			
			BKMRequest request4 = requestBuilder.buildPostBaseRequestWithPath(_completePath1, _bodyParameters);
			assertEquals(getAbsolutePathFromURI(request4.getUrlRequest().getURI()),_completePath1);
			HttpPost requestEntity2 = (HttpPost) request4.getUrlRequest();
			assertEquals(new BKMInputStream(requestEntity2.getEntity().getContent()).getTextContent(), "Parameter=Value");
			
			// Testing buildPostBaseRequestWithPath(String path, HashMapBodyparamethers, HashMapQueryparamethers)
			BKMRequest request5 = requestBuilder.buildPostBaseRequestWithPath(_path, _bodyParameters,_queryParameters);
			assertEquals(getAbsolutePathFromURI(request5.getUrlRequest().getURI()), _completePath2);
			HttpPost requestEntity3 = (HttpPost) request5.getUrlRequest();
			assertEquals(new BKMInputStream(requestEntity3.getEntity().getContent()).getTextContent(), "Parameter=Value");
			
			BKMRequest request6 = requestBuilder.buildPostBaseRequestWithPath(_completePath1, _bodyParameters,_queryParameters);
			assertEquals(getAbsolutePathFromURI(request6.getUrlRequest().getURI()),_completePath2);
			HttpPost requestEntity4 = (HttpPost) request6.getUrlRequest();
			assertEquals(new BKMInputStream(requestEntity4.getEntity().getContent()).getTextContent(), "Parameter=Value");
			
			// Testing buildPostBaseRequestWithPath(String path, HashMapBodyparamethers, HashMapQueryparamethers, HashMapHeaders)
			BKMRequest request7 = requestBuilder.buildPostBaseRequestWithPath(_path, _bodyParameters,_queryParameters, _headers);
			assertEquals(getAbsolutePathFromURI(request7.getUrlRequest().getURI()), _completePath2);
			HttpPost requestEntity5 = (HttpPost) request7.getUrlRequest();
			assertEquals(new BKMInputStream(requestEntity5.getEntity().getContent()).getTextContent(), "Parameter=Value");
			
			BKMRequest request8 = requestBuilder.buildPostBaseRequestWithPath(_completePath1, _bodyParameters,_queryParameters, _headers);
			assertEquals(getAbsolutePathFromURI(request8.getUrlRequest().getURI()),_completePath2);
			HttpPost requestEntity6 = (HttpPost) request8.getUrlRequest();
			assertEquals(new BKMInputStream(requestEntity6.getEntity().getContent()).getTextContent(), "Parameter=Value");
		
		}catch(Exception e){
			BKMLog.logE(e.toString());
			// assertEquals(0,1) forces a failure after any exception, once the exception has been
			// logged.
			assertEquals(0,1);
		}
	}
	
	public void testBKMConnection(){
		BKMConnection connection = new BKMConnection(getContext());
		assertNotNull(connection);
		BKMRequestHandler requestHandler = new BKMRequestHandler(getContext());
		BKMRequestBuilder builder = new BKMRequestBuilder();
		
		// SYNC Request
		try{
			BKMLog.logD(connection.sendSYNCRequest(builder.buildGetBaseRequestWithPath("http://" + System.getProperty("bkmhttp.test.host") + ":" + 3000 + "/hola/"), requestHandler).responseDataInputStream().getTextContent());
		}catch(Exception e){
			BKMLog.logE(e.toString());
		}
		
	}
}
