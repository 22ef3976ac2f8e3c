/*
 * Attaches an immutable tag to DualIdParams. copyFrom pulls in both IDs through the setters, so
 * empty ones become DEFAULT, and toString puts the tag before the base string.
 */
package com.obraren.sceneadsdk.base.common.params;

import androidx.annotation.NonNull;

import core.strings.codec.StringDecoder;

/**
 * <p>带标签的公参</p>
 */
public class TaggedParams extends DualIdParams {
    private final String tag;

    /**
     * Uses the no-argument base constructor, so the IDs keep its initial values until they are
     * set.
     */
    public TaggedParams(String tag) {
        this.tag = tag;
    }

    public TaggedParams(String tag, DualIdParams dualIdParams) {
        this.tag = tag;
        copyFrom(dualIdParams);
    }

    /**
     * 业务Tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @return 业务tag的值
     */
    public String getTagValue() {
        return tag;
    }

    public void copyFrom(DualIdParams dualIdParams) {
        // A null source leaves the current IDs untouched.
        if (dualIdParams != null) {
            setFirstId(dualIdParams.getFirstId());
            setSecondId(dualIdParams.getSecondId());
        }
    }

    @NonNull
    @Override
    public String toString() {
        String baseString = super.toString();
        String partString = StringDecoder.decode("") + tag + StringDecoder.decode("") + baseString;
        return partString;
    }
}
