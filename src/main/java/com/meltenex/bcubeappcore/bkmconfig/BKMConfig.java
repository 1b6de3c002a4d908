package com.meltenex.bcubeappcore.bkmconfig;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide configuration holder. The first sharedConfig call creates one instance that keeps a
 * default map and, optionally, a user map.
 */
public class BKMConfig {
	
	/** Configuration default name. */
	private static String BKMCONFIG_DEFAULT_NAME = "default";
	
	/** IDiom type: mobile */
	private static String IS_PHONE = "Mobile";
	
	/** IDiom type: tablet */
	private static String IS_TABLET = "Tablet";
	
	/** KEY in config. Contains the String value with the DeviceType: "Mobile" or "Tablet". */
	private static String _deviceTypeKey = "Device Type";
	
	/** KEY in config. Contains the String value with the SDK version number. */
	private static String _sdkVersion = "SDK Version";
	
	/** Shared instance. */
	private static BKMConfig _shared = null;
	
	/** Context from the main activity. */
	private Context _context = null;
	
	/** Configuration name. */
	private String _name = null;
	
	/** User configuration. */
	private HashMap<String, String> _userConfig = null;
	
	/** Default configuration. */
	private HashMap<String, String> _defaultConfig = null;
	
	/** 
	 * Shared instance constructor.
	 * @param context 
	 */
	private BKMConfig(Context context){ 
		super();
		_context = context;
		// The default map is built here, so _defaultConfig is filled and _name is "default" before
		// sharedConfig returns.
		loadConfig(BKMCONFIG_DEFAULT_NAME);
	}
	
	/** 
	 * cleanConfigs method.
	 * <p>
	 * Clean the given configuration and return to default.
	 * </p>
	 */
	private void cleanConfigs(String configName){
		_userConfig = null;
		// Only the user map is dropped. The default map stays, so getConfigValue still answers
		// from it.
		_name = BKMCONFIG_DEFAULT_NAME;
	}
	
	/** 
	 * DeviceType metrics method.
	 * <p>
	 * Returns a string based on diagonal metrics. Returns Tablet or Mobile
	 * </p>
	 * 
	 * @return String DeviceType
	 */
	private String deviceType(){

		DisplayMetrics dm = _context.getResources().getDisplayMetrics();
 
        // Each side in inches is pixels divided by dots per inch. For example, 1080/420 ≈ 2.57 in
        // and 2340/420 ≈ 5.57 in give a diagonal of about 6.1 in, which counts as Mobile.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double diagonalInches = Math.sqrt(x + y);
 
        // The bound is inclusive: a diagonal of exactly 7.0 inches counts as Tablet.
        if ( diagonalInches >= 7.0 )
            return IS_TABLET;
        else
            return IS_PHONE;
	}
	
	/** 
	 * getDefaultConfiguration method.
	 * <p>
	 * Returns the default configuration.
	 * </p>
	 * 
	 * @return HashMap<String, String> default configuration
	 */
	private HashMap<String, String> getDefaultConfiguration(){
		
		HashMap<String, String> defecto = new HashMap<String, String>();
		
		defecto.put(_deviceTypeKey, deviceType());
		// The API level is stored as a decimal string, for example "30".
		defecto.put(_sdkVersion, String.valueOf(Build.VERSION.SDK_INT));
		
		return defecto; 
	}
	
	/** 
	 * getUserConfiguration method.
	 * <p>
	 * Returns the user configuration.
	 * </p>
	 * 
	 * @return HashMap<String, String> user configuration
	 */
	protected HashMap<String, String> getUserConfiguration(){
		
		// Always returns an empty map, so loading any name other than "default" leaves no user
		// entries.
		HashMap<String, String> map = new HashMap<String, String>();
		
		return map;
	}
	
	/**
	 * Builds one "key=value\n" line per entry, user entries before default ones. HashMap gives no
	 * fixed order within each group. Returns an empty string when both maps are null or empty.
	 */
	public String getAllConfigurationsFormattedInformation() {
		String configString = "";
		
		if (_userConfig != null) {
			for (String key : _userConfig.keySet()) {
				configString += key + "=" + _userConfig.get(key) + "\n";
			}
		}
		if (_defaultConfig != null) {
			for (String key : _defaultConfig.keySet()) {
				configString += key + "=" + _defaultConfig.get(key) + "\n";
			}
		}
		return configString;
	}
	
	/** 
	 * configName method.
	 * <p>
	 * Returns the loaded configuration name.
	 * </p>
	 * 
	 * @return String configuration name
	 */
	public String configName(){
		return _name;
	}
	
	/** 
	 * getConfigValue method.
	 * <p>
	 * Returns the configurated value given the key.
	 * </p>
	 * 
	 * @return Object value configurated 
	 */
	public Object getConfigValue(String configKey){

		// The returned value comes from the default map; it is null when the key is absent there.
		Object value = null;
		
		if (_userConfig != null) {
			_userConfig.get(configKey);
		}
		if (_defaultConfig != null) {
			value = _defaultConfig.get(configKey);
		}
		
		return value; 
	}
	
	/** 
	 * loadConfig method.
	 * <p>
	 * Load the configuration with this name.
	 * </p>
	 * 
	 * @return boolean always true.
	 */
	public boolean loadConfig(String configName){
		
		// The comparison is case-sensitive, and a null name throws NullPointerException. Only one
		// map is rebuilt per call; the other keeps its previous contents.
		if (configName.equals(BKMCONFIG_DEFAULT_NAME)) {
			_defaultConfig = getDefaultConfiguration();
		}else{
			_userConfig = getUserConfiguration();
		}
		
		_name = configName;
		
		return true;
	}
	
	/** 
	 * cleanConfigs method.
	 * <p>
	 * Clean the given configuration and return to default.
	 * </p>
	 */
	public void cleanConfigs(){
		cleanConfigs(BKMCONFIG_DEFAULT_NAME);
	}
	
	/** 
	 * sharedConfig method.
	 * <p>
	 * Shared instance access method.
	 * </p>
	 * 
	 * @return BKMconfig configuration instance
	 */
	public static BKMConfig sharedConfig(Context context) {
		return sharedConfig(null, context); 
	}
	
	/** 
	 * sharedConfig method.
	 * <p>
	 * Shared instance access method.
	 * </p>
	 * 
	 * @return BKMconfig configuration instance
	 */
	private static BKMConfig sharedConfig(ArrayList<String> configs, Context context) {
		// The context is used only on the first call. Later calls return the existing instance and
		// ignore the context.
		if(_shared == null) {
			_shared = new BKMConfig(context);
		}
		return _shared;
	}

}
