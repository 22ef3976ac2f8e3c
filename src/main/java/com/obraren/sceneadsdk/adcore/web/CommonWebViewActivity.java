/*
 * Shows a single page in a WebView, taking the link from an intent extra whose key comes from
 * StringDecoder. A missing or empty link finishes the activity before any layout is set, which
 * leaves webView null. That is why back handling and onDestroy check it for null.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obraren.sceneadsdk.R;

import text.secure.codec.StringDecoder;

/**
 * 通用网页：在WebView中打开跳转传入的链接
 */
public class CommonWebViewActivity extends Activity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(StringDecoder.decode(""));
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.sceneadsdk_web_view_activity);
        webView = findViewById(R.id.sceneadsdk_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
