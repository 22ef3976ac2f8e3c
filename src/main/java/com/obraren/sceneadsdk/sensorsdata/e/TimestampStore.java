/*
 * Stores a "last time" timestamp in preferences and keeps a copy in memory. getLastTime re-reads
 * the stored value only when the cached copy is more than 30 seconds old.
 */
package com.obraren.sceneadsdk.sensorsdata.e;

import app.strings.codec.StringDecoder;
import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.base.utils.prefs.PrefStore;

public class TimestampStore {

    private final PrefStore preferences;

    /**
     * In-memory copy of the timestamp, starting at 0 so that the first getLastTime call always
     * reads from preferences.
     */
    private long lastTime;

    public TimestampStore() {
        preferences = new PrefStore(AdCoreConfig.getContext(), StringDecoder.decode(""));
        lastTime = 0l;
    }

    /**
     * 设置上一次的时间
     *
     * @param time 要保存的时间
     */
    public void setLastTime(long time) {
        preferences.putLong(StringDecoder.decode(""), time);
        // The value is written to preferences first and then cached, so a later read within 30
        // seconds returns this value without touching storage.
        lastTime = time;
    }



    /**
     * 获得上一次的时间
     *
     * @return 上一次的时间
     */
    public long getLastTime() {
        long oldTime = 30000L;
        long nowTime = System.currentTimeMillis();
        // 返回差值不大于 30 秒则认为没有超时
        if (nowTime - lastTime > oldTime) {
            // Example: if lastTime is 0, then now minus 0 is greater than 30000, so the value is
            // reloaded. If the reloaded value is still more than 30 seconds old, every later call
            // reads preferences again.
            lastTime = preferences.getLong(StringDecoder.decode(""));
        }
        return lastTime;
    }

    public long getTimeout() {

        // Matches the 30000 ms threshold used in getLastTime, but the two values are written
        // separately, so changing one does not change the other.
        return 30000;
    }

}
