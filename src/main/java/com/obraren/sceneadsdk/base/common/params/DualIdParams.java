/*
 * Holds two string IDs and carries them between components through Parcelable. The two-argument
 * constructor, the copy constructor and both setters replace a null or empty ID with DEFAULT. The
 * no-argument and Parcel constructors assign their values directly, without that substitution.
 * toString joins both IDs between decoded labels.
 */
package com.obraren.sceneadsdk.base.common.params;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.strings.codec.StringDecoder;

/**
 * 包括两个id的公参
 */
public class DualIdParams implements Parcelable {

    private String firstId;
    private String secondId;

    /**
     * id默认值
     */
    public static final String DEFAULT = StringDecoder.decode("");

    public DualIdParams() {
        firstId = StringDecoder.decode("");
        secondId = StringDecoder.decode("");
    }

    /**
     * Runs at the end of the two-argument and copy constructors, so neither ID is null or empty
     * after them.
     */
    private void fillDefaults() {
        if (TextUtils.isEmpty(firstId)) {
            firstId = DEFAULT;
        }

        if (TextUtils.isEmpty(secondId)) {
            secondId = DEFAULT;
        }
    }

    public DualIdParams(String firstId, String secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
        fillDefaults();
    }

    /**
     * Copies through the getters; a null other throws NullPointerException.
     */
    public DualIdParams(DualIdParams other) {
        this.firstId = other.getFirstId();
        this.secondId = other.getSecondId();
        fillDefaults();
    }

    /**
     * Reads in the order writeToParcel writes, firstId and then secondId. An ID written as null
     * reads back as null here, because fillDefaults is not called.
     */
    protected DualIdParams(Parcel in) {
        firstId = in.readString();
        secondId = in.readString();
    }

    public static final Creator<DualIdParams> CREATOR = new Creator<DualIdParams>() {
        @Override
        public DualIdParams createFromParcel(Parcel in) {
            return new DualIdParams(in);
        }

        @Override
        public DualIdParams[] newArray(int size) {
            return new DualIdParams[size];
        }
    };

    public String getFirstId() {
        return firstId;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
        // Assigns first, then overwrites with DEFAULT when the new value is null or empty; for
        // example, setFirstId("") stores DEFAULT.
        if (TextUtils.isEmpty(firstId)) {
            this.firstId = DEFAULT;
        }
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
        if (TextUtils.isEmpty(secondId)) {
            this.secondId = DEFAULT;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""))
                .append(firstId)
                .append(StringDecoder.decode(""))
                .append(secondId);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstId);
        dest.writeString(secondId);
    }
}
