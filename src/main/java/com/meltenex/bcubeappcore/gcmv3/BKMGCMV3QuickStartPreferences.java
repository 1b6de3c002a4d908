/*
 * Preference key and broadcast action shared by the GCM registration services.
 */
package com.meltenex.bcubeappcore.gcmv3;

public class BKMGCMV3QuickStartPreferences {

    public static final String BKM_SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String BKM_REGISTRATION_COMPLETE = "registrationComplete";
}
