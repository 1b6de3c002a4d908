/*
 * Contract for turning a share object into an Intent that launches sharing.
 */
package es.veldevik.eltiempohoy.utils;

import android.content.Intent;

public interface BKMShareInterface {

    public Intent getIntentToShare(BKMShareObject shareObject);

}
