package com.obraren.sceneadsdk.base.net.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.TestSdk;
import com.obraren.sceneadsdk.base.common.CommonPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.EchoServer;
import core.strings.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void cachesImagesUnderTheirNames() throws Exception {
        EchoServer backend = TestSdk.start();
        ImageLoaderHelper.initialize(RuntimeEnvironment.getApplication());
        assertTrue(new File(CommonPaths.CacheLocation.IMAGE_CACHE_DIR).isDirectory());

        ImageLoader loader = ImageLoader.getInstance();
        String withSuffix = backend.getHost() + "/img/photo.png";
        String plain = backend.getHost() + "/img/photo";
        backend.answerWith("image");
        try {
            loader.loadImageSync(withSuffix);
            loader.loadImageSync(plain);
        } finally {
            backend.answerWith(null);
        }
        File file = loader.getDiskCache().get(withSuffix);
        assertEquals(withSuffix.hashCode() + StringDecoder.decode("") + "photo.png", file.getName());
        assertEquals("image", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(plain.hashCode() + StringDecoder.decode(""), loader.getDiskCache().get(plain).getName());
        assertTrue(loader.getDiskCache().get(plain).isFile());

        // a download that fails leaves no file and throws nothing
        String missing = "ftp://127.0.0.1/none.png";
        loader.loadImageSync(missing);
        assertFalse(loader.getDiskCache().get(missing).exists());
    }
}
