/*
 * Supplies the app's data layer with hard-coded beans in place of service calls: a navigation
 * menu, content lists and details, hourly and daily weather, and an ads JSON document. Each public
 * getter builds fresh objects on every call and mostly ignores pHashParams; getContentDetail is
 * the one that reads it, choosing between a gallery and a news detail by content id. Weather
 * values come from several private helpers, and icons, city names and image colours are drawn from
 * java.util.Random, so two calls rarely return identical data. registerMethodsInAgentManager maps
 * service names onto methods of this class in a BKMAgentManager.
 */
package es.veldevik.eltiempohoy.managers;

import com.meltenex.bcubeappcore.managers.BKMAgentManager;
import com.meltenex.bcubeappcore.managers.BKMDataManager;

import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.ELTFilterWeather;
import es.veldevik.eltiempohoy.beans.ELTFullWeather;
import es.veldevik.eltiempohoy.beans.ELTHomeWeather;
import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSContentPage;
import es.veldevik.eltiempohoy.beans.MDSRelatedContent;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.BKMURLHelper;
import es.veldevik.eltiempohoy.helpers.ELTWeatherHelper;
import es.veldevik.eltiempohoy.helpers.MDSContentHelper;
import es.veldevik.eltiempohoy.helpers.MDSMustacheHelper;
import es.veldevik.eltiempohoy.helpers.MDSURLHelper;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * DataForTests layer
 */
public class DataManagerFake extends BKMDataManager {

    /**
     * Builds nine MenuItem objects, derives each one's action URL from its panel id and navigation
     * data, and returns them grouped under two navigation keys; pHashParams is not read.
     */
    public ELTAppInfo getAppInfo(HashMap<String, String> pHashParams) {

        ELTAppInfo __appInfo = new ELTAppInfo();

        //Category Home
        MenuItem __menuCategory0 = new MenuItem();
        // Home has no mMenuItemId and null navigation data, so its URL is built from the panel id
        // "10" alone.
        __menuCategory0.mMenuName = "Home";
        __menuCategory0.mActive = "true";
        __menuCategory0.mNavigationPanelId = "10";
        __menuCategory0.mNavigationDatas = null;

        //Category 1 (Top content list)
        MenuItem __menuCategory1 = new MenuItem();
        __menuCategory1.mMenuName = "Top";
        __menuCategory1.mActive = "true";
        __menuCategory1.mMenuItemId = "000";
        __menuCategory1.mNavigationPanelId = "20";
        // Navigation data is a JSON object held as a plain string and is passed as-is to the URL
        // builder below; the list items below add section, content type and field filters to it.
        __menuCategory1.mNavigationDatas = "{\"type\":\"top\"}";

        //Category 2 (All news list)
        MenuItem __menuCategory2 = new MenuItem();
        __menuCategory2.mMenuName = "Noticias";
        __menuCategory2.mActive = "true";
        __menuCategory2.mMenuItemId = "111";
        __menuCategory2.mNavigationPanelId = "20";
        __menuCategory2.mNavigationDatas = "{\"type\":\"list\", \"sectionId\":\"7000001\", \"contentTypes\":\"NWS\", \"includeDescendantSections\" : \"1\", \"highlight\":\"true\", \"contentFields\":\"signatureAuthorName\"}";

        //Category 3 (Video list)
        MenuItem __menuCategory3 = new MenuItem();
        __menuCategory3.mMenuName = "Vídeos";
        __menuCategory3.mActive = "true";
        __menuCategory3.mMenuItemId = "222";
        __menuCategory3.mNavigationPanelId = "20";
        __menuCategory3.mNavigationDatas = "{\"type\":\"list\", \"sectionId\":\"7000001\", \"contentTypes\":\"VID\", \"includeDescendantSections\" : \"1\", \"contentFields\":\"signatureAuthorName\"}";

        //Category 4 (Audios)
        MenuItem __menuCategory4 = new MenuItem();
        __menuCategory4.mMenuName = "Audios";
        __menuCategory4.mActive = "true";
        __menuCategory4.mMenuItemId = "333";
        __menuCategory4.mNavigationPanelId = "20";
        // sectionId carries three comma-separated values inside one JSON string value, not a JSON
        // array.
        __menuCategory4.mNavigationDatas = "{\"type\":\"list\", \"sectionId\":\"7000001,4011542,27189\", \"contentTypes\":\"AUD\", \"includeDescendantSections\" : \"1\", \"highlight\":\"true\", \"contentFields\":\"signatureAuthorName\"}";

        //Category 5 (Photo galleries)
        MenuItem __menuCategory5 = new MenuItem();
        __menuCategory5.mMenuName = "Fotogalerías";
        __menuCategory5.mActive = "true";
        __menuCategory5.mMenuItemId = "444";
        __menuCategory5.mNavigationPanelId = "20";
        __menuCategory5.mNavigationDatas = "{\"type\":\"list\", \"sectionId\":\"7000001\", \"contentTypes\":\"PGL,PBL,PBP,PGV,VGL\", \"includeDescendantSections\" : \"1\", \"highlight\":\"false\", \"contentFields\":\"signatureAuthorName\"}";

        //Category 6 (Blogs)
        MenuItem __menuCategory6 = new MenuItem();
        __menuCategory6.mMenuName = "Blogs";
        __menuCategory6.mActive = "true";
        __menuCategory6.mMenuItemId = "555";
        __menuCategory6.mNavigationPanelId = "20";
        __menuCategory6.mNavigationDatas = "{\"type\":\"list\", \"sectionId\":\"7000001,200033,14527\", \"contentTypes\":\"POS\", \"includeDescendantSections\" : \"1\", \"contentFields\":\"signatureAuthorName\"}";

        //Category 7 (Tutorial)
        MenuItem __menuCategory7 = new MenuItem();
        __menuCategory7.mMenuName = "Tutorial";
        __menuCategory7.mActive = "true";
        __menuCategory7.mMenuItemId = "777";
        // Tutorial and Settings take their panel ids from Constants and never set
        // mNavigationDatas, so the URL builder receives whatever that field holds by default.
        __menuCategory7.mNavigationPanelId = Constants.ELT_LAYOUT_TUTORIAL;

        //Category 8 (Settings)
        MenuItem __menuCategory8 = new MenuItem();
        __menuCategory8.mMenuName = "Configuración";
        __menuCategory8.mActive = "true";
        __menuCategory8.mMenuItemId = "9999";
        __menuCategory8.mNavigationPanelId = Constants.MDS_LAYOUT_SETTINGS;


        // The full menu holds all nine items in this order, Home first and Settings last.
        ArrayList<MenuItem> __menuCaterogies = new ArrayList<>(Arrays.asList(__menuCategory0, __menuCategory1, __menuCategory2, __menuCategory3, __menuCategory4, __menuCategory5, __menuCategory6, __menuCategory7, __menuCategory8));
        // The list-content navigation holds only the six content categories (items 1 to 6) and
        // leaves out Home, Tutorial and Settings; both lists share the same MenuItem objects
        // rather than copies.
        ArrayList<MenuItem> __listContentCategories = new ArrayList<>(Arrays.asList(__menuCategory1, __menuCategory2, __menuCategory3, __menuCategory4, __menuCategory5, __menuCategory6));

        // URLs are assigned after the lists are built; this still works because the lists hold
        // references to these same objects, so each mMenuActionUrl set here is seen through both
        // lists.
        __menuCategory0.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory0.mNavigationPanelId, __menuCategory0.mNavigationDatas);
        __menuCategory1.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory1.mNavigationPanelId, __menuCategory1.mNavigationDatas);
        __menuCategory2.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory2.mNavigationPanelId, __menuCategory2.mNavigationDatas);
        __menuCategory3.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory3.mNavigationPanelId, __menuCategory3.mNavigationDatas);
        __menuCategory4.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory4.mNavigationPanelId, __menuCategory4.mNavigationDatas);
        __menuCategory5.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory5.mNavigationPanelId, __menuCategory5.mNavigationDatas);
        __menuCategory6.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory6.mNavigationPanelId, __menuCategory6.mNavigationDatas);
        __menuCategory7.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory7.mNavigationPanelId, __menuCategory7.mNavigationDatas);
        __menuCategory8.mMenuActionUrl = MDSURLHelper.getBKMUriFromLayoutIdWithAdditionalDatas(__menuCategory8.mNavigationPanelId, __menuCategory8.mNavigationDatas);

        // The map is keyed by the two ELTAppInfo constants, so callers must look the lists up with
        // those exact keys.
        __appInfo.mNavigations = new HashMap<String, ArrayList<MenuItem>>();
        __appInfo.mNavigations.put(ELTAppInfo.kNavigationMenu, __menuCaterogies);
        __appInfo.mNavigations.put(ELTAppInfo.kNavigationListContent, __listContentCategories);

        return __appInfo;
    }

    /**
     * Returns a single page of four highlight contents with fixed text; pHashParams is not read.
     */
    public MDSContentPage getHomeHighlights(HashMap<String, String> pHashParams) {
        //create the new list page
        MDSContentPage __contentPage = new MDSContentPage();
        //create the list of contents
        ArrayList<MDSContent> __listContent = new ArrayList<>();
        //create the new content
        MDSContent __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSAUD20150129_0159";
        __mDSContent.mContentType = "AUD";
        __mDSContent.mContentTitle = "1 El Mediterráneo será más cálidodelo normal este verano de 2015";
        __mDSContent.mContentAuthor = "Por Pepito Pérez";
        // randomColor is called twice per image, once for each path segment; a draw of 123456 and
        // 654321 gives ".../150x184/%123456/%654321".
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentAuthorImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_home_last_news_image1.png";
        __mDSContent.mContentSummary = "1Hoy 17 de junio se celebra el Día Mundial contra la Desertificación y la Sequía. Claro que no nos daremos cuenta hasta que no salga agua";
        // Add the content to the list
        __listContent.add(__mDSContent);


        //create the new content
        __mDSContent = new MDSContent();
        // This item sets no content type, image, author image or action URL, so those fields stay
        // at their defaults.
        __mDSContent.mContentId = "MDSNWS20150129_0159";
        __mDSContent.mContentTitle = "¿Es Estados Unidos el país con más tornados del mundo?";
        __mDSContent.mContentAuthor = "Hoy 17 de junio se celebra el día contra la desirtificación y la sequía. Claro que no nos daremos cuenta hasta que no salga agua desde el magma del universo";
        __mDSContent.mContentSummary = "Hoy 17 de junio se celebra el Día Mundial contra la Desertificación y la Sequía. Claro que no nos daremos cuenta hasta que no salga agua";
        // Add the content to the list
        __listContent.add(__mDSContent);

        __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSNWS20150129_0159";
        __mDSContent.mContentTitle = "3 El Mediterráneo será más cálido de lo normal este verano de 2015";
        __mDSContent.mContentAuthor = "Por Pepito Pérez";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentAuthorImageUrl = "http://estaticos04.marca.com/imagenes/2015/09/04/motor/formula1/gp-italia/1441357537_extras_noticia_foton_7_1.jpg";
        __mDSContent.mContentSummary = "3Hoy 17 de junio se celebra el Día Mundial contra la Desertificación y la Sequía. Claro que no nos daremos cuenta hasta que no salga agua";
        // Add the content to the list
        __listContent.add(__mDSContent);



        //create the new content
        __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSNWS20150129_0333";
        __mDSContent.mContentTitle = "4 El Mediterráneo será más cálido de lo normal este verano de 2015";
        __mDSContent.mContentAuthor = "Por Pepito Pérez";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentAuthorImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_home_last_news_image1.png";
        __mDSContent.mContentSummary = "4Hoy 17 de junio se celebra el Día Mundial contra la Desertificación y la Sequía. Claro que no nos daremos cuenta hasta que no salga agua";
        // Add the content to the list
        __listContent.add(__mDSContent);

        // Add the list to the list page
        __contentPage.mItems = __listContent;
        // Page counters are strings, not numbers: four items on page 1 of 1, matching the four
        // items added above.
        __contentPage.mTotalItems = "4";
        __contentPage.mTotalPages = "1";
        __contentPage.mPage = "1";

        return __contentPage;
    }

    /**
     * Returns one page of ten list items, each with an action URL built from its content id;
     * pHashParams is not read.
     */
    public MDSContentPage getContentList(HashMap<String, String> pHashParams) {
        //create the new list page
        MDSContentPage __contentPage = new MDSContentPage();

        //create the list of contents
        ArrayList<MDSContent> __listContent = new ArrayList<>();

        //create the new content
        MDSContent __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSPGL20150129_0159";
        __mDSContent.mContentType = "PGL";
        __mDSContent.mContentTitle = "Las tormentas se apoderan de gran parte de la Península";
        __mDSContent.mContentAuthor = "Por Pepito Pérez";
        __mDSContent.mContentPublishedDate = "29.01.2015";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        // The action URL is derived from the content id, so the id must be set before this call.
        __mDSContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(__mDSContent.mContentId);

        // Add the content to the list
        __listContent.add(__mDSContent);

        //create the new content
        __mDSContent = new MDSContent();
        // An empty content id is passed to the URL helper as-is, here and in the loop below.
        __mDSContent.mContentId = "";
        __mDSContent.mContentType = "NWS";
        __mDSContent.mContentTitle = "¿Es Estados Unidos el país con mas tornados del mundo?";
        __mDSContent.mContentAuthor = "Por Pepito Pérez";
        __mDSContent.mContentPublishedDate = "29.01.2015";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(__mDSContent.mContentId);

        // Add the content to the list
        __listContent.add(__mDSContent);

        __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSAUD20150129_3459";
        __mDSContent.mContentType = "AUD";
        __mDSContent.mContentTitle = "AUDIO Consejos para ayudar en la lucha contra la sequía";
        __mDSContent.mContentAuthor = "Por Pepito Pérez";
        __mDSContent.mContentPublishedDate = "29.01.2015";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(__mDSContent.mContentId);

        // Add the content to the list
        __listContent.add(__mDSContent);


        __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSPGL20150129_0333";
        __mDSContent.mContentType = "PGL";
        __mDSContent.mContentTitle = "FOTOS: Los tornados más impresionantes";
        __mDSContent.mContentAuthor = "Por El Tiempo Hoy";
        __mDSContent.mContentPublishedDate = "29.01.2015";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(__mDSContent.mContentId);
        // Add the content to the list
        __listContent.add(__mDSContent);

        __mDSContent = new MDSContent();
        __mDSContent.mContentId = "MDSNWS20150129_0333";
        __mDSContent.mContentType = "VID";
        __mDSContent.mContentTitle = "El termómetro supera los 40º ¡no te deshidrates!";
        __mDSContent.mContentAuthor = "Por El Tiempo Hoy";
        __mDSContent.mContentPublishedDate = "29.01.2015";
        __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
        __mDSContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(__mDSContent.mContentId);
        // Add the content to the list
        __listContent.add(__mDSContent);

        // Five more entries, all with an empty id and the title "Empty", bring the list to ten
        // items (five above plus five here).
        for (int i=0; i<5; i++){
            __mDSContent = new MDSContent();
            __mDSContent.mContentId = "";
            __mDSContent.mContentType = "NWS";
            __mDSContent.mContentTitle = "Empty";
            __mDSContent.mContentAuthor = "Por El Tiempo Hoy";
            __mDSContent.mContentPublishedDate = "29.01.2015";
            __mDSContent.mContentImageUrl = "http://dummyimage.com/150x184/%" + randomColor() + "/%" + randomColor();
            __mDSContent.mContentActionUrl = BKMURLHelper.getBKMUriFromString(__mDSContent.mContentId);
            // Add the content to the list
            __listContent.add(__mDSContent);
        }

        // Add the list to the list page
        __contentPage.mItems = __listContent;
        // These counters are fixed strings and do not follow the number of items actually built
        // above.
        __contentPage.mTotalItems = "30";
        __contentPage.mTotalPages = "2";
        __contentPage.mPage = "1";

        return __contentPage;

    }

    /**
     * Reads the content id from the layout-data JSON inside pHashParams and returns a gallery or
     * news detail. It returns null when pHashParams is null, lacks the layout-data key, holds a
     * null or empty string for it, the JSON parses to null, or the parsed map has no content-id
     * key.
     */
    public MDSContent getContentDetail(HashMap<String, String> pHashParams) {

        MDSContent __content = null;
        if (pHashParams != null && pHashParams.containsKey(Constants.MDS_PARAMS_SERVICES_LAYOUTDATA)) {
            String __layoutDatasJson = pHashParams.get(Constants.MDS_PARAMS_SERVICES_LAYOUTDATA);
            // The length check skips parsing for an empty string, which leaves the result null.
            if (__layoutDatasJson != null && __layoutDatasJson.length() > 0) {
                // The layout data travels as a JSON string and is turned into a String-to-String
                // map before the id lookup.
                HashMap<String, String> __layoutDatas = BKMGsonUtils.fromStringToHashMap(__layoutDatasJson);
                if (__layoutDatas != null && __layoutDatas.containsKey(Constants.MDS_PARAMS_SERVICES_CONTENT_ID)) {
                    String __contentId = __layoutDatas.get(Constants.MDS_PARAMS_SERVICES_CONTENT_ID);
                    // Only the content id decides the branch; every other value in the layout data
                    // is ignored.
                    if(MDSContentHelper.isGalleryFromContentId(__contentId)) {
                        __content = getContentGalleryDetail();
                    } else {
                        __content = getContentNwsDetail();
                    }
                }
            }
        }

        // Still null unless every check above passed.
        return __content;
    }

    /**
     * Builds a gallery detail with fixed fields, no related contents and no HTML template, unlike
     * the news detail.
     */
    private MDSContent getContentGalleryDetail() {

        MDSContent __content = new MDSContent();


        __content.mContentId = "MDSPGL20141103_0006";
        __content.mContentType = "PGL";
        __content.mContentTitle = "Los tornados mas impresionantes";
        __content.mContentAuthor = "author";
        __content.mContentPublishedDate = "xxxx";
        __content.mContentPhotoDatas = "Eltiempohoy · 18.07.2015 · 14:35h";
        __content.mContentLinkUrl = "http://www.broadcaster.example";

        return __content;
    }

    /**
     * Builds a news detail with fixed fields and three related contents, then renders its HTML
     * template from the finished object.
     */
    private MDSContent getContentNwsDetail() {
        //create the new content
        MDSContent __content = new MDSContent();
        __content.mContentLayoutTitle = "Noticias";
        __content.mContentId = "MDSNWS20150129_0159";

        __content.mContentPublishedDate = "29.01.2015";

        __content.mContentAuthor = "Autor Ejemplo";
        __content.mContentAuthorImageUrl = "http://10.20.3.1:41033/cameracafe/Imagen-buena-definicion-caballo_MDSIMA20140825_0002_27.jpg";
        __content.mContentTitle = "¿Es Estados Unidos el país con mas tornados del mundo?";
        __content.mContentSubtitle = "Hoy 17 de junio se celebra el Día Mundial de la Lucha contra la Desertificación y la Sequía.";
        __content.mContentSummary = "";

		__content.mContentImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_content_image2.png";
		__content.mContentBody = "Hoy 17 de junio se celebra el Día Mundial de la Lucha contra la Desertificación y la Sequía. Eso suena muy protocolario. Pero la verdad es que a veces hay que poner un “día de” para que al menos un día al año alguien se acuerde del tema en cuestión. Somos muy pasotas, pero en esto de la sequía seremos de los más afectados. Claro que no nos daremos cuenta hasta que lo tengamos delante de nuestras narices. Pero ya lo tenemos, y alguno todavía no se ha dado cuenta.";

        __content.mContentLinkUrl = "";
        __content.mContentAudioUrl = "http://audio.broadcaster.example/audios/mediaset_ms/2015/07/30/AUD/MDSAUD20150730_0011/MDSAUD20150730_0011.mp3"; //AUDIO
        __content.mContentShortLinkUrl = "http://www.broadcaster.example/_76c94012";

        // The cast holds because getContentRelated declares List but actually returns an
        // ArrayList; if that method returned another List type, this line would throw
        // ClassCastException.
        __content.mRelatedContents = (ArrayList<MDSRelatedContent>) getContentRelated();

        // The template is generated last, after all fields and the related contents are set, so
        // anything the helper reads from the content is already filled in.
        __content.mContentHtmlTemplate = MDSMustacheHelper.getDataFromContent(__content);

        return __content;
    }

    /**
     * Returns a one-element list with a single image-type related content and no action URL.
     */
    private ArrayList<MDSRelatedContent> getContentRelateOnlyImage() {
        ArrayList<MDSRelatedContent> __mDSRelatedContens = new ArrayList<>();

        MDSRelatedContent __mDSRelatedContent = new MDSRelatedContent();
        //Contenido de tipo imagen
        __mDSRelatedContent.mContentId = "MDSVID20150525_0135";
        __mDSRelatedContent.mContentType = "IMG";
        __mDSRelatedContent.mContentImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_content_image1.png";
        __mDSRelatedContens.add(__mDSRelatedContent);

        return __mDSRelatedContens;
    }

    private List<MDSRelatedContent> getContentRelated() {

        MDSRelatedContent mdscontent;
        //Contenido de tipo imagen
        mdscontent = new MDSRelatedContent();
        mdscontent.mContentId = "MDSVID20150525_0135";
        mdscontent.mContentType = "IMG";
        mdscontent.mContentImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_content_image1.png";

        //Contenido de tipo audio
        MDSRelatedContent mdscontent2 = new MDSRelatedContent();
        mdscontent2.mContentId = "MDSAUD20150525_0209";
        mdscontent2.mContentType = "AUD";
        mdscontent2.mContentImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_content_image2.png";
        mdscontent2.mContentActionUrl = "bkm://audioplayer/play?contentId=MDSAUD20150525_0209";

        //Contenido de tipo video
        MDSRelatedContent mdscontent3 = new MDSRelatedContent();
        // The video entry has an empty content id, yet its action URL still names a content id in
        // its query string.
        mdscontent3.mContentId = "";
        mdscontent3.mContentType = "VID";
        mdscontent3.mContentImageUrl = "http://devserver.example/~devuser/images/eltiempo/s_content_image3.png";
        mdscontent3.mContentActionUrl = "bkm://videoplayer/play?contentId=MDSVID20150525_0135";

        ArrayList<MDSRelatedContent> listContent = new ArrayList<>();
        listContent.add(mdscontent);
        listContent.add(mdscontent2);
        listContent.add(mdscontent3);

        return listContent;
    }

    /**
     * Builds 25 hourly weather moments (hours 00 to 24 inclusive), picks a random city and
     * favourite flag, and marks the 16:00 moment as current; pHashParams is not read.
     */
    public ELTHomeWeather getHomeWeatherInformation(HashMap<String, String> pHashParams) {
        // Provide datas for current day
        ArrayList<ELTWeatherMoment> __arrayDatas = new ArrayList<>();

        // One Random instance serves the background colours, the city pick and the favourite flag
        // in this method.
        Random __r = new Random();

        // Create environment temperatura
        for (int i=0; i<=24; i++){
            // The loop runs i from 0 to 24 inclusive, so 25 moments are built, one per hour label.
            ELTWeatherMoment particularTempData = new ELTWeatherMoment();
            String __hour = "";
            // Hours below 10 get a leading zero, so i=7 gives "07:00h" and i=16 gives "16:00h".
            if(i < 10)
                __hour = String.format("%s%s:00h", "0", i);
            else
                __hour = String.format("%s:00h", i);
            particularTempData.mHour = __hour;
            particularTempData.mIcon = getIcon();
            // The displayed number is just the loop index, so the 16:00 moment reads "16°".
            particularTempData.mNumber = i+ "°";
            particularTempData.mDescriptor = "\"Nieblas matinales seguidas de cielos soleados\"";
            // nextInt(50) - 15 gives a temperature from -15 to 34 for the colour helper,
            // independent of the displayed number.
            particularTempData.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(__r.nextInt(50) - 15);

            __arrayDatas.add(particularTempData);
        }

        ELTHomeWeather __homeWeatherDatas = new ELTHomeWeather();
        String[] __cityNames = {"Madrid", "Madrigal de las Altas Torres", "Gargantilla del Lozoya y Pinilla de Buitrago", "Villanueva del Rebollar de la Sierra", "Barcelona"};
        // Picks one of the five names uniformly; nextInt(5) yields an index from 0 to 4.
        __homeWeatherDatas.mCityName = __cityNames[0 + __r.nextInt(__cityNames.length - 0)];
        __homeWeatherDatas.mCityId = "111";

        __homeWeatherDatas.mIsFavorite = __r.nextBoolean();
        __homeWeatherDatas.mTempAllDay = __arrayDatas;
        // Index 16 is the "16:00h" moment because the list starts at hour 0; mCurrentPosition must
        // stay equal to this index.
        __homeWeatherDatas.mCurrentMoment = __homeWeatherDatas.mTempAllDay.get(16);
        __homeWeatherDatas.mCurrentPosition = 16;

        return __homeWeatherDatas;
    }


    /**
     * Builds sixteen days, each with nine filters of moment data, and returns them with a random
     * city name in an ELTHomeWeather; pHashParams is not read.
     */
    public ELTHomeWeather getFullWeatherInformation(HashMap<String, String> pHashParams) {

        Random __r = new Random();
        __r.nextInt(50);
        ELTHomeWeather __homeWeatherDatas = new ELTHomeWeather();
        String[] __cityNames = {"Madrid", "Madrigal de las Altas Torres", "Gargantilla del Lozoya y Pinilla de Buitrago", "Villanueva del Rebollar de la Sierra", "Barcelona"};
        String[] __filterNames = {"Temperatura", "Precipitaciones", "Humedad", "Viento", "Beaufort", "Visibilidad", "Punto de rocío", "Presión atmosférica", "Sensación térmica"};
        String[] __filterNameIcons = {"temperature", "precipitation", "humidity", "wind", "beaufort", "visibility", "dew_point", "atmospheric_pressure", "thermal_sensation"};
        String[] __fullWeatherDays = {"Hoy", "Mañana", "Pasado", "Domingo 28", "Lunes 29", "Martes 30", "Miércoles 32", "Jueves 1", "Viernes 2", "Sabado 3", "Domingo 4", "Lunes 5", "Martes 6", "Miércoles 7", "Juves 8", "Viernes 9"};

        ArrayList<ELTFullWeather> __allHoursArray = new ArrayList<>();

        // One ELTFullWeather is built per day label, so the loop runs 16 times.
        for (int i = 0; i < __fullWeatherDays.length; i++) {
            String __dayType = "";
            // Days 0 and 1 are hourly, days 2 to 7 are split into segments, and days 8 to 15 are
            // predictions; the day type sets how many moments getAllHours produces.
            if (i <= 1) __dayType = ELTWeatherHelper.hourlyMomentType;
            else if (i <= 7) __dayType = ELTWeatherHelper.segmentMomentType;
            else __dayType = ELTWeatherHelper.predictionMomentType;

            ArrayList<ELTFilterWeather> __allFiltersDatas = new ArrayList<>();
            for (int j = 0; j < __filterNames.length; j++) {
                ELTFilterWeather f = new ELTFilterWeather();
                f.mFilterName = __filterNames[j];
                // Filter index j maps to getAllHours row j+1, so the filter names and
                // getAllHours's switch cases 1 to 9 must keep the same order; for example Humidity
                // at j=2 uses row 3.
                f.mDatasAllDay = getAllHours(j + 1, __dayType);
                // The filter icon name is the fixed prefix joined to the icon key at the same
                // index j, e.g. j=3 gives "c_home_fullweather_filter_%wind".
                f.mFilterIcon = "c_home_fullweather_filter_%" + __filterNameIcons[j];

                __allFiltersDatas.add(f);
            }

            ELTFullWeather newFullDay = new ELTFullWeather();
            newFullDay.mFilters = __allFiltersDatas;
            newFullDay.mHeaderDay = __fullWeatherDays[i];
            newFullDay.mHeaderIcon = "wi-cloudy-windy";
            // The header always reads "11° / 23°", and the background colour below uses the same
            // 23 as the maximum.
            newFullDay.mHeaderTemp = 11 + "° / " + 23 + "°";
            newFullDay.mDawnTime = "08:00h";
            newFullDay.mBackgroundMaxTemp = ELTWeatherHelper.getBackgroundColorWithTemperature(23);
            newFullDay.mAfternoonTime = "21:00h";
            newFullDay.mDayType = __dayType;
            // Current moment and position are both looked up for "16" in the first filter's
            // moments (Temperature), using the day type to interpret the list.
            newFullDay.mCurrentMoment = ELTWeatherHelper.getCurrentMoment("16", newFullDay.mFilters.get(0).mDatasAllDay, newFullDay.mDayType);
            newFullDay.mCurrentPosition = ELTWeatherHelper.getCurrentPosition("16", newFullDay.mFilters.get(0).mDatasAllDay, newFullDay.mDayType);
            newFullDay.mUv = "8 - Muy alto";
            __allHoursArray.add(newFullDay);
        }

        // The city is drawn only after all days are built, from the same five names as the home
        // weather.
        __homeWeatherDatas.mCityName = __cityNames[0 + __r.nextInt(__cityNames.length - 0)];
        __homeWeatherDatas.mDays = __allHoursArray;

        return __homeWeatherDatas;
    }

    /**
     * Builds the moments for one filter row and day type: 25 hourly moments, 4 segment moments, or
     * a single moment for any other type. The row picks the icon and the unit suffix added to each
     * number.
     */
    private ArrayList<ELTWeatherMoment> getAllHours(int pRow, String pDayType) {
        String __icon = "";
        // Rows 3 and 6 have no case of their own for the format, so they keep this "%" default;
        // i=5 then gives "5%".
        String __format = "%";
        switch (pRow) {
            case 1 :
                __icon = "";
                // Rows 1 and the default leave the icon empty, so each of their moments gets a
                // random icon further down.
                __format = "°";
                break;
            case 2 :
                __icon = "c_home_fullweather_detail_precipitation";
                __format = "·100㎥";
                break;
            case 3 :
                __icon = "c_home_fullweather_detail_humidity";
                break;
            case 4 :
                __icon = "c_home_fullweather_detail_wind";
                __format = "·100km/h";
                break;
            case 5 :
                __icon = "c_home_fullweather_detail_beaufort";
                __format = "";
                break;
            case 6 :
                __icon = "c_home_fullweather_detail_visibility";
                break;
            case 7 :
                __icon = "c_home_fullweather_detail_dew_point";
                __format = "°";
                break;
            case 8 :
                __icon = "c_home_fullweather_detail_atmospheric_pressure";
                __format = " hPa";
                break;
            case 9 :
                __icon = "c_home_fullweather_detail_thermal_sensation";
                __format = "°";
                break;
            default :
                __icon = "";
                __format = "";
                break;
        }
        // Hourly days loop i from 0 to 24 (25 moments), segment days from 0 to 3 (4 moments), and
        // any other type only i=0 (1 moment).
        ArrayList<ELTWeatherMoment> __array = new ArrayList<>();

        for (int i = 0; i <= (pDayType.equalsIgnoreCase(ELTWeatherHelper.hourlyMomentType) ? 24 : pDayType.equalsIgnoreCase(ELTWeatherHelper.segmentMomentType) ? 3 : 0); i++) {
            ELTWeatherMoment __hourDatas = new ELTWeatherMoment();

            // The four segment names line up with the segment loop's indexes 0 to 3; if that bound
            // grew past 3, the lookup below would throw ArrayIndexOutOfBoundsException.
            String[] __segmentNames = {"Por la mañana", "Al mediodía", "Por la tarde", "Por la noche"};

            // Segment moments use the segment name as the hour and the bare index as the id, e.g.
            // i=2 gives "Por la tarde" with id "2".
            if (pDayType.equalsIgnoreCase(ELTWeatherHelper.segmentMomentType)) {
                __hourDatas.mHour = __segmentNames[i];
                __hourDatas.mMomentId = ""+i;
            } else {
                String __preffix = "";
                // Hourly and prediction moments are zero-padded, so i=7 gives hour "07:00h" and id
                // "07"; a prediction day's single moment is always "00:00h".
                if (i < 10) {
                    __preffix = "0";
                } else {
                    __preffix = "";
                }
                __hourDatas.mHour = __preffix + i + ":00h";
                __hourDatas.mMomentId = __preffix + i;
            }
            // An empty row icon is replaced by a random weather icon for each moment, so
            // temperature moments vary from call to call.
            __hourDatas.mIcon = __icon.equalsIgnoreCase("") ? getIcon() : __icon;
            // The number is the loop index plus the row's suffix, e.g. row 8 at i=12 gives "12
            // hPa" and row 5 gives a bare "12".
            __hourDatas.mNumber = i + __format;
            // The colour comes from the loop index treated as a temperature, so hourly colours run
            // over 0 to 24 and segment colours over 0 to 3.
            __hourDatas.mBackgroundColor = ELTWeatherHelper.getBackgroundColorWithTemperature(i);
            __hourDatas.mDescriptor = "Nubes en el cielo";

            __array.add(__hourDatas);
        }

        return __array;
    }

    /**
     * Returns one of 32 weather icon names chosen uniformly; a new Random is created on each call.
     */
    private String getIcon() {
        String[] __icons = {"wi-no-data", "wi-cloudy", "wi-cloudy-windy", "wi-high-clouds", "wi-showers", "wi-rain", "wi-storm-showers", "wi-rain-mix", "wi-lightning", "wi-fog", "wi-snow", "wi-sand-storm", "wi-flood", "wi-tornado", "wi-hurricane", "wi-sleet", "wi-sprinkles", "wi-day-sunny", "wi-day-sunny-overcast", "wi-day-cloudy", "wi-day-showers", "wi-day-storm-showers", "wi-day-fog", "wi-day-haze", "wi-night-clear", "wi-night-mostly-clear", "wi-night-high-clouds", "wi-night-alt-cloudy", "wi-night-alt-showers", "wi-night-alt-sprinkle", "wi-night-alt-storm-showers", "wi-night-alt-thunderstorm",};
        Random r = new Random();
        // nextInt(32) gives an index from 0 to 31, always inside the array; the trailing comma in
        // the initializer adds no element.
        int i = r.nextInt(__icons.length);
        return __icons[i];

    }

    /**
     * Registers three service names under the data-manager category, each pointing at a
     * "canonicalClassName#methodName" target in this class.
     */
    public static void registerMethodsInAgentManager(BKMAgentManager pBKMAgentManager) {
        pBKMAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_APP, DataManagerFake.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_APP);
        // The app-server service name is mapped to the same APP target as the line above, so both
        // names resolve to one method.
        pBKMAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_APPSERVER, DataManagerFake.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_APP);
        pBKMAgentManager.register(BKMAgentManager.BKM_AGENT_CATEGORY_DATAMANAGER, Constants.MDS_SERVICE_HIGHLIGHTS, DataManagerFake.class.getCanonicalName() + "#" + Constants.MDS_SERVICE_HIGHLIGHTS);
    }

    /**
     * Returns a random six-digit decimal number as a string, used as a colour segment in image
     * URLs.
     */
    private String randomColor() {

        Random rand = new Random();
        // nextInt(900000) + 100000 gives 100000 to 999999, so the result always has exactly six
        // digits.
        int pixel = rand.nextInt(900000) + 100000;
        // Every possible value is below 0x1000000 (16,777,216), so the modulo leaves it unchanged;
        // 123456 stays 123456.
        pixel = pixel%0x1000000;
        // The number is written in decimal, so the string contains only the digits 0 to 9.
        String hexColor = Integer.toString(pixel);

        return hexColor;
    }

    /**
     * Returns one fixed JSON document whatever pLayoutDatas holds. It has a "default" entry, a set
     * of "nav_" entries each holding a name and an ads array (some empty), and top-level "error"
     * and "message" fields.
     */
    @Override
    public String getAdsSectionInformation(HashMap<String, String> pLayoutDatas){
        return "{\"default\":{\"name\":\"App elTiempoHoy default\",\"ads\":[{\"adsType\":\"videoplaza\",\"domain\":\"http:\\/\\/es-mediaset.videoplaza.tv\",\"category\":\"appElTiempoHoy\",\"metadataTags\":\"standard\",\"insertionPoint\":\"preroll\",\"device\":\"all\",\"SO\":\"all\",\"propagation\":true}]},\"nav_1002931\":{\"name\":\"Home\",\"ads\":[{\"adsType\":\"realmedia\",\"domain\":\"ads.broadcaster.example\",\"pageName\":\"androidmobile.appeltiempohoy\",\"position\":\"x02\",\"device\":\"mobile\",\"SO\":\"all\",\"propagation\":true,\"type\":\"interstitial\"},{\"adsType\":\"realmedia\",\"domain\":\"ads.broadcaster.example\",\"pageName\":\"androidtablet.appeltiempohoy\",\"position\":\"Bottom\",\"device\":\"mobile\",\"SO\":\"all\",\"propagation\":true,\"type\":\"banner\"}]},\"nav_1002950\":{\"name\":\"Top\",\"ads\":[{\"adsType\":\"realmedia\",\"domain\":\"ads.broadcaster.example\",\"pageName\":\"androidmobile.appeltiempohoy\",\"position\":\"Bottom\",\"device\":\"mobile\",\"SO\":\"all\",\"propagation\":true,\"type\":\"banner\"}]},\"nav_1002951\":{\"name\":\"Noticias\",\"ads\":[{\"adsType\":\"realmedia\",\"domain\":\"ads.broadcaster.example\",\"pageName\":\"androidmobile.appeltiempohoy\",\"position\":\"Bottom\",\"device\":\"mobile\",\"SO\":\"ios\",\"propagation\":false,\"type\":\"banner\"}]},\"nav_1002952\":{\"name\":\"V\\u00eddeos\",\"ads\":[]},\"nav_1002953\":{\"name\":\"Audios\",\"ads\":[]},\"nav_1002954\":{\"name\":\"Fotogaler\\u00eda\",\"ads\":[{\"adsType\":\"realmedia\",\"domain\":\"ads.broadcaster.example\",\"pageName\":\"androidmobile.appeltiempohoy\",\"position\":\"Bottom\",\"device\":\"all\",\"SO\":\"all\",\"propagation\":true,\"type\":\"banner\"}]},\"nav_1002955\":{\"name\":\"Blogs\",\"ads\":[]},\"nav_1002956\":{\"name\":\"Mensaje\",\"ads\":[]},\"nav_1002959\":{\"name\":\"Tutorial\",\"ads\":[]},\"error\":0,\"message\":\"\"}";
    }

}
