/*
 * Routes timing marks, keyed by request URL, to a CallTiming held in one static map shared by all
 * callers. Each static mark method looks the URL up and forwards to the CallTiming method of the
 * same name. A URL with no entry turns the call into a no-op. Because HashMap accepts a null key,
 * a null URL is also a no-op rather than an error. This class only reads the map, so a CallTiming
 * must already be stored under a URL for any mark on that URL to be recorded.
 */
package com.obraren.sceneadsdk.base.net.metrics;

import java.util.HashMap;
import java.util.Map;

public class CallTimingRegistry {
    /**
     * Keyed by the exact URL string, so there is one entry per distinct URL. Two calls to the same
     * URL update the same CallTiming, and the later mark overwrites the earlier. URLs that differ
     * only in their query string get separate entries.
     */
    private static Map<String, CallTiming> timings = new HashMap<>();

    /**
     * Every method below follows the same steps: get, null check, forward. The null check is what
     * makes an unregistered URL a silent no-op instead of a NullPointerException.
     */
    public static void markCallEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markCallEnd();
        }
    }

    public static void markCallFailed(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markCallFailed();
        }
    }

    /**
     * Does not create an entry. It only stamps an existing one, so a call whose URL is absent from
     * the map leaves no timing anywhere.
     */
    public static void markCallStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markCallStart();
        }
    }

    public static void markConnectEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markConnectEnd();
        }
    }

    public static void markConnectStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markConnectStart();
        }
    }

    public static void markDnsEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markDnsEnd();
        }
    }

    public static void markDnsStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markDnsStart();
        }
    }

    public static void markRequestBodyEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markRequestBodyEnd();
        }
    }

    public static void markRequestBodyStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markRequestBodyStart();
        }
    }

    public static void markRequestHeadersEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markRequestHeadersEnd();
        }
    }

    public static void markRequestHeadersStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markRequestHeadersStart();
        }
    }

    public static void markResponseBodyEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markResponseBodyEnd();
        }
    }

    public static void markResponseBodyStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markResponseBodyStart();
        }
    }

    public static void markResponseHeadersEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markResponseHeadersEnd();
        }
    }

    public static void markResponseHeadersStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markResponseHeadersStart();
        }
    }

    public static void markSecureConnectEnd(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markSecureConnectEnd();
        }
    }

    public static void markSecureConnectStart(String uri) {
        CallTiming timing = timings.get(uri);
        if (timing != null) {
            timing.markSecureConnectStart();
        }
    }
}
