package com.meltenex.bcubeappcore.gcmv3;

/**
 * Implemented by the host app and set through BKMGCMV3.setDataSource. If getUDID returns null, the
 * device id from TelephonyManager is used instead. getBaseUrl is joined directly to a path
 * starting with "/".
 */
public interface BKMGCMV3RegistrationMeltenexDataSource {
	
	/**
	 * Returns an unique identifier that all device has. The error with this Id is that is it permanent through all application.
	 * @return String Unique identifier. 
	 */
	public String getUDID();
	
	/**
	 * Should returns true to continue with the GCM registration process
	 * @return boolean Returns false if GCM shall not be registered in some scenario if necesary.
	 */
	public boolean isGCMEnabled();

	/**
	 * An application key is a unique identifier of an app and the server.
	 * It is not the same as the package name will be. 
	 * @return String Unique application key that identifies an app on a server. 
	 */
	public String getAppKey();

	/**
	 * Secret key is used to register to a server.
	 * It is a shared key agreed between the client and the server. 
	 * @return String Secret key that in combination with other identifiers used to register to the server.
	 */
	public String getSecretKey();
	
	/**
	 * Returns if it is a tablet or not
	 * @return boolean Returns true if the device is a tablet, otherwise, returns false.
	 */
	public boolean getIsTablet();
	
	/**
	 * Returns the url of the server.
	 * @return String The url server. 
	 */
	public String getBaseUrl();
	
	/**
	 * Returns the GCM sender identifier.
	 */
	public String getGCMSenderId();
	
}
