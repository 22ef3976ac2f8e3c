// Stand-in for MMKV (com.tencent:mmkv), the key-value store, whose real library needs native code.
// Only the members the SDK calls; each id keeps its string pairs in a properties file under files/mmkv.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Every encode rewrites the id's whole file through Properties.store, unlike MMKV, which appends
 * changes to a memory-mapped file in native code; instances are cached per id until initialize
 * names another folder.
 */
public class MMKV {

    private static File rootDir;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final File file;
    private final Properties pairs = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                pairs.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.equals(rootDir)) {
            rootDir = dir;
            INSTANCES.clear();
        }
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV mmkv = INSTANCES.get(mmapID);
        if (mmkv == null) {
            mmkv = new MMKV(new File(rootDir, mmapID + ".properties"));
            INSTANCES.put(mmapID, mmkv);
        }
        return mmkv;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return pairs.getProperty(key, defaultValue);
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            pairs.remove(key);
        } else {
            pairs.setProperty(key, value);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            pairs.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
