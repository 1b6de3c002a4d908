package es.veldevik.eltiempohoy.helpers;

import android.content.Context;

import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.managers.ELTPersistentDataManager;

public class ELTTutorialHelper {

  private static final String ID_TUTORIAL = "tutorial_version";

  /**
   * Only the stored current tutorial version counts as shown. A missing or different value means
   * the tutorial has not been shown.
   */
  public static boolean isTutorialDisplayedForThisVersion(Context context) {
    String tutorialValue = ELTPersistentDataManager.getInstance().getPersistent(ID_TUTORIAL, context);
    if (tutorialValue != null) {
      return tutorialValue.equalsIgnoreCase(Constants.TUTORIAL_VERSION);
    }
    return false;
  }

  public static void markTutorialViewed(Context context) {
    ELTPersistentDataManager.getInstance().setPersistent(ID_TUTORIAL, Constants.TUTORIAL_VERSION, context);
  }
}
