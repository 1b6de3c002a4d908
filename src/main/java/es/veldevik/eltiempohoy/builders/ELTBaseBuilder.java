/*
 * Adds the option keys and values that content builders read, plus two lenient JSON readers that
 * give null instead of throwing. Stack traces from swallowed JSON errors print only while the
 * shared static flag is set.
 */
package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.helpers.MDSDateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ELTBaseBuilder extends BKMBaseBuilder {

	public ELTBaseBuilder(String pDeviceType) {
		super(pDeviceType);
	}

	public static final String IMAGE_MODE_TYPE = "IMAGE_MODE_TYPE";
	public static final String IMAGE_NORMAL = "IMAGE_NORMAL";
	public static final String IMAGE_HIGHLIGHT = "IMAGE_HIGHLIGHT";
	public static final String IMAGE_ROUNDED = "IMAGE_ROUNDED";

	public static final String HIGHLIGHTED_DATA_MODE_TYPE = "HIGHLIGHTED_DATA_MODE_TYPE";
	public static final String HIGHLIGHTED_MODE_ON = "HIGHLIGHTED_MODE_ON";
	public static final String HIGHLIGHTED_MODE_OFF = "HIGHLIGHTED_MODE_OFF";

	public static boolean printStackTraceEnable = false;

	/**
	 * Returns null when the key is absent or holds JSON null, since isNull is true for both, and
	 * also when reading throws.
	 */
	public String getString(JSONObject aObject, String aObjectKey) {
		String mObjectValue = null;
		try {
			if (!aObject.isNull(aObjectKey))
				mObjectValue = aObject.getString(aObjectKey);
		} catch (JSONException e) {
			if (printStackTraceEnable)
				e.printStackTrace();
		}
		return mObjectValue;
	}

	/**
	 * A missing key raises JSONException and yields null, as does an empty string; any other text
	 * goes to the date helper as read.
	 */
	public String formatDate(JSONObject aObject, String aObjectKey) {
		String mfinalDate = null;
		try {
			String mtmpDate = aObject.getString(aObjectKey);
			if (mtmpDate.equalsIgnoreCase("")) {
				return mfinalDate;
			}
			return MDSDateHelper.getFormatedListDate(mtmpDate);
		} catch (JSONException e) {
			if (printStackTraceEnable)
				e.printStackTrace();
		}
		return mfinalDate;
	}

	@Override
	public abstract Object build() throws Exception;

	@Override
	public abstract void append(String appKey, Object object);
}
