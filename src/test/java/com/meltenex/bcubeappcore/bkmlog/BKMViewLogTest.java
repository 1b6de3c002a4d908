package com.meltenex.bcubeappcore.bkmlog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BKMViewLogTest {

    @Test
    public void showsLoggedLinesNewestFirstButNotThoseOfForbiddenClasses() {
        // Printing is on in a new process; an earlier boot in this one may have turned it off.
        BKMLog.setPrintLogs(true);
        BKMViewLog view = new BKMViewLog(RuntimeEnvironment.getApplication());
        view.startLog();
        BKMLog.logD("first");
        BKMLog.logE("second");
        // The filter stays for the rest of the run, so it comes last.
        BKMLog.addClassToForbid("BKMViewLogTest");
        BKMLog.logD("hidden");
        BKMLog.logA("always shown");
        view.endLog();
        BKMLog.logA("after end");

        assertEquals("[always][always shown]\n[error][second]\n[debug][first]\n", view.getCurrentLog());
    }
}
