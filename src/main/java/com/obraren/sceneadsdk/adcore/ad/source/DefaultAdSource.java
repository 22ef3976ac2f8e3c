/*
 * A built-in source whose platform id is a constant computed once, when the class loads.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import codec.guard.strings.StringDecoder;

/**
 * 默认广告源，SDK自带，无需任何key
 */
public class DefaultAdSource extends AdSource {

    /**
     * 与SourceManager登记默认广告源时用的平台标识一致
     */
    private static final String SOURCE_TYPE = StringDecoder.decode("");

    @Override
    public String getSourceType() {
        return SOURCE_TYPE;
    }
}
