/*
 * Checks that DualIdParams ids survive a Parcel round trip. A DualIdParams and a TaggedParams are
 * written into one Parcel and read back in the same order. The test also checks that
 * CallbackHolder gives null when nothing was stored in it.
 */
package com.obraren.sceneadsdk.base.common.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.obraren.sceneadsdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DualIdParamsTest {

    @Test
    public void idsSurviveAParcel() {
        TestSdk.start();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new DualIdParams("11", "22"), 0);
        parcel.writeParcelable(new TaggedParams("tag", new DualIdParams("33", "44")), 0);
        // Rewinds to the start. Without this, the reads would begin at the end of the written
        // data.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the Parcel can find the classes it needs to rebuild
        // the objects.
        DualIdParams plain = parcel.readParcelable(getClass().getClassLoader());
        DualIdParams tagged = parcel.readParcelable(getClass().getClassLoader());
        parcel.recycle();
        assertEquals("11", plain.getFirstId());
        assertEquals("22", plain.getSecondId());
        // TaggedParams has no parcel form of its own: its ids come back as a DualIdParams, without the tag
        assertEquals(DualIdParams.class, tagged.getClass());
        assertEquals("33", tagged.getFirstId());
        assertEquals("44", tagged.getSecondId());
        // nothing sets the held callback, so taking it gives none
        assertNull(CallbackHolder.takeCallback());
    }
}
