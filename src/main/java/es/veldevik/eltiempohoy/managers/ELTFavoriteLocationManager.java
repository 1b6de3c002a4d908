package es.veldevik.eltiempohoy.managers;

import android.content.Context;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.helpers.ELTSerializationHelper;

import java.util.ArrayList;

/**
 * {@link ELTFavoriteLocationManager} gestiona el almacenamiento de las
 * localizaciones favoritas, a través de {@link ELTPersistentDataManager}.
 */
public class ELTFavoriteLocationManager {

    /**
     * Usar macros para establecer sin limite de localizaciones favoritas
     * almacenadas.
     */
    public static final int NO_LIMIT = -1;
    /**
     * Clave de uso en el almacenamiento por shared preferences.
     */
    private static final String FAVORITES_ID = "FAVORITES_ID_v2";
    /**
     * The limit is kept only in this instance and is never persisted, so it starts again at
     * NO_LIMIT whenever the instance is created.
     */
    private int mMaximumFavoritesToStore = NO_LIMIT;
    /**
     * Instancia de la clase, patron Singleton.
     */
    private static ELTFavoriteLocationManager mELTFavoriteLocationManagerInstance;

    /**
     * Patron Singleton.
     */
    public static ELTFavoriteLocationManager getInstance() {
        // Created lazily on the first call. Every caller then shares this instance and its limit.
        if (mELTFavoriteLocationManagerInstance == null) {
            mELTFavoriteLocationManagerInstance = new ELTFavoriteLocationManager();
        }
        return mELTFavoriteLocationManagerInstance;
    }

    /**
     * Constructor privado, patron Singleton.
     */
    private ELTFavoriteLocationManager() {
    }

    /**
     * @return retorna el maximo numero de favoritos almacenado, por defecto a
     * {@value #NO_LIMIT}.
     */
    public int getMaximumFavoritesToStore() {
        return mMaximumFavoritesToStore;
    }

    /**
     * Establecer el maximo numero localizaciones favoritas almacenadas,
     * comprobando que en el caso de ya estar establecido no sea inferior a la
     * cantidad de localizaciones ya almacenadas. En caso de establecerle un
     * limite, y posteriormente los favoritos almacenados superar la cantidad, no
     * se eliminaran los favoritos y no se podran almacenar nuevos favoritos.
     *
     * @param pMaximumFavorites
     *            maximo numero de favoritos a almacenar, usar {@link #NO_LIMIT}
     *            para no establecer limite.
     */
    public void setMaximumFavoritesToStore(int pMaximumFavorites, Context pContext) {
        ArrayList<ELTLocation> favoriteLocations = getFavoritesFromSharedPreferences(pContext);
        // When nothing is stored, the value is kept exactly as given. A zero or another negative
        // value is not turned into NO_LIMIT on this path.
        if (favoriteLocations == null) {
            mMaximumFavoritesToStore = pMaximumFavorites;
            return;
        }

        int locationsStored = favoriteLocations.size();

        // A positive limit is accepted only if it is not below the current count. With 5 stored, a
        // limit of 3 is silently ignored and the previous limit stays. A limit of 5 or more is
        // accepted.
        if (pMaximumFavorites > 0) {
            if (locationsStored > pMaximumFavorites) {
                return;
            }

            mMaximumFavoritesToStore = pMaximumFavorites;
        } else {
            // Zero or any negative value means no limit on this path.
            mMaximumFavoritesToStore = NO_LIMIT;
        }
    }

    /**
     * Guardar una {@link ELTLocation} como favorita.
     *
     * @param pLocation
     *            localizacion a guardar.
     * @return true en el caso que se haya podido guardar, false en caso
     *         contrario.
     */
    public boolean saveFavorite(ELTLocation pLocation, Context pContext) {
        // The geoname id is the key used for duplicate checks, lookups and deletes, so locations
        // without one are refused.
        if (pLocation == null || pLocation.getGeonameId() == null || pLocation.getCityName() == null) {
            return false;
        }

        ArrayList<ELTLocation> savedFavorites = getFavoritesFromSharedPreferences(pContext);
        // A duplicate id is refused. The stored entry is not replaced.
        if (existsFavorite(pLocation, savedFavorites)) {
            return false;
        }

        // First favorite: the limit is not checked when nothing is stored yet.
        if (savedFavorites == null) {
            savedFavorites = new ArrayList<ELTLocation>();
            savedFavorites.add(pLocation);
            setPersistentInSharedPreferences(savedFavorites, pContext);
            return true;
        }

        if (isFull(savedFavorites)) {
            return false;
        }

        // Appending keeps the stored list oldest-first. getFavorites reverses it.
        savedFavorites.add(pLocation);
        setPersistentInSharedPreferences(savedFavorites, pContext);
        return true;
    }

    /**
     * Guardar una lista de {@link ELTLocation} como favorita.
     *
     * @param pLocations
     *            localizaciones a guardar.
     */
    public void saveFavorites(Context pContext, ELTLocation... pLocations) {
        // Each location is saved on its own. Null, duplicate or over-limit entries are skipped
        // without notice, so once the limit is reached the rest are dropped.
        for (ELTLocation location : pLocations) {
            saveFavorite(location, pContext);
        }
    }


    /**
     * Recuperar la lista de localizaciones favoritas almacenadas.
     *
     * @return retornar lista de localizaciones favoritas almacenadas, null en
     *         caso que no haya ninguna almacenada.
     */
    public ArrayList<ELTLocation> getFavorites(Context pContext) {
        ArrayList<ELTLocation> result = getFavoritesFromSharedPreferences(pContext);

        // An empty stored list is reported as null, the same as no data, so callers only need a
        // null check.
        if (result == null || result.size() == 0) {
            return null;
        }

        // Newest first: the last saved favorite is at index 0.
        return orderArrayInLifo(result);
    }

    /**
     * Recuperar una {@link ELTLocation}, si existe, a partir de su id
     * {@link ELTLocation#getGeonameId()}.
     *
     * @param pLocationId
     *            id de localizacion a recuperar.
     * @return devuelve la localizacion, null en caso no encontrarla.
     */
    public ELTLocation getFavorite(String pLocationId, Context pContext) {
        if (pLocationId == null) {
            return null;
        }

        ArrayList<ELTLocation> favorites = getFavoritesFromSharedPreferences(pContext);
        if (favorites == null || favorites.size() == 0) {
            return null;
        }

        int index = getFavoriteIndexFromArray(pLocationId, favorites);
        if (index == -1) {
            return null;
        }

        return favorites.get(index);
    }

    /**
     * Eliminar la localizacion favorita, {@link ELTLocation#getGeonameId()}.
     *
     * @param pLocation
     *            localizacion a eliminar.
     * @return true en el caso, que se haya podido borrar, false en caso
     *         contrario.
     */
    public boolean deleteFavorite(ELTLocation pLocation, Context pContext) {
        if (pLocation == null || pLocation.getGeonameId() == null) {
            return false;
        }

        // This check reads storage, and the list is read again below. Each read deserializes the
        // whole stored string.
        if (!existsFavoriteId(pLocation.getGeonameId(), pContext)) {
            return false;
        }

        ArrayList<ELTLocation> favorites = getFavoritesFromSharedPreferences(pContext);
        if (favorites == null || favorites.size() == 0) {
            return false;
        }

        int index = getFavoriteIndexFromArray(pLocation.getGeonameId(), favorites);
        if (index == -1) {
            return false;
        }

        // The key is removed and then rewritten with the shortened list. If the list is now empty,
        // an empty list is written, and getFavorites returns null for it.
        favorites.remove(index);
        deletePersistentFromSharedPreferences(pContext);
        setPersistentInSharedPreferences(favorites, pContext);
        return true;
    }

    /**
     * Eliminar todos los favoritos almacenados.
     */
    public void deleteFavorites(Context pContext) {
        // Removes the whole key. Later reads find no data, and getFavorites returns null.
        deletePersistentFromSharedPreferences(pContext);
    }

    /**
     * Comprueba si existe una localizacion favorita guardada, accediendo al
     * sharedPreferences y recuperando los favoritos.
     *
     * @param pLlocationId
     *            El identificador de la localizacion a comprobar.
     * @return true si existe almacenado el id de favorito, en caso contrario
     *         false.
     */
    public boolean existsFavoriteId(String pLlocationId, Context pContext) {
        // The list is in reversed order, but only presence matters here. A null id gives false.
        ArrayList<ELTLocation> favoritesSaved = getFavorites(pContext);
        return getFavoriteIndexFromArray(pLlocationId, favoritesSaved) != -1;
    }


    /**
     * Comprueba si existe una localizacion favorita guardada, sin necesidad de
     * acceso a sharedPreferences.
     *
     * @param pFavoriteSaved
     *            localizacion a comprobar.
     * @param pLocations
     *            lista de localizaciones favoritas ya almacenadas en
     *            memoria.
     * @return true si existe en la lista la localizacion favorito, en caso
     *         contrario false.
     */
    public boolean existsFavorite(ELTLocation pFavoriteSaved, ArrayList<ELTLocation> pLocations) {
        // The location's id is read only after the list checks, so the location must be non-null
        // whenever the list has entries.
        if (pLocations == null || pLocations.size() == 0) {
            return false;
        }

        return getFavoriteIndexFromArray(pFavoriteSaved.getGeonameId(), pLocations) != -1;
    }

    /**
     * Recuperar favoritos desde sharedPreferences.
     *
     * @return lista de localizaciones favoritas deserializada.
     */
    private ArrayList<ELTLocation> getFavoritesFromSharedPreferences(Context pContext) {
        // Null when the key was never written or was deleted. Callers in this class treat a null
        // result as no favorites.
        String lData = ELTPersistentDataManager.getInstance().getPersistent(FAVORITES_ID, pContext);
        return ELTSerializationHelper.deserializeFavorites(lData);
    }

    /**
     * Establecer favoritos en sharedPreferences y guardarlo.
     *
     * @param data
     *            lista de localizaciones favoritas a serializar y guardar.
     */
    private void setPersistentInSharedPreferences(ArrayList<ELTLocation> data, Context pContext) {
        // The whole list is stored under one key, so every change rewrites all favorites.
        String lData = ELTSerializationHelper.serializeFavorites(data);
        ELTPersistentDataManager.getInstance().setPersistent(FAVORITES_ID, lData, pContext);
    }

    /**
     * Eliminar por completo los datos persistentes de favoritos.
     */
    private void deletePersistentFromSharedPreferences(Context pContext) {
        ELTPersistentDataManager.getInstance().deletePersistent(FAVORITES_ID, pContext);
    }

    /**
     * Recuperar indice, a partir de {@link ELTLocation#getGeonameId()} desde la
     * lista proporcionada. Devuelve -1 en caso no encontrarla.
     *
     * @param pLocationId
     *            Id de localizacion a buscar.
     * @param pLocationsArray
     *            lista de favoritos.
     * @return retornar indice de ubicacion en lista, -1 en caso de no encontrar
     *         indice o en caso de error.
     */
    private int getFavoriteIndexFromArray(String pLocationId, ArrayList<ELTLocation> pLocationsArray) {
        if (pLocationId == null) {
            return -1;
        }

        if (pLocationsArray == null) {
            return -1;
        }

        if (pLocationsArray.size() == 0) {
            return -1;
        }

        // Linear scan where the first match wins. Every stored entry needs a non-null id;
        // saveFavorite guarantees this for the entries it adds.
        for (int i = 0; i < pLocationsArray.size(); i++) {
            String currentLocationId = pLocationsArray.get(i).getGeonameId();
            if (currentLocationId.equals(pLocationId)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Comprobar si la lista de localizaciones favoritas almacenadas ha
     * alcanzado el maximo numero de favoritos almacenable.
     *
     * @return true en caso de estar lleno(se ha alcanzado el maximo numero de
     *         favoritos), en caso contrario false
     */
    public boolean isFull(Context pContext) {
        // Goes through getFavorites, so an empty stored list arrives as null and counts as not
        // full.
        ArrayList<ELTLocation> listToCheck = getFavorites(pContext);
        return isFull(listToCheck);
    }

    /**
     * Comprobar si la lista de localizaciones favoritas almacenadas ha
     * alcanzado el maximo numero de favoritos almacenable.
     *
     * @param listToCheck
     *            lista guardada de favoritos, si es null no estara lleno, debe
     *            de ser la lista a comprobar obtenida del sharedPreferences
     *
     * @return true en caso de estar lleno(se ha alcanzado el maximo numero de
     *         favoritos), en caso contrario false
     */
    private boolean isFull(ArrayList<ELTLocation> listToCheck) {
        if (listToCheck == null) {
            return false;
        }

        if (getMaximumFavoritesToStore() == NO_LIMIT) {
            return false;
        }

        return listToCheck.size() >= getMaximumFavoritesToStore();
    }

    /**
     * Ordenar el array en forma LIFO
     *
     * @param pArray
     *            Array a ordenar
     * @return Devuelve el array ordenado en su relación inversa.
     */
    private ArrayList<ELTLocation> orderArrayInLifo(ArrayList<ELTLocation> pArray) {

        if (pArray == null || pArray.size() == 0) {
            return null;
        }

        // Builds a new list and leaves the input in stored order. For example, [A, B, C] gives [C,
        // B, A].
        ArrayList<ELTLocation> invertedArray = new ArrayList<ELTLocation>();

        for (int i = pArray.size() - 1; i >= 0; i--) {
            invertedArray.add(pArray.get(i));
        }

        return invertedArray;
    }
}
