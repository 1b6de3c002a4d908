package com.meltenex.bcubeappcore.bootstrap;

/**
 * The framework's constants, and the app's notification header and icon.
 */
public abstract class BKMConstants {

	public static final String DEVICE_TYPE_MOBILE = "mobile";
	public static final String DEVICE_TYPE_TABLET = "tablet";
	public static final String BKM_SPLASH_LAYOUT = "bkm_splash";
	public static final int IMAGE_COMPRESSION_NONE = 0;

	public abstract String getNotificationHeaderText();

	public abstract int getNotificationIconResource();
}
