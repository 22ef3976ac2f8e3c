/*
 * Checks that the stores here keep values across fresh instances: a new store reads back what an
 * earlier one wrote. Because they share one file and key, the order of writes matters. A
 * StringStore write can leave JsonStore unable to parse, and each later write overwrites the one
 * before it.
 */
package com.obraren.sceneadsdk.sensorsdata.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.TestSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void storesKeepTheirValues() throws Exception {
        TestSdk.start();
        // the stores share one hidden file and key (""), so each write replaces the last
        assertEquals(0, new JsonStore().load().length());
        // Before any write, the flag reads true.
        assertTrue(new BooleanStore().getFlag());
        new BooleanStore().setFlag(false);
        assertFalse(new BooleanStore().getFlag());

        new TimestampStore().setLastTime(1234L);
        assertEquals(1234L, new TimestampStore().getLastTime());

        new StringStore().save("not json");
        assertEquals("not json", new StringStore().load());
        // The text "not json" cannot be parsed, so JsonStore gives null instead of throwing.
        assertNull(new JsonStore().load());

        // After a JSON write, JsonStore parses again, and the value under "k" comes back.
        new JsonStore().save(new JSONObject().put("k", 1));
        assertEquals(1, new JsonStore().load().getInt("k"));
    }
}
