package es.veldevik.eltiempohoy.syncInternational;

import android.content.Context;
import android.util.Log;

import com.meltenex.bcubeappcore.managers.BKMDataManager;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.managers.ELTLocationManagerSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to update international data in the database
 */
public class SyncInternational {

    /*
    * Data necessary for operation*/
    private final Context mContext;

    public SyncInternational(Context context) {
        mContext = context;
    }

    /**
     * A change list that fails to parse stores no version, so the same changes are asked for again
     * on the next sync.
     */
    public void sync() {
        // Before the first stored version this sends the default date from SyncVersionPersistent.
        String response = launchRequest(SyncVersionPersistent.getLastDate(mContext));

        // Data of response.
        List<SyncData> list = null;
        try {
            list = build(response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String current = null;
        try {
            current = getCurrentDate(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored date changes only when the response carried a "version" field.
        if (current != null) {
            SyncVersionPersistent.putCurrentDate(current, mContext);
        }

        // A null list means an empty response, or no "changes" entries, so the database is left
        // untouched.
        if (list != null && list.size() > 0) {
            updateLocationInDataBase(list);
        }
    }

    /**
     * Method to make the request with the server
     *
     * @param currentDate date of the last stored version
     * @return the response
     */
    private String launchRequest(String currentDate) {
        ApplicationManager appManager = ApplicationManager.getInstance();
        BKMDataManager dataManager = appManager.getDataManager();

        // Generate params for request
        HashMap<String, String> params_locations = new HashMap<>();
        params_locations.put(Constants.MDS_PARAMS_SERVICES_LAST_DATE, currentDate);

        // Return localization response
        return (String) dataManager.get(Constants.MDS_SERVICE_UPGRATE_INTERNATIONALLOCATIONS,
                params_locations);
    }

    /**
     * Method to build the response in objects
     *
     * @param response response of server
     * @return data builds
     */
    private List<SyncData> build(String response) throws Exception {

        // sync catches this, so a failed request is only logged.
        if (response == null) {
            throw new NullPointerException("Response is null");
        }

        // An empty body means "nothing changed" and gives null, not an empty list.
        if (response.length() == 0) {
            Log.d(getClass().getName(), "No updates in the database");
            return null;
        }

        // Get Json
        JSONObject json = new JSONObject(response);
        JSONArray changes = null;

        if (json.has("changes")) {
            changes = json.getJSONArray("changes");
        }

        // Check items
        if (changes == null || changes.length() == 0) {
            Log.d(getClass().getName(), "No updates in the database");
            return null;
        }
        // Get changes
        List<SyncData> list = null;

        for (int i = 0; i < changes.length(); i++) {
            JSONObject json_data = changes.getJSONObject(i);

            // Get elements
            SyncData data = new SyncData();
            // "type" is required and getString throws when it is missing, which drops the whole
            // batch. The other text fields fall back to an empty string.
            data.setType(json_data.getString("type"));
            String geonameId = json_data.optString("geonameId");
            String name = json_data.optString("name");
            String province = json_data.optString("province");
            String country = json_data.optString("country");

            // A missing coordinate becomes 0. A value that is not a number throws
            // NumberFormatException and drops the whole batch.
            String coordinate = json_data.optString("latitude", null);
            double lat = 0;
            if (coordinate != null) {
                lat = Double.parseDouble(coordinate);
            }

            coordinate = json_data.optString("longitude", null);
            double lon = 0;
            if (coordinate != null) {
                lon = Double.parseDouble(coordinate);
            }

            ELTLocation location = new ELTLocation(geonameId, name, province, country, lat, lon,
                    true);
            data.setLocation(location);

            if (list == null) {
                list = new ArrayList<>();
            }

            list.add(data);
        }

        return list;
    }

    /**
     * Method to obtain the current date from the response
     *
     * @param response response of server
     */
    private String getCurrentDate(String response) throws Exception {

        // The same response is parsed a second time, independently of build.
        if (response == null) {
            throw new NullPointerException("Response is null");
        }

        if (response.length() == 0) {
            Log.d(getClass().getName(), "File upgrade empty");
            return null;
        }

        // Get Json
        JSONObject json = new JSONObject(response);
        // Get Data
        return json.has("version") ? json.getString("version") : null;
    }

    /**
     * Method to update location in the model
     *
     * @param list data to update
     */
    private void updateLocationInDataBase(List<SyncData> list) {
        ELTLocationManagerSQL manager = new ELTLocationManagerSQL(mContext);

        // Create arrays
        ArrayList<ELTLocation> inserts = new ArrayList<>();
        ArrayList<ELTLocation> deletes = new ArrayList<>();
        ArrayList<ELTLocation> updates = new ArrayList<>();

        // Types are matched ignoring case. Entries with any other type are dropped.
        for (SyncData data : list) {
            if (data.getType().equalsIgnoreCase("insert")) {
                inserts.add(data.getLocation());
            } else if (data.getType().equalsIgnoreCase("delete")) {
                deletes.add(data.getLocation());
            } else if (data.getType().equalsIgnoreCase("update")) {
                updates.add(data.getLocation());
            }
        }

        // Change values in the Model
        manager.deleteLocations(deletes);
        // Deletes run first, then inserts, then updates. Changing this order changes the result
        // when one location appears in more than one group of the batch.
        manager.insertLocations(inserts);
        manager.updateLocations(updates);
    }

    /**
     * Pairs one change type with the location it applies to.
     */
    private class SyncData {

        private String type;
        private ELTLocation location;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ELTLocation getLocation() {
            return location;
        }

        public void setLocation(ELTLocation location) {
            this.location = location;
        }

    }
}
