// Stand-in for Universal Image Loader's display options, under the obfuscated member names the SDK calls
// (the served UIL jar has other names): Builder.v = cache in memory, Builder.u = cache on disk.
package com.nostra13.universalimageloader.core;

public class DisplayImageOptions {

    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;

    private DisplayImageOptions(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
    }

    public static class Builder {

        private boolean cacheInMemory;
        private boolean cacheOnDisk;

        public Builder v(boolean b) {
            cacheInMemory = b;
            return this;
        }

        public Builder u(boolean b) {
            cacheOnDisk = b;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
