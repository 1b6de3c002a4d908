package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTFilterWeather;
import es.veldevik.eltiempohoy.beans.ELTFullWeather;
import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;
import es.veldevik.eltiempohoy.helpers.ELTWeatherHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder para las weather predictions.
 */
public class ELTPredictionsAllDaysBuilder extends ELTBaseBuilder {

  /**
   * Stays null until append(BKMBaseBuilder.DATA_JSON, ...) is called, and build() returns null in that case.
   */
  private String mJsonData = null;
  private String mHourData = null;
  private String mType;


  public static final String HOUR = "hour";
  public static final String FAVORITE = "favorite";
  private static final String FILTER_TEMPERATURE_ID = "Temperatura";
  private static final String FILTER_PRECIPITATIONS_ID = "Precipitaciones";
  private static final String FILTER_HUMIDITY_ID = "Humedad";
  private static final String FILTER_WIND_ID = "Viento";
  private static final String FILTER_BEAUFORT_ID = "Beaufort";
  private static final String FILTER_VISIBILITY_ID = "Visibilidad";
  private static final String FILTER_DEW_POINT_ID = "Punto de Rocío";
  private static final String FILTER_ATMOSPHERIC_PRESSURE_ID = "Presión atmosférica";
  private static final String FILTER_THERMAL_SENSATION_ID = "Sensación térmica";
  private boolean mFavorite = false;

  public ELTPredictionsAllDaysBuilder(String name) {
    super(name);
  }


  /**
   * Se gestiona el momento de mostrar la hora/momento del día, se coloca la h, solo si es hora.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private String getHour(JSONObject momentObject) throws JSONException {
    // Reads mType, so build() must set it for the current day before any moment is converted. Only
    // type "hourly" (any case) gets the suffix: momentName "14" becomes "14h". Every other type
    // keeps the name unchanged.
    if (mType.equalsIgnoreCase(ELTWeatherHelper.hourlyMomentType)){
      return momentObject.getString("momentName")+"h";
    } else {
      return momentObject.getString("momentName");
    }
  }

  /**
   * MomentId
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private String getMomentId(JSONObject momentObject) throws JSONException {
    if (momentObject.has("momentId")) {
      return momentObject.getString("momentId");
    } else {
      return null;
    }
  }

  /**
   * Keeps only the last two characters, and the result goes straight to Integer.parseInt. For
   * example, "23" stays "23", "7" stays "7" and "-5" stays "-5". Text that still isn't an integer
   * after the cut throws NumberFormatException.
   */
  private String getTemperature(String temp) {
    if (temp.length() >= 2) {
      return temp.substring(temp.length() - 2);
    }
    return temp;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en "ÍTEM" del bloque
   * Temperatura (sin título) con timeline de temperaturas.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getTemperatureToMoments(JSONObject momentObject) throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = momentObject.getString("ico");
    weatherMoment.mNumber = momentObject.getString("temperature") + '\u00B0';
    weatherMoment.mDescriptor = momentObject.getString("skyDesc");
    // On prediction days (empty type or "prediction") the number set above is replaced by the
    // min/max range when both keys exist. For example, min 8 and max 17 give "8° / 17°". Otherwise
    // it falls back to the single temperature, or to "" when neither exists.
    if (mType == null || mType.length() == 0 || mType.equalsIgnoreCase(ELTWeatherHelper.predictionMomentType)){
      weatherMoment.mNumber = momentObject.has("min") && momentObject.has("max") ?
          momentObject.getString("min") + '\u00B0' + " / " + momentObject.getString("max") + '\u00B0'
          : momentObject.has("temperature") ? momentObject.getString("temperature") + '\u00B0' : "";
    }
    // Every moment builder reads "temperature" to choose its background colour. A moment without
    // that key, or with a non-integer value, makes the whole build() call throw.
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Temperatura con timeline de temperaturas.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las temperaturas
   */
  private ELTFilterWeather getTemperature(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_TEMPERATURE_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_temperature";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_temperature_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_temperature_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Precipitaciones con timeline de mm por m2.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getPrecipitationToMoments(JSONObject momentObject)
      throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_precipitation";
    weatherMoment.mNumber = momentObject.getString("precipProb") + "% · " + getRainFall(momentObject) + "mm";
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  private String getRainFall(JSONObject momentObject){
    try {
      // Multiplies the rainfall by 10 before display, so "0.25" gives 2.5 and "1" gives "10".
      // "#.#" keeps at most one decimal and uses the default locale's separator. A missing key or
      // unparseable value yields "0" instead of an exception.
      float rainFallMM = Float.parseFloat(momentObject.getString("rainfall")) * 10;
      DecimalFormat decimalFormat = new DecimalFormat("#.#");
      return decimalFormat.format(rainFallMM);
    } catch(Exception ex){
      ex.printStackTrace();
      return "0";
    }
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Precipitaciones con timeline de mm por m2.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las precipitaciones
   */
  private ELTFilterWeather getPrecipitation(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_PRECIPITATIONS_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_precipitation";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_precipitation_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_precipitation_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar la Humedad con timeline de humedades.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getHumidityToMoments(JSONObject momentObject) throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_humidity";
    weatherMoment.mNumber = momentObject.getString("humidity") + "%";
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Humedad con timeline de humedades.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las humedades
   */
  private ELTFilterWeather getHumidity(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_HUMIDITY_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_humidity";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_humidity_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_humidity_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Viento con timeline de velocidades.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getWindToMoments(JSONObject momentObject) throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_wind";
    weatherMoment.mNumber = momentObject.getString("windSpeed") + " Km/h";
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar el Viento con timeline de velocidades.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las velocidades
   */
  private ELTFilterWeather getWind(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_WIND_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_wind";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_wind_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_wind_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Viento con timeline de Beaufort.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getBeaufortToMoments(JSONObject momentObject)
      throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_beaufort";
    // A JSON null read with getString comes back as the text "null". It is therefore treated like
    // a missing key, leaving mNumber null so build() can skip the moment.
    if (momentObject.has("beaufort") && !momentObject.getString("beaufort")
        .equalsIgnoreCase("null")) {
      weatherMoment.mNumber = momentObject.getString("beaufort");
    } else {
      weatherMoment.mNumber = null;
    }
    if (momentObject.has("beaufortDesc") && !momentObject.getString("beaufortDesc")
        .equalsIgnoreCase("null")) {
      weatherMoment.mDescriptor = momentObject.getString("beaufortDesc");
    } else {
      weatherMoment.mDescriptor = null;
    }
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Viento con timeline de Beaufort.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen la escala Beaufort
   */
  private ELTFilterWeather getBeaufort(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_BEAUFORT_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_beaufort";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_beaufort_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_beaufort_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Visibilidad con timeline de visibilidades.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getVisibilityToMoments(JSONObject momentObject) throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_visibility";
    weatherMoment.mNumber = momentObject.getString("visibility") + " km";
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Visibilidad con timeline de visibilidades.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las visibilidades
   */
  private ELTFilterWeather getVisibility(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_VISIBILITY_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_visibility";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_visibility_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_visibility_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Punto de Rocío con timeline de Puntos de Rocío.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getDewPointToMoments(JSONObject momentObject) throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_dew_point";
    weatherMoment.mNumber = momentObject.getString("dew") + '\u00B0';
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Punto de Rocío con timeline de Puntos de Rocío.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen los puntos de Rocío.
   */
  private ELTFilterWeather getDewPoint(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_DEW_POINT_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_dew_point";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_dew_point_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_dew_point_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Presión atmosférica con timeline de presiones atmosféricas.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getAtmosphericPressureToMoments(JSONObject momentObject)
      throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_atmospheric_pressure";
    weatherMoment.mNumber = momentObject.getString("pressure") + " hPa";
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Presión atmosférica con timeline de presiones atmosféricas.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las presiones atmosféricas.
   */
  private ELTFilterWeather getAtmosphericPressure(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_ATMOSPHERIC_PRESSURE_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_atmospheric_pressure";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_atmospheric_pressure_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_atmospheric_pressure_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Crea un ELTWeatherMoment con la info para pintar el momento en la "CELDA" del bloque
   * Sensación térmica con timeline de sensaciones térmicas.
   *
   * @param momentObject JSONObject con el contenido a parsear
   * @throws JSONException Excepción que se extrae del JSONObject si no está correctamente formado
   */
  private ELTWeatherMoment getThermalSensationToMoments(JSONObject momentObject)
      throws JSONException {
    ELTWeatherMoment weatherMoment = new ELTWeatherMoment();
    weatherMoment.mHour = getHour(momentObject);
    weatherMoment.mMomentId = getMomentId(momentObject);
    weatherMoment.mIcon = "c_home_fullweather_detail_thermal_sensation";
    // Without "comfort", mNumber keeps whatever default ELTWeatherMoment gives it.
    if (momentObject.has("comfort")) {
      weatherMoment.mNumber = momentObject.getString("comfort") + '\u00B0';
    }
    weatherMoment.mDescriptor = null;
    int temp = Integer.parseInt(getTemperature(momentObject.getString("temperature")));
    weatherMoment.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(temp);
    return weatherMoment;
  }

  /**
   * Crea un ELTFilterWeather con la info para pintar la Sensación térmica con timeline de Sensaciones térmicas.
   *
   * @param timeLime ArrayList<ELTWeatherMoment> array con los momentos que componen las sensaciones térmicas.
   */
  private ELTFilterWeather getThermalSensation(ArrayList<ELTWeatherMoment> timeLime) {
    ELTFilterWeather weatherFilter = new ELTFilterWeather();
    weatherFilter.mFilterName = FILTER_THERMAL_SENSATION_ID;
    weatherFilter.mFilterIcon = "c_home_fullweather_filter_thermal_sensation";
    weatherFilter.mFilterWhiteIcon = R.drawable.c_home_fullweather_filter_thermal_sensation_white;
    weatherFilter.mFilterBlackIcon = R.drawable.c_home_fullweather_filter_thermal_sensation_black;
    weatherFilter.mDatasAllDay = timeLime;
    return weatherFilter;
  }

  /**
   * Returns null when no JSON was appended, the JSON does not parse, or it has no "predictions"
   * object. Missing required keys further down ("days", "moments", "sunrise", "sunset", "dayText")
   * throw out of this method instead.
   */
  @Override
  public Object build() throws Exception {
    if (mJsonData == null) {
      return null;
    }
    JSONObject predictionsJsonObject = null;
    try {
      JSONObject jsonObject = new JSONObject(mJsonData);
      if (jsonObject.has("predictions")){
        predictionsJsonObject = jsonObject.getJSONObject("predictions");
      }
    } catch (JSONException exception) {
      if (printStackTraceEnable) {
        exception.printStackTrace();
      }
      return null;
    } catch (NullPointerException exception) {
      if (printStackTraceEnable) {
        exception.printStackTrace();
      }
      return null;
    }

    if (predictionsJsonObject == null) {
      return null;
    }

    ELTHomeWeather homeWeather = new ELTHomeWeather();

    // City name and id are set together or not at all. With only one of the two keys present, both
    // stay unset.
    if (predictionsJsonObject.has("name") && predictionsJsonObject.has("geonameId")){
      homeWeather.mCityName = predictionsJsonObject.getString("name");
      homeWeather.mCityId = predictionsJsonObject.getString("geonameId");
    }

    homeWeather.mDays = new ArrayList<>();
    // Outside the try above, so a missing "days" array throws JSONException rather than returning
    // null. An empty array gives an ELTHomeWeather with no days.
    JSONArray daysObject = predictionsJsonObject.getJSONArray("days");

    for (int i = 0; i < daysObject.length(); i++) {
      JSONObject dayJSONObject = daysObject.getJSONObject(i);

      // Set per day and before the moment loop, because getHour and getTemperatureToMoments read
      // it while building this day's moments. A missing "type" key throws JSONException out of
      // build().
      mType = dayJSONObject.getString("type");

      ArrayList<ELTWeatherMoment> temperatureToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> precipitationToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> humidityToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> windToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> beaufortToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> visibilityToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> dewPointToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> atmosphericPressureToMoments = new ArrayList<>();
      ArrayList<ELTWeatherMoment> thermalSensationToMoments = new ArrayList<>();

      JSONArray momentsObject = dayJSONObject.getJSONArray("moments");

      // Each moment is converted once per filter, so every timeline of the day has the same length
      // and order as "moments", except Beaufort.
      for (int j = 0; j < momentsObject.length(); j++) {
        JSONObject momentJSONObject = momentsObject.getJSONObject(j);
        temperatureToMoments.add(getTemperatureToMoments(momentJSONObject));
        precipitationToMoments.add(getPrecipitationToMoments(momentJSONObject));
        humidityToMoments.add(getHumidityToMoments(momentJSONObject));
        windToMoments.add(getWindToMoments(momentJSONObject));
        visibilityToMoments.add(getVisibilityToMoments(momentJSONObject));
        dewPointToMoments.add(getDewPointToMoments(momentJSONObject));
        atmosphericPressureToMoments.add(getAtmosphericPressureToMoments(momentJSONObject));
        thermalSensationToMoments.add(getThermalSensationToMoments(momentJSONObject));

        // Beaufort solo si tiene datos
        if (getBeaufortToMoments(momentJSONObject).mNumber != null) {
          // Lo añadimos una sola vez, si están vacios
          if (beaufortToMoments.size() == 0) {
            // The Beaufort timeline holds at most one entry: the first moment of the day that has
            // a Beaufort value. If no moment has one, the Beaufort filter is still added below,
            // with an empty timeline.
            beaufortToMoments.add(getBeaufortToMoments(momentJSONObject));
          }
        }
      }

      ELTFullWeather fullWeather = new ELTFullWeather();
      // "ico" and "uv" are optional and left unset/null when absent. "sunrise", "sunset" and
      // "dayText" are required.
      if (dayJSONObject.has("ico")){
        fullWeather.mHeaderIcon = dayJSONObject.getString("ico");
      }
      fullWeather.mDawnTime = dayJSONObject.getString("sunrise");
      fullWeather.mAfternoonTime = dayJSONObject.getString("sunset");
      fullWeather.mUv = dayJSONObject.has("uv") ? dayJSONObject.getString("uv") : null;
      fullWeather.mHeaderDay = dayJSONObject.getString("dayText");
      // Same rule as for moments. For example, min 8 and max 17 give "8° / 17°". Otherwise the
      // single temperature is used, or "" when neither key exists.
      fullWeather.mHeaderTemp = dayJSONObject.has("min") && dayJSONObject.has("max") ?
          dayJSONObject.getString("min") + '\u00B0' + " / " + dayJSONObject.getString("max") + '\u00B0'
          : dayJSONObject.has("temperature") ? dayJSONObject.getString("temperature") + '\u00B0' : "";
      fullWeather.mDayType = mType;

      // Añadimos los filtros
      // Si no hay tipo o es predicción, todos menos la visibilidad
      if (mType == null || mType.length() == 0 || mType.equalsIgnoreCase(ELTWeatherHelper.predictionMomentType)) {

        // Temperature must stay first in both lists. The current moment, position and background
        // colour below all read mFilters.get(0) as the temperature timeline.
        fullWeather.mFilters = new ArrayList<>(Arrays.asList(
            getTemperature(temperatureToMoments),
            getPrecipitation(precipitationToMoments),
            getHumidity(humidityToMoments),
            getWind(windToMoments) ,
            getBeaufort(beaufortToMoments),
            getDewPoint(dewPointToMoments),
            getAtmosphericPressure(atmosphericPressureToMoments),
            getThermalSensation(thermalSensationToMoments)));
      } else {
        // sino todos
        fullWeather.mFilters = new ArrayList<>(Arrays.asList(
            getTemperature(temperatureToMoments),
            getPrecipitation(precipitationToMoments),
            getHumidity(humidityToMoments), getWind(windToMoments),
            getBeaufort(beaufortToMoments),
            getVisibility(visibilityToMoments),
            getDewPoint(dewPointToMoments),
            getAtmosphericPressure(atmosphericPressureToMoments),
            getThermalSensation(thermalSensationToMoments)));
      }
      // Pads a one-digit hour to two digits, so "9" becomes "09" while "14" is passed through.
      // mHourData must be set through append(HOUR) before build() whenever there is at least one
      // day.
      String hour = "";
      if (mHourData.length() == 1){
        hour = "0";
      }
      hour += mHourData;
      // Both the moment and the position are computed against the temperature timeline and the day
      // type.
      fullWeather.mCurrentMoment = ELTWeatherHelper.getCurrentMoment(hour, fullWeather.mFilters.get(0).mDatasAllDay, fullWeather.mDayType);
      fullWeather.mCurrentPosition = ELTWeatherHelper.getCurrentPosition(hour, fullWeather.mFilters.get(0).mDatasAllDay, fullWeather.mDayType);
      // mCurrentPosition has to be a valid index into the temperature timeline. A day with no
      // moments has nothing to read here.
      fullWeather.mBackgroundMaxTemp = fullWeather.mFilters.get(0).mDatasAllDay.get(fullWeather.mCurrentPosition).mBackgroundColor;
      homeWeather.mDays.add(fullWeather);
    }

    return homeWeather;
  }

  @Override
  public void append(String key, Object value) {
    // Values are cast without checks, so a value of the wrong type throws ClassCastException.
    // Unknown keys are ignored.
    if (key.equals(BKMBaseBuilder.DATA_JSON)) {
      this.mJsonData = (String) value;
    } else if (key.equals(HOUR)) {
      this.mHourData = (String) value;
    } else if (key.equals(FAVORITE)) {
      this.mFavorite = (Boolean) value;
    }
  }

}
