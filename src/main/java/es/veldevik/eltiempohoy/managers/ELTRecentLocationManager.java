/*
 * Keeps a persisted list of recently used locations as one serialized string under a fixed key,
 * through ELTPersistentDataManager and ELTSerializationHelper. Every public operation reads the
 * whole list, changes it in memory and writes it back, so no copy is cached between calls. New
 * entries go to the end of the stored list, and getRecentLocations returns a reversed copy so the
 * newest comes first. The single lazily created instance also holds an optional size cap, which
 * lives only in memory and is not persisted.
 */
package es.veldevik.eltiempohoy.managers;

import android.content.Context;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.helpers.ELTSerializationHelper;

import java.util.ArrayList;

public class ELTRecentLocationManager {

    /**
     * Sentinel cap value meaning unbounded; isFull always answers false while it is set.
     */
    public static final int NO_LIMIT = -1;
    /**
     * Preference key under which the serialized list is read, written and deleted.
     */
    private static final String RECENT_LOCATION_ID = "RECENT_LOCATION_ID_v2";

    /**
     * Created on the first getInstance call; that method has no synchronization.
     */
    private static ELTRecentLocationManager mELTRecentLocationManagerInstance = null;

    /**
     * Current cap on stored entries; starts unbounded and resets on each new process.
     */
    private int mMaximumRecentLocationsToStore = NO_LIMIT;

    public static ELTRecentLocationManager getInstance(){
        if(mELTRecentLocationManagerInstance == null){
            mELTRecentLocationManagerInstance = new ELTRecentLocationManager();
        }
        return mELTRecentLocationManagerInstance;
    }

    private ELTRecentLocationManager(){}

    /**
     * Returns false only for a null location, and true otherwise, even when the location ends up
     * not being appended. An entry already present with the same geonameId is removed first, so
     * saving it again moves it to the end, the most recent slot.
     */
    public boolean saveRecentLocation(ELTLocation location, Context context){
        boolean success = false;

        if(location==null){
            return success;
        }

        ArrayList<ELTLocation> locations = getPersistentFromSharedPreferences(context);
        // With nothing stored yet, the new list holds just this location and no cap is checked.
        if(locations==null){
            locations = new ArrayList<>();
            locations.add(location);
            setPersistentInSharedPreferences(locations, context);
        }else{
            // Example with cap 3 and stored [A,B,C]: saving D drops A (index 0, the oldest) and
            // gives [B,C,D]; saving B removes it and appends it, giving [A,C,B].
            if(isFull(locations) && !existsRecentLocation(location, locations)){
                locations.remove(0);
            }else if(isFull(locations) && existsRecentLocation(location, locations)){
                int foundIndex = findRecentLocation(location, locations);
                if(foundIndex != -1){
                    locations.remove(foundIndex);
                }
            }else if(!isFull(locations) && existsRecentLocation(location, locations)){
                int foundIndex = findRecentLocation(location, locations);
                if(foundIndex != -1){
                    locations.remove(foundIndex);
                }
            }

            // If the list is still at or above the cap after the removals above, the location is
            // not appended, but the list is still written back.
            if(getMaximumRecentLocationToStore() == NO_LIMIT || locations.size() < getMaximumRecentLocationToStore()){
                locations.add(location);
            }
            setPersistentInSharedPreferences(locations, context);
        }

        success = true;
        return success;
    }

    /**
     * Saves in argument order, so the last argument becomes the most recent; null arguments are
     * skipped by saveRecentLocation.
     */
    public void saveRecentLocations(Context context, ELTLocation... locations){
        for(ELTLocation location : locations){
            saveRecentLocation(location, context);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is stored.
     */
    public ArrayList<ELTLocation> getRecentLocations(Context context){
        ArrayList<ELTLocation> locations = getPersistentFromSharedPreferences(context);
        if (locations == null || locations.size() == 0) {
            return null;
        }
        return orderArrayInLifo(locations);
    }

    /**
     * Matches geonameId case-insensitively and returns the stored object, or null for a null id,
     * an empty store or no match.
     */
    public ELTLocation getRecentLocation(String geonameId, Context context){
        if (geonameId == null){
            return null;
        }

        ArrayList<ELTLocation> locations = getPersistentFromSharedPreferences(context);

        if (locations == null || locations.size() == 0){
            return null;
        }

        int foundIndex = getFavoriteIndexFromArray(geonameId, locations);

        if (foundIndex == -1){
            return null;
        }

        return locations.get(foundIndex);
    }

    public void deleteFavorites(Context context) {
        // Removes the whole stored list; the in-memory cap is left as it is.
        deletePersistentFromSharedPreferences(context);
    }

    public int getMaximumRecentLocationToStore() {
        return mMaximumRecentLocationsToStore;
    }

    /**
     * With no stored list, any value is taken as is, including zero or negatives. With a stored
     * list, zero or negative becomes NO_LIMIT, and a positive cap below the current size is
     * silently ignored. Example: with 5 stored, setting 3 changes nothing, while setting 5 or 8 is
     * accepted.
     */
    public void setMaximumRecentLocationToStore(int maximumFavoritesToStore, Context context) {
        ArrayList<ELTLocation> locations = getPersistentFromSharedPreferences(context);
        if (locations == null){
            mMaximumRecentLocationsToStore = maximumFavoritesToStore;
            return;
        }

        int numberOfLocations = locations.size();
        if (maximumFavoritesToStore > 0) {
            if (numberOfLocations > maximumFavoritesToStore) {
                return;
            }
            mMaximumRecentLocationsToStore = maximumFavoritesToStore;
        } else {
            mMaximumRecentLocationsToStore = NO_LIMIT;
        }
    }

    /**
     * Linear scan comparing geonameIds with case-sensitive equals; the searched location's id must
     * not be null.
     */
    private int findRecentLocation(ELTLocation locationToSearch, ArrayList<ELTLocation> locations) {
        if (locations.size() == 0){
            return -1;
        }

        for(int i=0; i < locations.size(); i++){
            String geonameId = locations.get(i).getGeonameId();
            String locationToSearchGeonameId = locationToSearch.getGeonameId();
            if (locationToSearchGeonameId.equals(geonameId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * False for a null or empty list; otherwise uses the case-insensitive index lookup below.
     */
    public boolean existsRecentLocation(ELTLocation location, ArrayList<ELTLocation> locations){
        if (locations == null || locations.size() == 0){
            return false;
        }
        boolean exists = false;
        int foundIndex = getFavoriteIndexFromArray(location.getGeonameId(), locations);

        if (foundIndex == -1){
            exists = false;
        }else{
            exists = true;
        }

        return exists;
    }

    /**
     * Case-insensitive scan; it stops at the first element with a null id, or at once if the
     * searched id is null, and then returns -1 even if a later element would match.
     */
    private int getFavoriteIndexFromArray(String geonameLocation, ArrayList<ELTLocation> locations) {

        for(int i=0; i < locations.size(); i++) {

            String geonameId = locations.get(i).getGeonameId();

            if(geonameId == null || geonameLocation == null){
                break;
            }

            if(geonameId.equalsIgnoreCase(geonameLocation)){
                return i;
            }

        }

        return -1;
    }

    /**
     * Builds a new reversed list and leaves the stored order unchanged; an empty input gives null.
     */
    private ArrayList<ELTLocation> orderArrayInLifo(ArrayList<ELTLocation> locations){
        if (locations == null || locations.size() == 0){
            return null;
        }

        ArrayList<ELTLocation> reverse = new ArrayList<>();
        for(int i = locations.size()-1; i >= 0; i--){
            reverse.add(locations.get(i));
        }
        return reverse;
    }

    /**
     * Full only when the size exactly equals the cap, so a list larger than the cap counts as not
     * full.
     */
    private boolean isFull(ArrayList<ELTLocation> locations){
        if(locations==null){
            return false;
        }
        if(getMaximumRecentLocationToStore() == NO_LIMIT){
            return false;
        }
        if(locations.size() == getMaximumRecentLocationToStore()){
            return true;
        }
        return false;
    }

    private ArrayList<ELTLocation> getPersistentFromSharedPreferences(Context context){

        ELTPersistentDataManager dataManager = ELTPersistentDataManager.getInstance();
        String persistent = dataManager.getPersistent(RECENT_LOCATION_ID, context);
        // The deserialized result may be null, and callers treat that as an empty store.
        ArrayList<ELTLocation> locations = ELTSerializationHelper.deserializeRecentLocations(persistent);
        return locations;
    }

    private void setPersistentInSharedPreferences(ArrayList<ELTLocation> recentLocations, Context context){
        String persistentString = ELTSerializationHelper.serializeRecentLocations(recentLocations);
        ELTPersistentDataManager dataManager = ELTPersistentDataManager.getInstance();
        dataManager.setPersistent(RECENT_LOCATION_ID, persistentString, context);
    }

    private void deletePersistentFromSharedPreferences(Context context){
        ELTPersistentDataManager dataManager = ELTPersistentDataManager.getInstance();
        dataManager.deletePersistent(RECENT_LOCATION_ID, context);
    }

}
