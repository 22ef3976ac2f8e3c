// Stand-in for Universal Image Loader's ImageLoader (the served UIL jar has other names): keeps the
// configuration it is initialised with.
package com.nostra13.universalimageloader.core;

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
}
