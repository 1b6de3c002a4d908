package es.veldevik.eltiempohoy.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import es.veldevik.eltiempohoy.beans.ELTLocation;
import es.veldevik.eltiempohoy.utils.BKMDistanceLocationHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper over a prebuilt database copied from assets. The locations table and
 * alias_location are joined by location_id. Every public query or statement opens the database and
 * closes it again when done.
 */
public class ELTLocationManagerSQL extends SQLiteOpenHelper {

    /**
     * Nombre de la base de datos de las localizaciones.
     */
    public static final String DB_NAME = "locations.sqlite";

    /**
     * Nombre de la tabla con las localizaciones.
     */
    private static final String LOCATIONS_TABLE = "locations";

    /**
     * Nombre de la columna con el id de la localizacion.
     */
    private static final String locations_id = LOCATIONS_TABLE + ".location_id";

    /**
     * Nombre de la columna con el nombre de la ciudad de la localizacion.
     */
    private static final String locations_city_name = LOCATIONS_TABLE + ".city_name";

    /**
     * Nombre de la columna con el nombre de la provincia de la localizacion.
     */
    private static final String locations_province_name = LOCATIONS_TABLE + ".province_name";

    /**
     * Nombre de la columna con el nombre del pais de la localizacion.
     */
    private static final String locations_country_name = LOCATIONS_TABLE + ".country_name";

    /**
     * Nombre de la columna con la latitud de la localizacion.
     */
    private static final String locations_latitude = LOCATIONS_TABLE + ".latitude";

    /**
     * Nombre de la columna con la longitud de la localizacion.
     */
    private static final String locations_longitude = LOCATIONS_TABLE + ".longitude";

    /**
     * Nombre de la columna para establecer si es localizacion internacional de
     * la localizacion.
     */
    private static final String locations_international = LOCATIONS_TABLE + ".international";

    /**
     * Nombre de la tabla con las alias.
     */
    private static final String ALIAS_LOCATION_TABLE = "alias_location";

    /**
     * Nombre de la columna con el identificador de la localizacion, referencia
     * a la tabla de localizaciones {@value #LOCATIONS_TABLE}.
     */
    private static final String alias_id = ALIAS_LOCATION_TABLE + ".location_id";

    /**
     * Nombre de la columna que almacena el alias. Es el valor por el que se
     * podran filtrar las búsquedas de localizaciones por nombre.
     */
    private static final String alias_name = ALIAS_LOCATION_TABLE + ".alias_name";

    /**
     * Base de datos SQLite.
     */
    private SQLiteDatabase mDatabase = null;

    /**
     * Contexto, necesario para la SQLiteOpenHelper.
     */
    private Context mContext;

    public ELTLocationManagerSQL(Context pContext) {
        // Version 1 with no cursor factory. onCreate and onUpgrade do nothing, so the schema comes
        // only from the copied asset file.
        super(pContext, DB_NAME, null, 1);
        this.mContext = pContext;
    }

    @Override
    public void onCreate(SQLiteDatabase pDb) {
        // No se necesita crear una nueva bbdd, ya se incluye una por defecto.
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion) {
        // No hacer nada, ni tan siquiera llamar al super. La logica para hacer
        // upgrade habrá que desarrollarla aquí.
    }

    /**
     * copyDataBase
     * <p/>
     * Es necesario crear una nueva base de datos copiando el archivo que se
     * encuentra en el directorio assets.
     */
    public void copyDataBase(String pDestFilePath) throws Exception {
        // Opening once makes Android create the databases directory and a file for DB_NAME. The
        // asset copy below then overwrites that file.
        this.getReadableDatabase();

        // Obtener la base de datos desde la ruta predeterminada de BBDD
        String path = mContext.getDatabasePath(pDestFilePath).getPath();

        // Abrimos el fichero como entrada usando las assets para su lectura
        InputStream myInput = mContext.getAssets().open(pDestFilePath);
        // Abrimos el fichero de destino como salida
        OutputStream myOutput = new FileOutputStream(path);

        // Transferimos los Bytes
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream. Each pass writes only the bytes actually read,
        // up to 1024.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

        // Closes the database opened above, so the next getReadableDatabase opens the copied file.
        close();
    }

    /**
     * Retorna la lista de localizaciones cuyo alias empieza por el patron
     * indicado, ordenadas por alias.
     *
     * @param pPattern
     *            patron de busqueda sobre el alias de las localizaciones.
     * @return una lista de localizaciones, ordenada por alias.
     */
    public ArrayList<ELTLocation> getLocationsWithPattern(String pPattern) {

        openDB();

        if (pPattern == null) {
            return null;
        }

        // Eliminar todos los acentos del pattern
        String auxPattern = Normalizer.normalize(pPattern, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        // Accent stripping: NFD splits accented letters into a base letter plus a mark, and
        // removing non-ASCII drops the marks. For example, "Cádiz" becomes "Cadiz" and "ñ" becomes
        // "n". Any other non-ASCII character is removed as well.

        ArrayList<ELTLocation> result = new ArrayList<ELTLocation>();

        // The alias is lowercased and its accented vowels, ñ and ü replaced, so it compares with
        // the stripped pattern. SQLite LIKE ignores case only for ASCII, which is why both sides
        // are reduced to ASCII.
        String query = "SELECT " + locations_id + ", " + alias_name + ", " + locations_province_name + ", "
                + locations_country_name + " " + "FROM " + LOCATIONS_TABLE + ", " + ALIAS_LOCATION_TABLE + " WHERE "
                + locations_id + " = " + alias_id + " AND REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(" + alias_name
                + "),'á','a'), " + "'é','e'),'í','i'),'ó','o'),'ú','u'),'ñ','n'),'ü','u') LIKE ?"
                + " ORDER BY " + alias_name + " ASC";

        // The pattern is bound as a parameter. The trailing wildcards make a prefix match, e.g.
        // "cad" matches "cadiz".
        Cursor cursor = mDatabase.rawQuery(query, new String[] { auxPattern + "%%" });

        // One row per matching alias, so a location with several matching aliases appears several
        // times. The alias text is passed where the other queries pass city_name.
        if (cursor.moveToFirst()) {
            do {

                String location_id = cursor.getString(0);
                String location_alias = cursor.getString(1);
                String location_province = cursor.getString(2);
                String location_country = cursor.getString(3);

                result.add(new ELTLocation(location_id, location_alias, location_province, location_country));

            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDB();

        // An empty list when nothing matches. Null is returned only for a null pattern.
        return result;
    }

    /**
     * Recuperar la {@link ELTLocation} mas cercana en base a latitud y longitud
     * proporcionada.
     *
     * @param pLatitude
     *            latitud del dispositivo.
     * @param pLongitude
     *            longitud del dispositivo.
     * @return la localizacion mas cercana.
     */
    public ELTLocation getLocation(double pLatitude, double pLongitude) {
        // Loads every location into memory before picking the nearest one.
        ArrayList<ELTLocation> locations = getLocations();
        return BKMDistanceLocationHelper.getNearestLocation(locations, pLatitude, pLongitude);
    }

    public ELTLocation getLocationWithId(String pLocationId) {

        openDB();

        ELTLocation location = null;

        String selectQuery = "SELECT " + locations_id + ", " + locations_city_name + ", " + locations_province_name
                + " , " + locations_country_name + ", " + locations_latitude + " , " + locations_longitude + " , "
                + locations_international + " " + "FROM " + LOCATIONS_TABLE + " WHERE " + locations_id + " LIKE ?";

        // LIKE without wildcards compares the whole id, ignoring ASCII case. String.valueOf turns
        // a null id into the text "null".
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[] { String.valueOf(pLocationId) });

        // Only the first row is used. Null is returned when there is no row.
        if (cursor.moveToFirst()) {

            String city_id = cursor.getString(0);
            String city_name = cursor.getString(1);
            String province_name = cursor.getString(2);
            String country_name = cursor.getString(3);
            double city_latitude = cursor.getDouble(4);
            double city_longitude = cursor.getDouble(5);
            // Only a stored 1 means international. The inserts write the text '1', which getInt
            // reads as 1.
            boolean isInternational = (cursor.getInt(6) == 1);

            location = new ELTLocation(city_id, city_name, province_name, country_name, city_latitude, city_longitude,
                    isInternational);
        }

        cursor.close();
        closeDB();

        return location;
    }

    public void insertLocation(ELTLocation pLocation) {

        // Both statements are built first. Each one runs with its own open and close and no shared
        // transaction, so a failed alias insert leaves the location row in place.
        String query = getInsertQuery(pLocation);
        String aliasQuery = getInsertAliasQuery(pLocation);
        executeQuery(query);
        executeQuery(aliasQuery);
    }

    public void insertLocations(List<ELTLocation> pLocations) {

        // Si la lista esta vacia no hay operacion
        if (pLocations == null || pLocations.size() == 0) {
            return;
        }

        // The deletes and the inserts run in one transaction, so a failed insert brings the
        // deleted rows back.
        openDB();
        mDatabase.beginTransaction();
        try {
            // Eliminar las localizaciones antes de insertar nuevas
            deleteLocations(pLocations);
            // Deleting first keeps re-inserted ids from duplicating rows. Any other aliases of these
            // ids are removed and not restored; only the city name is written back as an alias.
            String query = getInsertQueryAllLocation(pLocations);
            String aliasQuery = getInsertAliasQueryAllLocation(pLocations);

            // One multi-row INSERT. If any row fails, SQLite rejects the whole statement.
            if (executeQuery(query) && executeQuery(aliasQuery)) {
                mDatabase.setTransactionSuccessful();
            }
        } finally {
            mDatabase.endTransaction();
            closeDB();
        }
    }

    public String getInsertQuery(ELTLocation pLocation) {

        // Parche para evitar que pais valga null y pase al formateo de
        // string
        String country = "";

        if (pLocation.getCountry() != null) {
            country = pLocation.getCountry();
        }

        // No column list is given, so the order must match the table: id, city, province, country,
        // latitude, longitude, international. Coordinates go in unquoted via their Double form,
        // e.g. 40.4168. International is quoted text, '1' or '0'.
        String query = String.format("INSERT INTO %s VALUES (%s, %s, %s, %s, %s, %s, '%s')", LOCATIONS_TABLE,
                toSqlLiteral(pLocation.getGeonameId()), toSqlLiteral(pLocation.getCityName()),
                toSqlLiteral(pLocation.getProvince()), toSqlLiteral(country),
                pLocation.getLatitude(), pLocation.getLongitude(), (pLocation.isInternational() ? "1" : "0"));

        return query;
    }

    public String getInsertQueryAllLocation(List<ELTLocation> pLocations) {

        StringBuilder allLocations = new StringBuilder("");

        boolean isFirst = true;
        for (ELTLocation location : pLocations) {
            // Parche para evitar que pais valga null y pase al formateo de
            // string
            String country = "";

            if (location.getCountry() != null) {
                country = location.getCountry();
            }

            String insertLocation = String.format("(%s,%s,%s,%s,%s,%s,'%s')", toSqlLiteral(location.getGeonameId()),
                    toSqlLiteral(location.getCityName()), toSqlLiteral(location.getProvince()), toSqlLiteral(country),
                    location.getLatitude(), location.getLongitude(), (location.isInternational() ? "1" : "0"));

            // A comma goes before every row but the first, giving "(...),(...)".
            if (!isFirst) {
                // Si es el primero no añadimos la coma
                allLocations.append(",");
            } else {
                isFirst = false;
            }

            allLocations.append(insertLocation);
        }

        String query = String.format("INSERT INTO %s VALUES %s", LOCATIONS_TABLE, allLocations);

        return query;
    }

    public String getInsertAliasQuery(ELTLocation pAlias) {

        // The alias row holds the id and the city name as the alias.
        String query = String.format("INSERT INTO %s VALUES (%s, %s)", ALIAS_LOCATION_TABLE,
                toSqlLiteral(pAlias.getGeonameId()), toSqlLiteral(pAlias.getCityName()));
        return query;
    }

    public String getInsertAliasQueryAllLocation(List<ELTLocation> pLocations) {

        StringBuilder allLocations = new StringBuilder("");

        boolean isFirst = true;
        for (ELTLocation location : pLocations) {

            String insertLocation = String.format("(%s,%s)", toSqlLiteral(location.getGeonameId()),
                    toSqlLiteral(location.getCityName()));

            if (!isFirst) {
                // Si es el primero no añadimos la coma
                allLocations.append(",");
            } else {
                isFirst = false;
            }

            allLocations.append(insertLocation);
        }

        String query = String.format("INSERT INTO %s VALUES %s", ALIAS_LOCATION_TABLE, allLocations);

        return query;
    }

    public void deleteLocation(ELTLocation pLocation) {

        String query = getDeleteQuery(pLocation);
        String aliasQuery = getDeleteAliasQuery(pLocation);
        executeQuery(query);
        executeQuery(aliasQuery);
    }

    public void deleteLocations(List<ELTLocation> pLocations) {

        // Si la lista esta vacia no hay operacion
        if (pLocations == null || pLocations.size() == 0) {
            return;
        }

        String query = getDeleteAllQuery(pLocations);
        String aliasQuery = getDeleteAllAliasQuery(pLocations);
        executeQuery(query);
        executeQuery(aliasQuery);
    }

    public String getDeleteQuery(ELTLocation pLocation) {

        String query = String.format("DELETE FROM %s WHERE %s=%s", LOCATIONS_TABLE, locations_id,
                toSqlLiteral(pLocation.getGeonameId()));

        return query;
    }

    public String getDeleteAllQuery(List<ELTLocation> pLocations) {

        StringBuilder allLocations = new StringBuilder("");

        boolean isFirst = true;
        for (ELTLocation location : pLocations) {

            if (!isFirst) {
                // Si es el primero no añadimos la coma
                allLocations.append(",");
            } else {
                isFirst = false;
            }

            String insertLocation = toSqlLiteral(location.getGeonameId());
            allLocations.append(insertLocation);
        }

        // Produces, for example, "DELETE FROM locations WHERE locations.location_id IN ('1','2')".
        String query = String.format("DELETE FROM %s WHERE %s IN (%s)", LOCATIONS_TABLE, locations_id, allLocations);

        return query;
    }

    public String getDeleteAliasQuery(ELTLocation pAlias) {

        String query = String.format("DELETE FROM %s WHERE %s=%s", ALIAS_LOCATION_TABLE, alias_id,
                toSqlLiteral(pAlias.getGeonameId()));

        return query;
    }

    public String getDeleteAllAliasQuery(List<ELTLocation> pLocations) {

        StringBuilder allLocations = new StringBuilder("");

        boolean isFirst = true;
        for (ELTLocation location : pLocations) {

            if (!isFirst) {
                // Si es el primero no añadimos la coma
                allLocations.append(",");
            } else {
                isFirst = false;
            }

            String insertLocation = toSqlLiteral(location.getGeonameId());
            allLocations.append(insertLocation);
        }

        String query = String.format("DELETE FROM %s WHERE %s IN (%s)", ALIAS_LOCATION_TABLE, alias_id, allLocations);

        return query;
    }

    public void updateLocation(ELTLocation pLocation) {

        String query = getUpdateQuery(pLocation);
        String aliasQuery = getUpdateAliasQuery(pLocation);
        executeQuery(query);
        executeQuery(aliasQuery);
    }

    public void updateLocations(List<ELTLocation> pLocations) {
        // insertLocations deletes these ids before inserting, in one transaction.
        insertLocations(pLocations);
    }

    public String getUpdateQuery(ELTLocation pLocation) {

        String query = "";

        // Only non-null text fields and non-zero coordinates are set, so a coordinate of exactly 0
        // is left unchanged. International is always overwritten.
        if (pLocation.getCityName() != null) {
            query += "city_name=" + toSqlLiteral(pLocation.getCityName()) + ", ";
        }

        if (pLocation.getProvince() != null) {
            query += "province_name=" + toSqlLiteral(pLocation.getProvince()) + ", ";
        }

        if (pLocation.getCountry() != null) {
            query += "country_name=" + toSqlLiteral(pLocation.getCountry()) + ", ";
        }

        if (pLocation.getLatitude() != 0) {
            query += "latitude=" + pLocation.getLatitude() + ", ";
        }

        if (pLocation.getLongitude() != 0) {
            query += "longitude=" + pLocation.getLongitude() + ", ";
        }

        // This assignment is always last, so the earlier ", " separators never leave a trailing
        // comma.
        query += "international='" + (pLocation.isInternational() ? "1" : "0") + "'";

        query = String.format("UPDATE %s SET %s WHERE %s=%s", LOCATIONS_TABLE, query, locations_id,
                toSqlLiteral(pLocation.getGeonameId()));

        return query;
    }

    public String getUpdateAliasQuery(ELTLocation pAlias) {

        // Returns null when there is no city name. executeQuery skips null statements.
        if (pAlias != null && pAlias.getCityName() != null) {
            String query = "";
            query += "alias_name=" + toSqlLiteral(pAlias.getCityName());

            query = String.format("UPDATE %s SET %s WHERE %s=%s", ALIAS_LOCATION_TABLE, query, alias_id,
                    toSqlLiteral(pAlias.getGeonameId()));

            return query;
        }

        return null;
    }

    private static String toSqlLiteral(Object pValue) {
        // sqlEscapeString wraps the value in single quotes and doubles inner quotes, e.g.
        // O'Donnell becomes 'O''Donnell'. A null value becomes the quoted text 'null', not SQL
        // NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(pValue));
    }

    /**
     * False when the statement failed; the failure is logged.
     */
    private boolean executeQuery(String pQuery) {

        if (pQuery == null) {
            return true;
        }

        openDB();

        boolean executed = false;
        try {
            mDatabase.execSQL(pQuery);
            executed = true;
            Log.d(this.getClass().getName(), "Execute query: " + pQuery);
        } catch (Exception e) {
            Log.e(this.getClass().getName(), "Error while execute query: " + e.getMessage());
        }

        closeDB();
        return executed;
    }

    private boolean existsLocation(String pLocationId) {

        ELTLocation location = getLocationWithId(pLocationId);

        if (location == null) {
            return false;
        }

        return true;
    }

    private void openDB() {
        // The writes in executeQuery also go through this handle. getReadableDatabase normally
        // returns a writable database.
        mDatabase = this.getReadableDatabase();

    }

    private void closeDB() {
        // Inside a transaction the database stays open until the transaction ends.
        if (mDatabase != null && !mDatabase.inTransaction()) {
            mDatabase.close();
        }
    }

    private ArrayList<ELTLocation> getLocations() {

        openDB();

        ArrayList<ELTLocation> result = new ArrayList<ELTLocation>();

        String selectQuery = "SELECT " + locations_id + ", " + locations_city_name + ", " + locations_province_name
                + ", " + locations_country_name + ", " + locations_latitude + ", " + locations_longitude + ", "
                + locations_international + " " + " FROM " + LOCATIONS_TABLE;

        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String city_id = cursor.getString(0);
                String city_name = cursor.getString(1);
                String province_name = cursor.getString(2);
                String country_name = cursor.getString(3);
                double city_latitude = cursor.getDouble(4);
                double city_longitude = cursor.getDouble(5);
                // Read as text here; only "1" counts as international, matching getLocationWithId.
                boolean isInternational = (cursor.getString(6).equalsIgnoreCase("1"));

                ELTLocation location = new ELTLocation(city_id, city_name, province_name, country_name, city_latitude,
                        city_longitude, isInternational);
                result.add(location);

            } while (cursor.moveToNext());
        }

        cursor.close();
        closeDB();

        return result;
    }

}
