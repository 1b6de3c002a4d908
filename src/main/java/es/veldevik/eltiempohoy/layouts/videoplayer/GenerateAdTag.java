/*
 * Builds the VMAP ad request URL for a video. The query string carries the ad unit path, the
 * content id and a length bucket derived from the video duration.
 */
package es.veldevik.eltiempohoy.layouts.videoplayer;

//Generación de tag VAST para GDFP
public class GenerateAdTag {

    private static final String DESCRIPTION_URL = "https://www.forecast-portal.example/";

    public static final String SHORT = "short_form";
    public static final String MEDIUM = "medium_form";
    public static final String LONG = "long_form";

    public GenerateAdTag() {
    }

    public String getTagUrl(String contentId, String tagCategory, int videoDuration) {
        return "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=" + tagCategory +
                "&env=vp&gdfp_req=1&output=vmap&ad_rule=1&cust_params=cf%3D" +
                getAdCFParam(videoDuration) + "&cmsid=YOUR_CMS_ID&vid=" + contentId +
                "&description_url=" + DESCRIPTION_URL +
                "&unviewed_position_start=1&correlator=";
    }

    /**
     * Buckets the duration: up to 59 s gives short_form, 60 to 299 s gives medium_form, and 300 s
     * or more gives long_form. For example, 120 s yields medium_form, so cust_params becomes
     * cf%3Dmedium_form, the percent-encoded form of cf=medium_form.
     */
    private String getAdCFParam(int seconds) {
        // Genera valor de cust_params según la duración del vídeo
        if (seconds <= 59) {
            return SHORT;
        } else if (seconds <= 299) {
            return MEDIUM;
        } else {
            return LONG;
        }
    }
}
