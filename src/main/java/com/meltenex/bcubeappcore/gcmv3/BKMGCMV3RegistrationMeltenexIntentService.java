/*
 * Registers the device's GCM token with a remote server. sendRegistrationToServer, called by the
 * parent service once it has a token, builds signed form parameters from the data source set on
 * the BKMGCMV3 singleton. It appends the registration path to the data source's base URL and posts
 * the form with Volley. With no data source or no token nothing is sent.
 */
package com.meltenex.bcubeappcore.gcmv3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class BKMGCMV3RegistrationMeltenexIntentService extends BKMGCMV3RegistrationIntentService {

	private final String GCM_IS_TABLET = "1";
	private final String GCM_IS_MOBILE = "0";
	private final String GCM_PLATFORM = "0";
	private final String GCM_UDID_KEY = "openUDID";
	private final String GCM_TOKEN_KEY = "token";
	private final String GCM_APP_ID_KEY = "appId";
	private final String GCM_PLATFORM_KEY = "platform";
	private final String GCM_DEVICE_TYPE_KEY = "deviceType";
	private final String GCM_SIGN_KEY = "signature";
	private final String GCM_USER_ID_KEY = "userId";
	private final String GCM_REGISTRATION_ID_PATH = "/bbtmobilenotification/register-device.html";
	private final String GCM_REGISTRATION_USER_PATH = "/bbtmobilenotification/register-user.html";
	
	/**
	 * Returns the 20-byte SHA-1 digest, or null if the digest cannot be computed, which sha1 turns
	 * into an empty string.
	 */
	private byte[] generateSHA1(byte[] bytes) {
		byte[] digest = null;

		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.reset();
			sha1.update(bytes);
			digest = sha1.digest();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return digest;
	}
	
	@SuppressLint("DefaultLocale") private String sha1(String value) {
		  // getBytes uses the platform default charset, so non-ASCII input is hashed in that
		  // charset's encoding.
		  byte[] bytes = generateSHA1(value.getBytes());
		  if (bytes == null) {
		    return "";
		  } else {
		    StringBuffer buff = new StringBuffer(bytes.length * 2);
		    for (int i = 0; i < bytes.length; i++) {
		      // Masking turns the signed byte into 0 to 255; values below 16 get a leading zero,
		      // so 0x0a becomes "0a" and every byte yields two hex digits, 40 in all.
		      int v = bytes[i] & 0xff;
		      if (v < 16) {
		        buff.append('0');
		      }
		      buff.append(Integer.toHexString(v));
		    }
		    return buff.toString().toLowerCase();
		  }
		}
	
	private Map<String, String> getTokenRegistrationParams(String token){
		
		BKMGCMV3RegistrationMeltenexDataSource data = getDataSource();
		
		if(data == null || token == null){
			return null;
		}
		
		String udid = data.getUDID();
		String appId = data.getAppKey();
		String secretKey = data.getSecretKey();
		boolean isTablet = data.getIsTablet();
		
		// Checks that the udid is not empty
		// UDID must not be empty
		// If empty it means that this is a normal mobile or tablet device and it does not have any UDID from any other telemetric library
		if(udid == null){
			// Only null triggers this fallback to the telephony device id; an empty string is used
			// as given.
			udid = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		
		String signature = null;
				
		// Sign construction
		String hashedData = "";
		// The signed string is udid, app key, platform, device type, token and secret key in that
		// order; with udid "U", app key "A", a tablet, token "T" and secret "S" it is "UA01TS".
		// The secret is hashed but never sent as a parameter.
		hashedData += udid + appId;
				
		String deviceType;
		
		// Check IS_TABLET
		if(isTablet){
			deviceType = GCM_IS_TABLET;
		}else{
			deviceType = GCM_IS_MOBILE;
		}
		
		hashedData += GCM_PLATFORM + deviceType + token;
		hashedData += secretKey;
		
		// Calculate the signature
		signature = sha1(hashedData);
		
		// Set the params
		Map<String, String> params = new HashMap<String, String>();
		params.put(GCM_UDID_KEY, udid);
		params.put(GCM_APP_ID_KEY, appId);
		params.put(GCM_PLATFORM_KEY, GCM_PLATFORM);
		params.put(GCM_DEVICE_TYPE_KEY, deviceType);
		params.put(GCM_TOKEN_KEY, token);
		params.put(GCM_SIGN_KEY, signature);
		
		return params;
	}
	
	private String getTokenRegistrationUrl(){

		BKMGCMV3RegistrationMeltenexDataSource data = getDataSource();
		
		if(data == null){
			return null;
		}
		
		// No separator is added, so the base URL should not end with a slash.
		return data.getBaseUrl() + GCM_REGISTRATION_ID_PATH;
	}
	
	/**
	 * Reads the singleton on every call, so the data source in effect when the token arrives is
	 * the one used.
	 */
	protected BKMGCMV3RegistrationMeltenexDataSource getDataSource(){
		return BKMGCMV3.getInstance().getDataSource();
	}

	@Override
	protected void sendRegistrationToServer(String token){
		final Map<String, String> params = getTokenRegistrationParams(token);
		String url = getTokenRegistrationUrl();
		
		if(params == null || url == null){
			return;
		}
		
		// Performing the registration
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// Both listeners ignore the outcome, and the request runs asynchronously after this method
		// returns, so the parent may already store the sent-token flag as true before the server
		// answers.
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		requestQueue.add(request);
	}
}
