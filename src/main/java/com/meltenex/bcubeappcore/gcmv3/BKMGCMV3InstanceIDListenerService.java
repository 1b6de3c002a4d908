package com.meltenex.bcubeappcore.gcmv3;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class BKMGCMV3InstanceIDListenerService extends InstanceIDListenerService {

	  /**
	   * Called if InstanceID token is updated. This may occur if the security of
	   * the previous token had been compromised. Note that this is called when the InstanceID
	   * token is initially generated so this is where you would retrieve the token.
	   */
	  @Override
	  public void onTokenRefresh() {
	    // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
	    Intent intent = new Intent(this, BKMGCMV3RegistrationIntentService.class);
	    // Starts the base registration service, whose sendRegistrationToServer does nothing. Only
	    // BKMGCMV3RegistrationMeltenexIntentService posts the token to the server.
	    startService(intent);
	  }
}
