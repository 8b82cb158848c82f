package com.rennozo.superman;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test runs the program from its start, with the Fungroo server stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @BeforeClass
    public static void startServer() {
        AppStart.startServer();
    }

    @Before
    public void forgetEarlierTests() {
        AppStart.reset();
    }
}
