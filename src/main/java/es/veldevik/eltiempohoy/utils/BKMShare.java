package es.veldevik.eltiempohoy.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Class with the logic for the basic share. Add your logic creating your
 * subclass
 */
public class BKMShare implements BKMShareInterface {

    protected Context mContext;

    public BKMShare(Context context) {
        mContext = context;
    }

    /**
     * Always returns null here. Subclasses override this to build the actual intent.
     */
    @Override
    public Intent getIntentToShare(BKMShareObject shareObject) {

        Intent intent = null;

        return intent;
    }

}
