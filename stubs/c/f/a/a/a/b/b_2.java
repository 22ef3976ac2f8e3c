// Stand-in for Universal Image Loader's unlimited disk cache, under the obfuscated name the SDK calls
// (the served UIL jar has other names): keeps each image in a file of the cache directory (or of the reserve
// directory when the first can't be made), named by the file-name generator.
package c.f.a.a.a.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class b_2 {

    private final File cacheDir;
    private final File reserveCacheDir;
    private final c.f.a.a.a.c.b_2 fileNameGenerator;

    public b_2(File cacheDir, File reserveCacheDir, c.f.a.a.a.c.b_2 fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    /** The file that holds (or will hold) the image of this URI. */
    public File get(String imageUri) {
        File dir = cacheDir;
        if (!dir.exists() && !dir.mkdirs() && reserveCacheDir != null
                && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
            dir = reserveCacheDir;
        }
        return new File(dir, fileNameGenerator.a(imageUri));
    }

    /** Stores the stream's bytes as the image of this URI. */
    public boolean save(String imageUri, InputStream imageStream) throws IOException {
        File file = get(imageUri);
        File tmpFile = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = imageStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        boolean saved = tmpFile.renameTo(file);
        if (!saved) {
            tmpFile.delete();
        }
        return saved;
    }
}
