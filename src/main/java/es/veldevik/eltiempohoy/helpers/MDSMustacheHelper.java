package es.veldevik.eltiempohoy.helpers;

import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MDSRelatedContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Esta clase se trata de un helper para todo tipo de utilidades de transformación de un contenido <b>MDS</b> a un Mapa HashMap;
 * <p>
 * <ul>
 * <li>Transformación de un contenido a un mapa hashmap para mustache</li>
 * </ul>
 */
public class MDSMustacheHelper {

    /**
     * Metodo para obtener el Hashmap necesario a partir de un objeto contenido mds/gallery
     * para crear una plantilla de contenido correctamente con Musthache
     *
     * @param content Contenido mds/gallery asociado al layout
     * @return Hashmap con los tags necesarios para construir el HTML
     */
    public static HashMap<String, Object> getDataFromContent(MDSContent content) {

        // Null content gives null, not an empty map.
        if (content == null) return null;

        ArrayList<HashMap<String, String>> relatedContentHashMap = null;

        // With no related list, the "relatedContents" key ends up as an empty string rather than a
        // list; an empty list stays an empty list.
        if (content.mRelatedContents != null) {

            // Comprobamos si hay relacionados
            relatedContentHashMap = new ArrayList<>();

            // Obtenemos un hashmap para cada relacionado
            for (MDSRelatedContent mdsRelatedContent : content.mRelatedContents) {

                final HashMap<String, String> rlcHashmap = new HashMap<>();
                rlcHashmap.put("contentId", (mdsRelatedContent.mContentId != null) ? mdsRelatedContent.mContentId : "");
                rlcHashmap.put("contentType", (mdsRelatedContent.mContentType != null) ? mdsRelatedContent.mContentType : "");
                // Holds the type only for video content, compared ignoring case, and null
                // otherwise, so a template can branch on it. The audio key below follows the same
                // rule.
                rlcHashmap.put("contentTypeVID", (mdsRelatedContent.mContentType != null && mdsRelatedContent.mContentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_VID)) ? mdsRelatedContent.mContentType : null);
                rlcHashmap.put("contentTypeAUD", (mdsRelatedContent.mContentType != null && mdsRelatedContent.mContentType.equalsIgnoreCase(MDSContentHelper.CONTENT_TYPE_AUD)) ? mdsRelatedContent.mContentType : null);
                rlcHashmap.put("imageUrl", (mdsRelatedContent.mContentImageUrl != null) ? mdsRelatedContent.mContentImageUrl : "");
                // A missing action URL stays null, unlike imageUrl, which falls back to "".
                rlcHashmap.put("actionUrl", (mdsRelatedContent.mContentActionUrl != null) ? mdsRelatedContent.mContentActionUrl : null);

                relatedContentHashMap.add(rlcHashmap);
            }
        }

        // Añadimos redes sociales
        final ArrayList<HashMap<String, String>> socialNetworkHashmap = new ArrayList<>();

        final HashMap<String, String> rrssHashmap = new HashMap<>();
        // The share entry is fixed and does not depend on the content.
        rrssHashmap.put("type", "android");
        rrssHashmap.put("url", "bkm://share/android");

        socialNetworkHashmap.add(rrssHashmap);

        // Obtenemos el hashmap general para mustache del contenido
        final HashMap<String, Object> contentHashmap = new HashMap<>();
        contentHashmap.put("date", (content.mContentPublishedDate != null) ? content.mContentPublishedDate : "");
        // An empty author is stored as null, the same as a missing one.
        contentHashmap.put("author", (content.mContentAuthor != null && content.mContentAuthor.length() > 0) ? content.mContentAuthor : null);
        // A missing author image stays null rather than "".
        contentHashmap.put("authorImageUrl", (content.mContentAuthorImageUrl != null) ? content.mContentAuthorImageUrl : null);
        contentHashmap.put("title", (content.mContentTitle != null) ? content.mContentTitle : "");
        contentHashmap.put("subtitle", (content.mContentSubtitle != null) ? content.mContentSubtitle : "");
        contentHashmap.put("summary", (content.mContentSummary != null) ? content.mContentSummary : "");
        contentHashmap.put("imageUrl", (content.mContentImageUrl != null) ? content.mContentImageUrl : "");
        contentHashmap.put("body", (content.mContentBody != null) ? content.mContentBody : "");
        contentHashmap.put("contentUrl", (content.mContentLinkUrl != null) ? content.mContentLinkUrl : "");
        contentHashmap.put("shortUrl", (content.mContentShortLinkUrl != null) ? content.mContentShortLinkUrl : "");

        // Añadimos los relacionados si los hubiera
        contentHashmap.put("relatedContents", (relatedContentHashMap == null) ? "" : relatedContentHashMap);

        // Añadimos las redes sociales
        contentHashmap.put("rrss", socialNetworkHashmap);

        // Devolvemos el hashmap para mustache
        return contentHashmap;
    }
}
