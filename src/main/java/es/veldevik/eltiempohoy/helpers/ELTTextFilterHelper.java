package es.veldevik.eltiempohoy.helpers;

public class ELTTextFilterHelper {

  /**
   * A null string gives "", and a null tag leaves the string unchanged. Every occurrence is
   * removed.
   */
  public static String deleteOccurrencesWithTag(String string, String deleteTag) {
    // Delete all occurrences of a tag from a string, all the tag occurrences are removed in any place.
    if (deleteTag == null && string == null)
      return "";
    else if (string == null)
      return "";
    else if (deleteTag == null)
      return string;
    else
      return string.replace(deleteTag, "");
  }

  /**
   * The pattern is a regex but holds no special characters. It matches only these two parameters
   * in this order, with "&amp;" separators. A null body throws.
   */
  public static String fixBodyImages(String imageBody) {
    // Strip the AWS signing parameters from the image urls in the body.
    return imageBody.replaceAll("X-Amz-Content-Sha256=UNSIGNED-PAYLOAD&amp;X-Amz-Algorithm=AWS4-HMAC-SHA256&amp;", "");
  }

}
