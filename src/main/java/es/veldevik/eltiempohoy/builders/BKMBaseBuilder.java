/*
 * Defines the contract shared by model builders: inputs arrive through append under string keys,
 * and build then turns what was stored into a model object. Each subclass chooses which keys it
 * keeps.
 */
package es.veldevik.eltiempohoy.builders;

public abstract class BKMBaseBuilder {

	// -------------------------------------------------------------------------------------------------
	// Static Data
	// -------------------------------------------------------------------------------------------------
	public static final String DATA_LAYOUT = "datalayoutjson";
	public static final String DATA_JSON = "datajson";
	public static final String DATA_APP = "appjson";
	public static final String DATA_CONTENT_FEED = "dataconentfeedjson";
	public static final String DATA_CONTENT_DETAIL = "dataconentdetailjson";

	// -------------------------------------------------------------------------------------------------
	// Private Data
	// -------------------------------------------------------------------------------------------------
	private String _deviceType = null;

	public BKMBaseBuilder(String pDeviceType) {
		super();
		_deviceType = pDeviceType;
	}

	public String getDeviceType() {
		return _deviceType;
	}

	/**
	 * Called after the needed append calls; the builders here return null when their JSON input
	 * was never appended.
	 */
	public abstract Object build() throws Exception;

	public abstract void append(String appKey, Object object);
}
