package es.veldevik.eltiempohoy.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Class util for work with Gson
 */
public class BKMGsonUtils {

    /**
     * convert the string to HashMap;
     *
     * @param string is string calculated by Gson
     * @return HashMap
     */
    public static HashMap<String, String> fromStringToHashMap(String string) {

        // This map is replaced by Gson's result. Gson gives null for null or empty input, not an
        // empty map.
        HashMap<String, String> hashMap = new HashMap<>();
        Gson gson = new Gson();

        // Obtain data
        hashMap = gson.fromJson(string, new TypeToken<HashMap<String, String>>() {
        }.getType());

        return hashMap;
    }

    /**
     * convert the HashMap to string;
     *
     * @param hashMap is HashMap<String, String> to change .
     * @return String
     */
    public static String fromHashMapToString(HashMap<String, String> hashMap) {
        Gson gson = new Gson();
        return gson.toJson(hashMap);
    }

}
