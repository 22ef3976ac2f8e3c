// Stand-in for Universal Image Loader's BaseImageDownloader, under the obfuscated member name the SDK
// overrides (the served UIL jar has other names): g(uri, extra) opens the URI (http/https, file, content, assets).
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseImageDownloader {

    private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;
    private static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000;

    private static final String ASSETS_PREFIX = "assets://";

    private final Context context;

    public BaseImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    protected InputStream g(String imageUri, Object extra) throws IOException {
        String scheme = imageUri == null ? null : Uri.parse(imageUri).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUri).openConnection();
            connection.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_HTTP_READ_TIMEOUT);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("Image request failed with response code " + code);
            }
            return new BufferedInputStream(connection.getInputStream());
        } else if ("file".equals(scheme)) {
            return new BufferedInputStream(new FileInputStream(Uri.parse(imageUri).getPath()));
        } else if ("content".equals(scheme)) {
            return context.getContentResolver().openInputStream(Uri.parse(imageUri));
        } else if (imageUri != null && imageUri.startsWith(ASSETS_PREFIX)) {
            return context.getAssets().open(imageUri.substring(ASSETS_PREFIX.length()));
        }
        throw new IOException("Unsupported image URI: " + imageUri);
    }
}
