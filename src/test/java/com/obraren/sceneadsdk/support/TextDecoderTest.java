/*
 * Starts the test SDK under Robolectric and checks that TextDecoder.decodeBase64Text returns null
 * for the Base64 text of the bytes 1, 2, 3.
 */
package com.obraren.sceneadsdk.support;

import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.obraren.sceneadsdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDecoderTest {

    @Test
    public void decodesText() {
        TestSdk.start();
        byte[] bytes = {1, 2, 3};
        // the charset name is hidden (""), which no charset has
        assertNull(TextDecoder.decodeBase64Text(Base64.encodeToString(bytes, Base64.DEFAULT)));
    }
}
