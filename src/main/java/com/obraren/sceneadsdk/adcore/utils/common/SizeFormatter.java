/*
 * Formats a byte count with 1024-based units, dividing until the value drops below 1024 or the
 * unit reaches TB.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小格式化，如 1.5MB
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * @param size  字节数
     * @param scale 保留的小数位数
     */
    public static String format(long size, int scale) {
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal step = BigDecimal.valueOf(1024);
        int unit = 0;
        while (value.compareTo(step) >= 0 && unit < UNITS.length - 1) {
            // Keeping three extra decimals at each division limits the rounding error carried into
            // later steps.
            value = value.divide(step, scale + 3, RoundingMode.HALF_UP);
            unit++;
        }
        // Byte values never get decimals: format(500, 2) gives 500B, while format(1536, 1) divides
        // once to 1.5 and gives 1.5KB. Negative sizes skip the loop and stay in B.
        return value.setScale(unit == 0 ? 0 : scale, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
    }
}
