package com.meltenex.bcubeappcore.bkmhttp;

import android.content.Context;

import com.meltenex.bcubeappcore.utils.bkmstreams.BKMInputStream;

import java.io.ByteArrayInputStream;

/**
 * Receives the answer of a request sent by BKMConnection: its status code and body.
 */
public class BKMRequestHandler {

	private int mStatusCode;
	private byte[] mResponseData = new byte[0];

	public BKMRequestHandler(Context context) {
	}

	void onResponse(int statusCode, byte[] responseData) {
		mStatusCode = statusCode;
		mResponseData = responseData;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public BKMInputStream responseDataInputStream() {
		return new BKMInputStream(new ByteArrayInputStream(mResponseData));
	}
}
