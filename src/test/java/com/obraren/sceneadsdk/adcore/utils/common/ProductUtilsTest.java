/*
 * Checks three things in ProductUtils: the mapping from a product id to its main product id, isQzx
 * on the configured prdid, and the caching of the reward unit. The static product ids are given
 * known strings first, so each mapped result can be compared as a literal.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductUtilsTest {

    @Test
    public void productIdsAndRewardUnit() {
        TestSdk.start();
        // These statics are what getMainPrdid returns for mapped ids. Setting them fixes the
        // expected values below.
        ProductUtils.QZX_PRD_ID = "qzx";
        ProductUtils.FINEVIDEO_PRD_ID = "finevideo";
        ProductUtils.CZWY_PRD_ID = "czwy";
        ProductUtils.JDD_PRD_ID = "jdd";
        ProductUtils.SDH_PRD_ID = "sdh";
        assertEquals("qzx", ProductUtils.getMainPrdid("14499"));
        assertEquals("finevideo", ProductUtils.getMainPrdid("15100"));
        assertEquals("czwy", ProductUtils.getMainPrdid("-1"));
        assertEquals("jdd", ProductUtils.getMainPrdid("15099"));
        assertEquals("sdh", ProductUtils.getMainPrdid("17400"));
        // Ids outside the mapping come back unchanged. That covers 14500, next to the 14499 that
        // maps to qzx, and non-numbers such as "abc".
        assertEquals("14500", ProductUtils.getMainPrdid("14500"));
        assertEquals("abc", ProductUtils.getMainPrdid("abc"));

        // A prdid of 14000 counts as qzx, and a non-numeric one does not.
        AdCoreConfig.getParams().setPrdid("14000");
        assertTrue(ProductUtils.isQzx());
        AdCoreConfig.getParams().setPrdid("abc");
        assertFalse(ProductUtils.isQzx());

        // the host's unit is read once and kept
        ProductUtils.sRewardUnit = null;
        // The cache was cleared just before, so this is the first read and it takes the current
        // param.
        AdCoreConfig.getParams().setRewardUnit("gold");
        assertEquals("gold", ProductUtils.getRewardUnit());
        // Changing the param after the first read has no effect: the cached "gold" is still
        // returned.
        AdCoreConfig.getParams().setRewardUnit("gem");
        assertEquals("gold", ProductUtils.getRewardUnit());
    }
}
