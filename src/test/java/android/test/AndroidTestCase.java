package android.test;

import android.content.Context;

import junit.framework.TestCase;

/**
 * Stand-in for the platform's android.test.AndroidTestCase, which android-all does not ship:
 * a JUnit 3 test case that is handed the Context it runs in.
 */
public class AndroidTestCase extends TestCase {
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
