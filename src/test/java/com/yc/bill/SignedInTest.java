package com.yc.bill;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shared set-up for the tests of a signed-in user's screens: a fresh stand-in server and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.restart();
        StandInServer.signIn();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }
}
