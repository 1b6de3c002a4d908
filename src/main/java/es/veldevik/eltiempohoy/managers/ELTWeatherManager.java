/*
 * Maps a weather state code to an icon glyph and its font, and applies both to a TextView. Icon
 * data is read by file name through BKMResourceUtils and parsed by ELTWeatherIconsBuilder into a
 * static map from code to a small map keyed by typography and unicode. getInstance sets the shared
 * Context on its first call and rebuilds the icon map on every call. The lookup methods read that
 * static map, so getInstance must have run before they are used.
 */
package es.veldevik.eltiempohoy.managers;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.builders.BKMBaseBuilder;
import es.veldevik.eltiempohoy.builders.ELTWeatherIconsBuilder;
import es.veldevik.eltiempohoy.helpers.BKMFontFactory;
import es.veldevik.eltiempohoy.utils.BKMResourceUtils;

import java.util.HashMap;

 /*
    ·Displays the weather icon and updates its font
  */
public class ELTWeatherManager {

    public final static String MDS_WEATHER_TYPOGRAPHY_KEY    =   "typography";
    public final static String MDS_WEATHER_UNICODE_KEY       =   "unicode";

    private final String MDS_WEATHER_REGULAR_KEY        =   "regular";
    /**
     * Shared context taken from ApplicationManager on the first getInstance call and used for both
     * resource reading and fonts.
     */
    private static Context mContext                        =   null;
    /**
     * Code to icon info; stays null until a build succeeds.
     */
    private static HashMap<String, HashMap<String, String> > stWeatherIconsDic = null;



    private static ELTWeatherManager ourInstance  =   null;

    public ELTWeatherManager() {}


    /**
     * Exceptions while reading or parsing are only printed; if the build throws, the previously
     * loaded map, or null, stays in place.
     */
    private static void initIcons(){

        String weatherIconsStr  =   null;
        try{
            weatherIconsStr = BKMResourceUtils.getResourceFromFileName(mContext, "weather_icons.json");
        }catch(Exception e){
            e.printStackTrace();
        }

        ELTWeatherIconsBuilder weatherIconsBuilder = new ELTWeatherIconsBuilder(Constants.MDS_DEVICE_TYPE_MOBILE);

        weatherIconsBuilder.append(BKMBaseBuilder.DATA_JSON, weatherIconsStr);
        try {
            stWeatherIconsDic = (HashMap<String, HashMap<String, String> >) weatherIconsBuilder.build();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A typography value of "regular" in any case selects the regular icon font and any other
     * value the custom one; returns null if no map is loaded. The code must be present in the map.
     */
    private String getTypography(String codestate){
        String typo = null;
        if(stWeatherIconsDic != null){
            HashMap<String, String> iconInfoDic =  stWeatherIconsDic.get(codestate);
            String typoText = iconInfoDic.get(MDS_WEATHER_TYPOGRAPHY_KEY);
            if (typoText.equalsIgnoreCase(MDS_WEATHER_REGULAR_KEY)){
                typo = Constants.MDS_FONT_WEATHER_ICONS_REGULAR;
            }else{
                typo = Constants.MDS_FONT_WEATHER_ICONS_CUSTOM;
            }
        }
        return typo;
    }

    private String getUnicode(String codestate){
        String unicod = null;
        if(stWeatherIconsDic != null){
            HashMap<String, String> iconInfoDic =  stWeatherIconsDic.get(codestate);
            unicod = iconInfoDic.get(MDS_WEATHER_UNICODE_KEY);
        }
        return unicod;
    }

    /**
     * A null code or label makes this a no-op; otherwise the font name is resolved to a Typeface
     * by BKMFontFactory, then size and glyph text are set.
     */
    public void setWeatherIcon(String codestate, int textSize, TextView label){
        if (codestate==null || label==null) { return; }


        String typo     =  getTypography(codestate);
        String unicode  =  getUnicode(codestate);

        BKMFontFactory mainFont = BKMFontFactory.getInstance(mContext);
        Typeface typeface = mainFont.getFont(typo);
        label.setTypeface(typeface);
        label.setTextSize(textSize);
        label.setText(unicode);
    }

    public boolean isWeatherIcon(String codestate){
        // Reads the static map directly, so the map must already be loaded.
        return stWeatherIconsDic.containsKey(codestate);
    }


    public static ELTWeatherManager getInstance() {
        if (ourInstance == null){
            ourInstance = new ELTWeatherManager();
            mContext    =   ApplicationManager.getInstance().getContext();
        }
        // Runs on every call, not only the first, so each call re-reads and re-parses the icon
        // file.
        initIcons();
        return ourInstance;
    }

}
