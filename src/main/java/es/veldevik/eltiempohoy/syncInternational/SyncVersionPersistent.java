package es.veldevik.eltiempohoy.syncInternational;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the version string returned by the last sync in private shared preferences.
 */
public class SyncVersionPersistent {

    /**
     * Name of the preference
     */
    private static final String PREFS_NAME = "SyncVersionPersistent";

    private static final String LAST_DATE_KEY = "last_date";
    /**
     * Sent as the last date until a sync stores a version from the server.
     */
    private static final String DEFAULT_LAST_DATE = "06/21/2016";

    /**
     * Method to obtain the last date
     *
     * @param context context in to run the code
     */
    public static String getLastDate(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);

        // Return value
        return settings.getString(LAST_DATE_KEY, DEFAULT_LAST_DATE);

    }

    /**
     * Method to save the current date
     *
     * @param date    Date to store
     * @param context context in to run the code
     */
    public static void putCurrentDate(String date, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously. The new value can be read back at once, but it is
        // not yet on disk.
        settings.edit().putString(LAST_DATE_KEY, date).apply();
    }

}
