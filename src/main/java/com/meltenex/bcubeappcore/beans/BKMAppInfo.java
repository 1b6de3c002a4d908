package com.meltenex.bcubeappcore.beans;

/**
 * The app info from the server; mJsonBean keeps the JSON it was read from.
 */
public class BKMAppInfo {
	public String mJsonBean;
}
