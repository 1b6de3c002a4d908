package es.veldevik.eltiempohoy.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Clase que almacena mediante persistencia todo tipo de datos deseados, usar
 * {@link #getPersistent(String pId, Context pContext)}, y
 * {@link #setPersistent(String pId, String pData, Context pContext)} para
 * recuperar o almacenar datos respectivamente.
 */
public class ELTPersistentDataManager {

    /**
     * Instancia de la clase, patron Singleton.
     */
    private static ELTPersistentDataManager mELTPersistentDataManagerInstance;

    /**
     * Patron Singleton.
     */
    public static ELTPersistentDataManager getInstance() {
        // Created lazily. The instance holds no state, and every call reads the default
        // SharedPreferences again.
        if (mELTPersistentDataManagerInstance == null) {
            mELTPersistentDataManagerInstance = new ELTPersistentDataManager();
        }

        return mELTPersistentDataManagerInstance;
    }

    /**
     * Recuperar dato persistente desde almacenamiento.
     *
     * @param pId
     *            id del dato persistente.
     * @param pContext
     *            contexto para cargar.
     *
     * @return retornar dato serializado, null en caso no existir el id solicitado
     */
    public String getPersistent(String pId, Context pContext) {

        // The app's default preferences file is shared with any other code using PreferenceManager
        // defaults, so ids must not collide.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(pContext);

        return preferences.getString(pId, null);
    }

    /**
     * Establecer dato persistente en memoria a traves de su handle los cuales
     * podrán recuperarse su contenido con la función {@link #getPersistent}
     * de esta misma clase.
     *
     * @param pId
     *            id del dato a guardar.
     * @param pData
     *            dato a persistir.
     * @param pContext
     *            contexto para cargar.
     */
    public void setPersistent(String pId, String pData, Context pContext) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(pId, pData);
        // apply() updates the in-memory preferences immediately and writes to disk asynchronously.
        // A following getPersistent in the same process sees the new value.
        editor.apply();
    }

    /**
     * Eliminar un dato añadido en memoria.
     *
     * @param pId
     *            id del dato persistente, el cual eliminaremos.
     * @param pContext
     *            contexto para cargar.
     */
    public void deletePersistent(String pId, Context pContext) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing an id that is not present changes nothing.
        editor.remove(pId);
        editor.apply();
    }
}
