package com.obraren.sceneadsdk.adcore.web;

/**
 * 样式1的通用网页：同CommonWebViewActivity，无标题栏全屏显示（见AndroidManifest中的主题）
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
