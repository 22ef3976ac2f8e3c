/*
 * Checks that ImageLoaderHelper.initialize creates the image cache directory at CommonPaths' path.
 * The directory is deleted first, so the final check only passes if initialize made it.
 * File.delete removes only an empty directory, and its result is ignored.
 */
package com.obraren.sceneadsdk.base.net.image;

import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.common.CommonPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void initializeMakesTheImageCache() {
        TestSdk.start();
        File cacheDir = new File(CommonPaths.CacheLocation.IMAGE_CACHE_DIR);
        cacheDir.delete();
        ImageLoaderHelper.initialize(RuntimeEnvironment.getApplication());
        assertTrue(cacheDir.isDirectory());
    }
}
