// Stand-in for Universal Image Loader's unlimited disk cache, under the obfuscated name the SDK calls
// (the served UIL jar has other names): keeps the cache directory, the reserve directory and the file-name
// generator that name the cached images.
package c.f.a.a.a.b;

import java.io.File;

public class b_2 {

    private final File cacheDir;
    private final File reserveCacheDir;
    private final c.f.a.a.a.c.b_2 fileNameGenerator;

    public b_2(File cacheDir, File reserveCacheDir, c.f.a.a.a.c.b_2 fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }
}
