package es.veldevik.eltiempohoy.builders;

import es.veldevik.eltiempohoy.managers.ELTWeatherManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder para las weather icons.
 */
public class ELTWeatherIconsBuilder extends ELTBaseBuilder {

  private String mJsonData;

  public ELTWeatherIconsBuilder(String builderTag) {
    super(builderTag);
  }

  /**
   * Build de la lista de iconos del tiempo en Json.
   */
  @Override
  public Object build() throws Exception {
    // Returns null when nothing was appended or the text is not a JSON array.
    if (mJsonData == null) {
      return null;
    }
    JSONArray list;
    try {
      list = new JSONArray(mJsonData);

    } catch (JSONException exception) {
      if (printStackTraceEnable) {
        exception.printStackTrace();
      }
      return null;
    }catch (NullPointerException exception) {
      if (printStackTraceEnable) {
        exception.printStackTrace();
      }
      return null;
    }
    HashMap<String, HashMap<String, String>> iconList = new HashMap<>();
    //We fill the list of Objects.
    for (int i = 0; i < list.length(); i++) {
      JSONObject icons = (JSONObject) list.get(i);
      // Only the first key of each element is used as the icon name. Any other keys in that
      // element are ignored, and an empty object throws.
      String icon = icons.keys().next(); // Para obtener la key del objeto
      JSONObject iconObject = (JSONObject) icons.get(icon);
      // Cogemos la key del objeto y creamos un HashMap con el contenido
      HashMap<String, String> typographyItem = new HashMap<>();
      typographyItem.put(ELTWeatherManager.MDS_WEATHER_TYPOGRAPHY_KEY, iconObject.getString(ELTWeatherManager.MDS_WEATHER_TYPOGRAPHY_KEY));
      typographyItem.put(ELTWeatherManager.MDS_WEATHER_UNICODE_KEY, iconObject.getString(ELTWeatherManager.MDS_WEATHER_UNICODE_KEY));
      // A repeated icon name overwrites the earlier entry. Each entry must have "typography" and
      // "unicode", or build() throws.
      iconList.put(icon, typographyItem);
    }
    return iconList;
  }

  @Override
  public void append(String key, Object value) {
    if (key.equals(BKMBaseBuilder.DATA_JSON)) {
      this.mJsonData = (String) value;
    }
  }
}
