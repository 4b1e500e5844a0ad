/*
 * Treats null, empty and whitespace-only strings as blank; for example, "  " is blank after
 * trim().
 */
package com.prisario.applock;

public final class StringUtils {
    public static final boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
