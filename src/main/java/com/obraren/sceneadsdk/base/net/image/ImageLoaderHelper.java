package com.obraren.sceneadsdk.base.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import c.f.a.a.a.b.b_2;

import core.strings.codec.StringDecoder;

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
            .v(true)
            .u(true)
            .build();

    public static DisplayImageOptions getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static void initialize(Context context) {
        final String cacheDir = CommonPaths.CacheLocation.IMAGE_CACHE_DIR;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .u(new b_2(
                        new File(cacheDir), null, new c.f.a.a.a.c.b_2() {
                    @Override
                    public String a(String url) {
                        if (url == null || TextUtils.isEmpty(url)) {
                            return StringDecoder.decode("");
                        }
                        // 根据url最后一段生成缓存文件名
                        Uri uri = Uri.parse(url);
                        String resultstr = uri.getLastPathSegment();
                        if (resultstr != null) {
                            String suffixStr = StorageUtils.getFileSuffix(resultstr);
                            if (suffixStr != null && !suffixStr.equals(resultstr)) {
                                return super.a(url) + StringDecoder.decode("") + resultstr;
                            }
                        }
                        return super.a(url) + StringDecoder.decode("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {

                    @Override
                    protected InputStream g(String imageUri, Object extra) throws IOException {
                        try {
                            return super.g(imageUri, extra);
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
