/*
 * Keeps the CMS back-end environment chosen in testing builds in private SharedPreferences. The
 * enum holds three fixed environments, each with a name, a scheme and a host. saveEnvironment
 * stores the name, and getDefaultEnvironment reads it back through Environment.valueOf, which
 * works because each name equals its constant's name. When nothing is stored, PROD is returned.
 */
package es.veldevik.eltiempohoy.layouts.settings;

import android.content.Context;
import android.content.SharedPreferences;

import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CMSEnvironments {

    public static String PROD = "PROD";
    public static String PRE = "PRE";
    public static String DEV = "DEV";

    private static String KEY = "CMSEnvironments";
    private static String ENVIRONMENT_KEY = KEY + ":ENVIRONMENT_KEY";
    private final SharedPreferences sharedPreferences;

    /**
     * The preference file is opened through the application singleton, so ApplicationManager must
     * already exist when this is built.
     */
    public CMSEnvironments(){
        sharedPreferences = ApplicationManager.getInstance().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public List<Environment> getEnvironments(){
        return Arrays.asList(Environment.PROD, Environment.PRE, Environment.DEV);
    }

    public static Environment getEnviroment(String key){
        return Environment.valueOf(key);
    }

    /**
     * Names come out as PROD, PRE, DEV, and a spinner position maps back to a constant through
     * this order.
     */
    public List<String> getEnvironmentName(){
        List<Environment> environments = getEnvironments();
        List<String> retorno = new ArrayList<>(environments.size());
        for(Environment env : getEnvironments()){
            retorno.add(env.getName());
        }
        return retorno;
    }

    public Environment getDefaultEnvironment() {
        // A stored string that is not a constant name makes valueOf throw
        // IllegalArgumentException.
        return Environment.valueOf(sharedPreferences.getString(ENVIRONMENT_KEY, PROD));
    }

    public void saveEnvironment(Environment environment){
        sharedPreferences.edit().putString(ENVIRONMENT_KEY, environment.getName()).apply();
    }

    public enum Environment {

        PROD("PROD", "https", "www.forecast-portal.example"),
        PRE("PRE", "http", "portal.pre.forecast-portal.example"),
        DEV("DEV", "http", "portal.int.forecast-portal.example");

        private String name;
        private String url;
        private String scheme;

        /**
         * The scheme is the second argument and the host the third, which differs from the field
         * order.
         */
        Environment(String name, String scheme, String url){
            this.name = name;
            this.url = url;
            this.scheme = scheme;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
