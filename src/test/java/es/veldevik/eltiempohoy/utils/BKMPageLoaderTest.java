/*
 * Checks BKMPageLoader's paging against a fake data source: four pages of two items, where the
 * first request for page 2 returns null. The loader is started, then driven by repeated
 * loadItemAtIndex calls. Between checks, runUntil idles the main looper so that work posted to it
 * runs.
 */
package es.veldevik.eltiempohoy.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.veldevik.eltiempohoy.beans.BKMPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BKMPageLoaderTest {

    /** Page n of four pages of two items: "n.1" and "n.2". */
    private static BKMPage page(final int number) {
        // Reports 8 items at 2 per page, so 4 pages; page 3, for example, holds "3.1" and "3.2".
        return new BKMPage() {
            public String getTotalItems() { return "8"; }
            public String getItemsPerPage() { return "2"; }
            public ArrayList<?> getContents() { return new ArrayList<>(Arrays.asList(number + ".1", number + ".2")); }
        };
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aFarItemLoadsThePagesBeforeItFirstAndAFailedPageIsAskedForAgain() throws Exception {
        final ArrayList<Integer> asked = new ArrayList<>();
        final BKMPageLoader loader = new BKMPageLoader();
        loader.setPageDataSource(new BKMPageLoader.BKMPageLoaderDataSource() {
            public BKMPage getPage(BKMPageLoader pageLoader, int number) {
                asked.add(number);
                // The first answer for page 2 is lost, as on a network failure.
                return asked.equals(Arrays.asList(1, 2)) ? null : page(number);
            }
        });
        loader.start();
        runUntil(() -> loader.getNumberOfItems() == 2);

        // Reading item 7 (page 4), as a list does while the user scrolls.
        runUntil(() -> loader.loadItemAtIndex(6) == null && loader.getNumberOfItems() == 4);
        // The first four items are those of pages 1 and 2, in order: page 2 arrived on a repeated
        // request after its lost answer, and nothing from page 4 came in ahead of the pages before
        // it.
        assertEquals(Arrays.asList("1.1", "1.2", "2.1", "2.2"), loader.getItemsLoaded());
    }
}
