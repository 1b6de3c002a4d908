/*
 * Builds the home weather model for one city from a predictions JSON string, the current hour and
 * a favorite flag, all given through append before build. build reads the city name and id, then
 * turns each moment of the first day into a weather moment. Each moment gets temperature text,
 * icon, hour label, description and a background colour from the temperature. The zero-padded hour
 * then picks the current position and the current moment from that list through the weather
 * helper.
 */
package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;
import es.veldevik.eltiempohoy.helpers.ELTWeatherHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELTPredictionBuilder extends ELTBaseBuilder {

	// -------------------------------------------------------------------------------------------------
	// Static Data
	// -------------------------------------------------------------------------------------------------
	public static final String HOUR = "hour";
	public static final String FAVORITE = "favorite";

	// -------------------------------------------------------------------------------------------------
	// Private Data
	// -------------------------------------------------------------------------------------------------
	private String mJsonData = null;
	private String mHourData = null;
	private boolean mFavorite = false;

	public ELTPredictionBuilder(String pDeviceType) {
		super(pDeviceType);
	}

	@Override
	public Object build() throws Exception {

		// Returns null without JSON or when parsing fails; JSON without predictions also yields
		// null, through the null weather below.
		if (mJsonData == null)
			return null;

		JSONObject mJSONObjectPredictions = null;
		JSONObject mJSONRoot = null;

		try {
			mJSONRoot = new JSONObject(mJsonData);
			if (mJSONRoot.has("predictions") == true)
				mJSONObjectPredictions = mJSONRoot.getJSONObject("predictions");
		} catch (JSONException e1) {
			if (printStackTraceEnable)
				e1.printStackTrace(); 

			return null; // No tengo los datos suficientes para componer el
			// modelo
		} catch (NullPointerException e) {
			if (printStackTraceEnable)
				e.printStackTrace(); 

			return null;
		}

		ELTHomeWeather mTmpWeather = null;

		if (mJSONObjectPredictions != null) {
			mTmpWeather = new ELTHomeWeather();
			mTmpWeather.mCityName = mJSONObjectPredictions.has("name") ? mJSONObjectPredictions.getString("name") : null;
			mTmpWeather.mCityId = mJSONObjectPredictions.has("geonameId") ? mJSONObjectPredictions.getString("geonameId") : null;

			// Without days the model has only the city fields: no moments, no favorite flag and no
			// current moment.
			if (mJSONObjectPredictions.has("days") == true) {
				JSONArray mJSONDaysArray = mJSONObjectPredictions.getJSONArray("days");
				// Only the first day is read; an empty days array throws JSONException out of
				// build.
				JSONObject mBigJSONObject = mJSONDaysArray.getJSONObject(0);
				mTmpWeather.mTempAllDay = new ArrayList<ELTWeatherMoment>();
				/*
				 * Recorro el JSON para estraer todos los datos de classificados
				 * por moment
				 */
				JSONArray mJsonArrayMoment = mBigJSONObject.getJSONArray("moments");
				for (int i = 0; i < mJsonArrayMoment.length(); i++) {
					JSONObject mJsonObjectMoment = mJsonArrayMoment.getJSONObject(i);
					if (mJsonObjectMoment != null) {
						ELTWeatherMoment lWeatherMoment = new ELTWeatherMoment();
						// Display strings gain suffixes: temperature 21 becomes "21°" and
						// momentName 14 becomes "14h". Missing fields become empty strings, except
						// the moment id, which stays null.
						lWeatherMoment.mNumber = mJsonObjectMoment.has("temperature") ? mJsonObjectMoment.getString("temperature") + "°" : "";
						lWeatherMoment.mIcon = mJsonObjectMoment.has("ico") ? mJsonObjectMoment.getString("ico") : "";
						lWeatherMoment.mHour = mJsonObjectMoment.has("momentName") ? mJsonObjectMoment.getString("momentName")+"h" : "";
						lWeatherMoment.mMomentId = mJsonObjectMoment.has("momentId") ? mJsonObjectMoment.getString("momentId") : null;						
						lWeatherMoment.mDescriptor = mJsonObjectMoment.has("skyDesc") ? mJsonObjectMoment.getString("skyDesc") : "";
						// Read again without the suffix so it can be parsed as a number, rounded to
						// a whole degree. A moment without temperature takes the colour of 0.
						String mTempWithoutGrades = mJsonObjectMoment.optString("temperature", "0");
						// Example: "21.6" rounds to 22 and "-0.4" to 0 before the colour lookup.
						int mTempInt = (int) Math.round(Double.parseDouble(mTempWithoutGrades));
						lWeatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(mTempInt);
						mTmpWeather.mTempAllDay.add(lWeatherMoment);
					}
				}
				mTmpWeather.mIsFavorite = mFavorite;
				
				// Zero-pad single-digit hours
				String mHourFinal = "";
				// The hour must have been appended before build: for example "7" becomes "07"
				// while "14" stays unchanged.
				if (mHourData.length()==1) {
					mHourFinal ="0";
				}
				mHourFinal = mHourFinal.concat(mHourData);
				  
				mTmpWeather.mCurrentPosition = ELTWeatherHelper.getCurrentPosition(mHourFinal, mTmpWeather.mTempAllDay, ELTWeatherHelper.hourlyMomentType);
				mTmpWeather.mCurrentMoment = ELTWeatherHelper.getCurrentMoment(mHourFinal, mTmpWeather.mTempAllDay, ELTWeatherHelper.hourlyMomentType);
				// When the helper finds no matching moment, the first one stands in, provided the
				// list is not empty.
				if (mTmpWeather.mCurrentMoment == null && mTmpWeather.mTempAllDay.size()>0) {
					mTmpWeather.mCurrentMoment = mTmpWeather.mTempAllDay.get(0); // By default
				}
				
			}
		}

		return mTmpWeather;
	}

	// -------------------------------------------------------------------------------------------------
	// Public Methods
	// -------------------------------------------------------------------------------------------------
	@Override
	public void append(String aKeyString, Object object) {

		// Favorite is cast to Boolean and unboxed, so a null value throws NullPointerException.
		if (aKeyString.equals(BKMBaseBuilder.DATA_JSON)) {
			this.mJsonData = (String) object;
		} else {
			if (aKeyString.equals(HOUR)) {
				this.mHourData = (String) object;
			} else {
				if (aKeyString.equals(FAVORITE)) {
					this.mFavorite = (Boolean) object;
				}
			}
		}
	}
}
