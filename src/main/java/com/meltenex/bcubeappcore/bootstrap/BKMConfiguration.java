package com.meltenex.bcubeappcore.bootstrap;

/**
 * The app's server and credentials, and how the framework compresses images.
 */
public abstract class BKMConfiguration {

	public abstract String getBaseUrl();

	public abstract int getImageCompression();

	public abstract String getSecretKey();

	public abstract String getAppId();
}
