/*
 * Formats epoch milliseconds as text with a SimpleDateFormat pattern. Because SimpleDateFormat is
 * not thread-safe, each pattern maps to a ThreadLocal, and every thread gets its own formatter. A
 * synchronized lookup guards the shared pattern map. Any failure, from a bad pattern or a
 * formatting error, comes back as an empty string instead of an exception.
 */
package com.obraren.sceneadsdk.sensorsdata.f;

import android.text.TextUtils;

import app.strings.codec.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtils {
    public static final String DATE_FORMAT = StringDecoder.decode("");

    public static final String DEFAULT_PATTERN = StringDecoder.decode("");

    /**
     * Keyed by pattern only, with no locale in the key. The locale captured when a pattern's
     * ThreadLocal is first created is the one every thread later uses for that pattern.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatterCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static String format(long date, String pattern) {
        if (TextUtils.isEmpty(
                pattern)) {
            // A null or empty pattern falls back to DEFAULT_PATTERN.
            pattern = DEFAULT_PATTERN;
        }

        final Locale locale = Locale.getDefault();

        final SimpleDateFormat sdf = getFormatter(pattern, locale);
        // A null formatter means the pattern could not be compiled, so an empty string is
        // returned.
        if (sdf == null)
            return "";
        try {
            // format(Object) accepts the boxed long as milliseconds since the epoch. An
            // IllegalArgumentException thrown during formatting also produces an empty string.
            return sdf.format(date);
        } catch (final IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by all threads.
     */
    private static synchronized SimpleDateFormat getFormatter(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> formatterThreadLocal = formatterCache.get(pattern);

        if (formatterThreadLocal == null) {
            formatterThreadLocal = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat sdf = null;
                    try {
                        // A pattern SimpleDateFormat rejects throws here. The exception is
                        // swallowed, leaving the formatter null.
                        sdf = locale == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
                    } catch (final Exception e) {
                    }
                    return sdf;
                }
            };
            // The entry is cached only if this thread's formatter was built. An invalid pattern is
            // therefore never cached and is tried again on every call.
            if (formatterThreadLocal.get() != null)
                formatterCache.put(pattern, formatterThreadLocal);
        }
        // On a thread other than the one that created the entry, this get runs initialValue to
        // build that thread's own formatter.
        return formatterThreadLocal.get();
    }
}
