/*
 * Checks BKMDataManagerHelper.launchUrl against the local ContentServer and the app's content
 * cache. A served file comes back and is stored in that cache under its URL. A file the server
 * does not have comes back from the cache, or as null, depending on the second argument.
 */
package com.meltenex.bcubeappcore.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltenex.bcubeappcore.bkmcache.BKMCache;
import com.meltenex.bcubeappcore.bkmcache.BKMCacheFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BKMDataManagerHelperTest {

    private static final String SERVED = "http://portal.int.forecast-portal.example/mdswebservice/mobileads-live.json";
    private static final String MISSING = "http://portal.int.forecast-portal.example/mdswebservice/missing.json";

    @Test
    public void launchUrlKeepsAnswersInTheContentCacheAndAnswersFromItWhenAsked() throws Exception {
        ContentServer.ensureStarted();
        BKMDataManagerHelper helper = new BKMDataManagerHelper();
        BKMCache cache = BKMCacheFactory.getContentCache(RuntimeEnvironment.getApplication());

        String body = helper.launchUrl(SERVED, false, true);
        assertTrue(body.contains("\"default\""));
        assertEquals(body, cache.getItemStringWithId(SERVED));

        cache.addItemWithString("kept", MISSING, 60);
        // With the second argument true the cached "kept" is returned; with it false the cache
        // entry is not used and the missing file yields null.
        assertEquals("kept", helper.launchUrl(MISSING, true, false));
        assertNull(helper.launchUrl(MISSING, false, false));
    }
}
