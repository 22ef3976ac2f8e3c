// Stand-in for Universal Image Loader's configuration, under the obfuscated member names the SDK calls
// (the served UIL jar has other names): Builder.u sets the disk cache.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageLoaderConfiguration {

    final c.f.a.a.a.b.b_2 diskCache;
    final BaseImageDownloader downloader;

    private ImageLoaderConfiguration(Builder builder) {
        this.diskCache = builder.diskCache;
        this.downloader = builder.downloader;
    }

    public static class Builder {

        private c.f.a.a.a.b.b_2 diskCache;
        private BaseImageDownloader downloader;

        public Builder(Context context) {
        }

        public Builder u(c.f.a.a.a.b.b_2 diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder imageDownloader(BaseImageDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
