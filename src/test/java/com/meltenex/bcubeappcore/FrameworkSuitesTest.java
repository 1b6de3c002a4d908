/*
 * Runs the framework's JUnit 3 test classes under Robolectric as one JUnit 4 test per class, so
 * each class passes or fails as a whole. runInNameOrder builds every test method of a class in
 * sorted name order and hands AndroidTestCase instances the Robolectric application. It then
 * gathers all failures and errors into one assertion. The ContentServer is started once, before
 * any class runs.
 */
package com.meltenex.bcubeappcore;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.test.AndroidTestCase;

import com.meltenex.bcubeappcore.test.BKMCacheStateTest;
import com.meltenex.bcubeappcore.test.BKMCacheStorageTest;
import com.meltenex.bcubeappcore.test.BKMCacheTTLPolicyTest;
import com.meltenex.bcubeappcore.test.BKMCacheTest;
import com.meltenex.bcubeappcore.test.BKMConfigTest;
import com.meltenex.bcubeappcore.test.BKMFileManagerTest;
import com.meltenex.bcubeappcore.test.BKMHttpTest;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;
import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;

/**
 * Runs the framework's JUnit 3 tests, each class as a suite with its methods in name order
 * (they rely on it), against the stand-in content server. Native graphics, so that bitmaps
 * decode as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkSuitesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.ensureStarted();
    }

    /**
     * getMethods lists public methods, inherited ones included; a method counts as a test when its
     * name starts with "test", it takes no arguments and it is not static.
     */
    private static void runInNameOrder(Class<? extends TestCase> testClass) {
        List<String> names = new ArrayList<>();
        for (Method method : testClass.getMethods()) {
            if (method.getName().startsWith("test") && method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())) {
                names.add(method.getName());
            }
        }
        // Sorting fixes the run order alphabetically, e.g. testA before testB, whatever order
        // reflection returned.
        Collections.sort(names);
        // One TestResult gathers every outcome, so a failing method does not stop the ones after
        // it.
        TestResult result = new TestResult();
        for (String name : names) {
            TestCase test = (TestCase) TestSuite.createTest(testClass, name);
            // The Robolectric application is the Context these tests get from getContext.
            if (test instanceof AndroidTestCase) {
                ((AndroidTestCase) test).setContext(RuntimeEnvironment.getApplication());
            }
            test.run(result);
        }
        List<String> problems = new ArrayList<>();
        for (TestFailure failure : Collections.list(result.failures())) {
            problems.add(failure.toString());
        }
        for (TestFailure error : Collections.list(result.errors())) {
            // Errors also carry their stack trace, to show where the exception was thrown;
            // failures carry only their description.
            problems.add(error.toString() + " " + error.trace());
        }
        // Comparing against an empty list prints every problem at once, and the message names the
        // count, e.g. "7 tests of BKMCacheTest". A class without test methods passes with 0 tests.
        assertEquals(names.size() + " tests of " + testClass.getSimpleName(), Collections.emptyList(), problems);
    }

    @Test
    public void cacheTTLPolicy() {
        runInNameOrder(BKMCacheTTLPolicyTest.class);
    }

    @Test
    public void cacheState() {
        runInNameOrder(BKMCacheStateTest.class);
    }

    @Test
    public void cacheStorage() {
        runInNameOrder(BKMCacheStorageTest.class);
    }

    @Test
    public void cache() {
        runInNameOrder(BKMCacheTest.class);
    }

    @Test
    public void config() {
        runInNameOrder(BKMConfigTest.class);
    }

    @Test
    public void fileManager() throws Exception {
        // The test reads images.jpeg from the external storage root and never writes it.
        Files.copy(new File("stubs/server/data/files/sample-image.jpg").toPath(),
                new File(Environment.getExternalStorageDirectory(), "images.jpeg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        runInNameOrder(BKMFileManagerTest.class);
    }

    @Test
    public void http() {
        runInNameOrder(BKMHttpTest.class);
    }
}
