/*
 * Records the timestamps of one HTTP call's phases as SystemClock.elapsedRealtime() milliseconds,
 * a clock that keeps counting through deep sleep and ignores wall-clock changes, so the difference
 * of two fields is a duration. Each mark method overwrites exactly one field with the current
 * reading, and this class only writes the fields, never reads them.
 */
package com.obraren.sceneadsdk.base.net.metrics;

import android.os.SystemClock;

public class CallTiming {
    /**
     * Every field stays at the long default 0 until its mark method runs, so a 0 means that phase
     * was never stamped for this instance.
     */
    private long callStartTime;
    /**
     * Paired start/end fields give a phase length by subtraction: markDnsStart at 1000 and
     * markDnsEnd at 1042 leave dnsEndTime - dnsStartTime = 42 ms.
     */
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long secureConnectStartTime;
    private long secureConnectEndTime;
    private long connectEndTime;
    private long requestHeadersStartTime;
    private long requestHeadersEndTime;
    private long requestBodyStartTime;
    private long requestBodyEndTime;
    private long responseHeadersStartTime;
    private long responseHeadersEndTime;
    private long responseBodyStartTime;
    private long responseBodyEndTime;
    private long callEndTime;
    /**
     * Kept apart from callEndTime; nothing here stops both from being set on the same instance.
     */
    private long callFailedTime;

    /**
     * Calling a mark method again replaces the earlier reading, so for a phase that happens more
     * than once only the last occurrence is kept.
     */
    public void markCallEnd() {
        this.callEndTime = SystemClock.elapsedRealtime();
    }

    public void markCallFailed() {
        this.callFailedTime = SystemClock.elapsedRealtime();
    }

    public void markCallStart() {
        this.callStartTime = SystemClock.elapsedRealtime();
    }

    public void markConnectEnd() {
        this.connectEndTime = SystemClock.elapsedRealtime();
    }

    public void markConnectStart() {
        this.connectStartTime = SystemClock.elapsedRealtime();
    }

    public void markDnsEnd() {
        this.dnsEndTime = SystemClock.elapsedRealtime();
    }

    public void markDnsStart() {
        this.dnsStartTime = SystemClock.elapsedRealtime();
    }

    public void markRequestBodyEnd() {
        this.requestBodyEndTime = SystemClock.elapsedRealtime();
    }

    public void markRequestBodyStart() {
        this.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    public void markRequestHeadersEnd() {
        this.requestHeadersEndTime = SystemClock.elapsedRealtime();
    }

    public void markRequestHeadersStart() {
        this.requestHeadersStartTime = SystemClock.elapsedRealtime();
    }

    public void markResponseBodyEnd() {
        this.responseBodyEndTime = SystemClock.elapsedRealtime();
    }

    public void markResponseBodyStart() {
        this.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    public void markResponseHeadersEnd() {
        this.responseHeadersEndTime = SystemClock.elapsedRealtime();
    }

    public void markResponseHeadersStart() {
        this.responseHeadersStartTime = SystemClock.elapsedRealtime();
    }

    public void markSecureConnectEnd() {
        this.secureConnectEndTime = SystemClock.elapsedRealtime();
    }

    public void markSecureConnectStart() {
        this.secureConnectStartTime = SystemClock.elapsedRealtime();
    }
}
