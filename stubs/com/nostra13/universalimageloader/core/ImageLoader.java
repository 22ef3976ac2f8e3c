// Stand-in for Universal Image Loader's ImageLoader (the served UIL jar has other names): keeps the
// configuration it is initialised with; loadImageSync fetches an image through the configured downloader
// into the disk cache and decodes it.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    private static volatile ImageLoader instance;

    private volatile ImageLoaderConfiguration configuration;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("ImageLoader configuration can not be initialized with null");
        }
        this.configuration = configuration;
    }

    public boolean isInited() {
        return configuration != null;
    }

    public c.f.a.a.a.b.b_2 getDiskCache() {
        checkConfiguration();
        return configuration.diskCache;
    }

    public Bitmap loadImageSync(String uri) {
        checkConfiguration();
        File file = configuration.diskCache.get(uri);
        if (!file.exists()) {
            try (InputStream stream = configuration.downloader.getStream(uri, null)) {
                if (stream == null || !configuration.diskCache.save(uri, stream)) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }
}
