/*
 * Configures Universal Image Loader for the app. DEFAULT_OPTIONS turns on memory and disk caching
 * for callers to reuse. initialize installs a disk cache with no size limit in the common image
 * cache directory, using its own file naming and a stock network downloader, and then creates that
 * directory. ImageLoader has to be initialized this way before it displays images.
 */
package com.obraren.sceneadsdk.base.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import core.strings.codec.StringDecoder;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obraren.sceneadsdk.base.common.CommonPaths;
import com.obraren.sceneadsdk.base.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载的一些帮助方法，方便外部使用
 */
public class ImageLoaderHelper {

    private static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static void initialize(Context context) {
        final String cacheDir = CommonPaths.CacheLocation.IMAGE_CACHE_DIR;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(
                        new File(cacheDir), null, new HashCodeFileNameGenerator() {
                    @Override
                    public String generate(String url) {
                        // All null and empty URLs share one fixed file name.
                        if (url == null || TextUtils.isEmpty(url)) {
                            return StringDecoder.decode("");
                        }
                        // 根据url最后一段生成缓存文件名
                        Uri uri = Uri.parse(url);
                        // When the URL has a last path segment and getFileSuffix returns a
                        // non-null value other than the whole segment, the name is the URL's hash
                        // code (from HashCodeFileNameGenerator), a fixed separator and the
                        // segment. Otherwise, including URLs with no path segment, the name is the
                        // hash code with a fixed ending.
                        String resultstr = uri.getLastPathSegment();
                        if (resultstr != null) {
                            String suffixStr = StorageUtils.getFileSuffix(resultstr);
                            if (suffixStr != null && !suffixStr.equals(resultstr)) {
                                return super.generate(url) + StringDecoder.decode("") + resultstr;
                            }
                        }
                        return super.generate(url) + StringDecoder.decode("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {

                    // Defers to the stock network fetch, and any IOException reaches the loader
                    // unchanged.
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        try {
                            return super.getStreamFromNetwork(imageUri, extra);
                        } catch (IOException e) {
                            throw e;
                        }
                    }
                })
                .build();

        ImageLoader.getInstance().init(config);
        StorageUtils.createDirs(cacheDir);
    }

}
