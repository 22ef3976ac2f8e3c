/*
 * Tests two helpers: DateFormatUtils.format with a given pattern, a null pattern and a refused
 * pattern, and NetworkTypeUtils' name for the current network. The expected default pattern result
 * and the network name are produced through StringDecoder rather than written as literals.
 */
package com.obraren.sceneadsdk.sensorsdata.f;

import static org.junit.Assert.assertEquals;

import app.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void formatsDates() {
        TestSdk.start();
        // 10^12 milliseconds after the epoch falls in 2001, which the "yyyy" pattern shows.
        long time = 1_000_000_000_000L;
        assertEquals("2001", DateFormatUtils.format(time, "yyyy"));
        // no pattern: the hidden default pattern
        assertEquals(StringDecoder.decode(""), DateFormatUtils.format(time, null));
        // a pattern SimpleDateFormat refuses gives ""
        assertEquals("", DateFormatUtils.format(time, "q"));
    }

    @Test
    public void namesTheNetworkType() {
        // Robolectric's default network state decides which type name is returned.
        TestSdk.start();
        // every type's name is hidden
        assertEquals(StringDecoder.decode(""), NetworkTypeUtils.getNetworkTypeName(RuntimeEnvironment.getApplication()));
    }
}
