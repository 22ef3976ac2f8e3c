/*
 * Process-wide set of package names held by an eagerly created singleton; the synchronized set
 * lets add run from any thread, and duplicate names collapse into one entry.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 记录通过SDK下载的应用包名
 */
public class DownloadRegistry {

    private static final DownloadRegistry instance = new DownloadRegistry();

    private final Set<String> packageNames = Collections.synchronizedSet(new HashSet<>());

    private DownloadRegistry() {
    }

    public static DownloadRegistry getInstance() {
        return instance;
    }

    public void add(String packageName) {
        packageNames.add(packageName);
    }
}
