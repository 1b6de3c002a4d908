package es.veldevik.eltiempohoy.helpers;

import es.veldevik.eltiempohoy.beans.ELTWeatherMoment;

import java.util.ArrayList;

public class ELTWeatherHelper {

  public static final String hourlyMomentType = "hourly";
  public static final String segmentMomentType = "segment";
  public static final String predictionMomentType = "prediction";

  /**
   * The prediction type always returns the first element. If no element matches, or the type is
   * unknown, the first element is returned. An empty list throws at get(0).
   */
  public static ELTWeatherMoment getCurrentMoment(String currentMoment, ArrayList<ELTWeatherMoment> momentList, String momentListType) {
    // We have momentList's array. We want to get the current moment depending on current moment, and moment's list type.

    for (ELTWeatherMoment weatherMoment : momentList) {
      if (momentListType.equalsIgnoreCase(ELTWeatherHelper.hourlyMomentType)) {
        if (weatherMoment.isInTime(currentMoment))
          return weatherMoment;
      } else if (momentListType.equalsIgnoreCase(ELTWeatherHelper.segmentMomentType)) {
        if (weatherMoment.isInSegment(currentMoment))
          return weatherMoment;
      } else if (momentListType.equalsIgnoreCase(ELTWeatherHelper.predictionMomentType)) {
        return weatherMoment;
      }
    }
    // If no moment is returned, return the first moment.
    return momentList.get(0);
  }

  /**
   * For the hourly type the returned index is the one after the match, clamped to the last
   * element. Example: with 24 hours, a match at 5 returns 6 and a match at 23 returns 23. The
   * segment and prediction types return the matching index. With no match, or an empty list, the
   * result is 0.
   */
  public static int getCurrentPosition(String currentMoment, ArrayList<ELTWeatherMoment> momentList, String momentListType) {
    // We have momentList's array. We want to get the current position depending on current moment, and moment's list type.

    // Next position mechanism is applied only for hourly moments (for the rest, the position returned will be the same one),
    // in hourly moments we have to add 1 position to the current captured hour in order to get the next hour.
    for (int idxIterator = 0; idxIterator < momentList.size(); idxIterator++) {
      ELTWeatherMoment weatherMoment = momentList.get(idxIterator);
      if (momentListType.equalsIgnoreCase(ELTWeatherHelper.hourlyMomentType)) {
        // If the current moment is the last one, return its position, otherwise return the next position.
        if (weatherMoment.isInTime(currentMoment)) {
          if (momentList.size() == idxIterator + 1)
            return idxIterator;
          else
            return idxIterator + 1;
        }
      } else if (momentListType.equalsIgnoreCase(ELTWeatherHelper.segmentMomentType)) {
        if (weatherMoment.isInSegment(currentMoment))
          return idxIterator;
      } else if (momentListType.equalsIgnoreCase(ELTWeatherHelper.predictionMomentType)) {
        return idxIterator;
      }
    }
    // If no moment is returned, return the first position.
    return 0;
  }

  /**
   * Each branch's lower bound is exclusive, in 5-degree bands. Example: 35 gives "#FF7200", 0
   * gives "#60ABEB", and -15 or below gives "#C383FE".
   */
  public static String getBackgroundColorWithTemperature(int temperature) {
    // We want to get the background color depending temperature.

    if (temperature > 35) {
      return "#FC0937";
    } else if (temperature > 30) {
      return "#FF7200";
    } else if (temperature > 25) {
      return "#FD8B00";
    } else if (temperature > 20) {
      return "#FBA807";
    } else if (temperature > 15) {
      return "#FFC000";
    } else if (temperature > 10) {
      return "#79DC0E";
    } else if (temperature > 5) {
      return "#14D094";
    } else if (temperature > 0) {
      return "#50C1E9";
    } else if (temperature > -5) {
      return "#60ABEB";
    } else if (temperature > -10) {
      return "#4D91EE";
    } else if (temperature > -15) {
      return "#9390FD";
    } else if (temperature <= -15) {
      return "#C383FE";
    } else {
      // Default background color.
      return "";
    }
  }
}
