/*
 * True only for a non-null string that still has text left after trim().
 */
package com.zenmefen.nacexa.db.Utils;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
