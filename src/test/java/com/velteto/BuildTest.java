/*
 * Checks that the app's string resources are packaged and readable under Robolectric, using
 * app_name.
 */
package com.velteto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test public void resourcesReachTheApp() {
        assertEquals("新闻", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
