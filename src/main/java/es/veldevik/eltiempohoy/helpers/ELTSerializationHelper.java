/*
 * Converts lists of ELTLocation to and from JSON with Gson. Favorites and recent locations use the
 * same list type and format, so the two pairs differ only in name.
 */
package es.veldevik.eltiempohoy.helpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.veldevik.eltiempohoy.beans.ELTLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ELTSerializationHelper {

  public static String serializeFavorites(ArrayList<ELTLocation> eltLocations) {
    Gson gson = new Gson();

    return gson.toJson(eltLocations);
  }

  public static String serializeRecentLocations(ArrayList<ELTLocation> eltLocations) {
    Gson gson = new Gson();

    return gson.toJson(eltLocations);
  }

  public static ArrayList<ELTLocation> deserializeFavorites(String objJSON) {
    Gson gson = new Gson();

    // The TypeToken keeps the element type, so Gson builds ELTLocation objects rather than generic
    // maps; a null string gives null.
    Type listType = new TypeToken<ArrayList<ELTLocation>>() {
    }.getType();
    return gson.fromJson(objJSON, listType);
  }

  public static ArrayList<ELTLocation> deserializeRecentLocations(String objJSON) {
    Gson gson = new Gson();

    Type listType = new TypeToken<ArrayList<ELTLocation>>() {
    }.getType();
    return gson.fromJson(objJSON, listType);
  }

}
