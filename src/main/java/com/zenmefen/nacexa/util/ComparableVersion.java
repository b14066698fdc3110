/*
 * Splits the version once in the constructor, on dots and hyphens, and compareTo compares the
 * parts in pairs. The shorter version is padded with "0" parts, and the first part that differs
 * decides the order.
 */
package com.zenmefen.nacexa.util;

/**
 * Orders dotted version strings part by part: "1.33.1" > "1.33.0" and "1.33" == "1.33.0". Numbers
 * compare by value and rank above text, so "1.33.0-beta" < "1.33.0".
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    private final String[] parts;

    public ComparableVersion(String version) {
        parts = version.trim().split("[.\\-]");
    }

    @Override
    public int compareTo(ComparableVersion other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            String a = i < parts.length ? parts[i] : "0";
            String b = i < other.parts.length ? other.parts[i] : "0";
            boolean aNumber = a.matches("\\d+");
            boolean bNumber = b.matches("\\d+");
            int result;
            if (aNumber && bNumber) {
                // Parsed as long so that numeric parts compare by value: "10" is above "9", where
                // comparing the strings would give the reverse.
                result = Long.compare(Long.parseLong(a), Long.parseLong(b));
            } else if (aNumber != bNumber) {
                result = aNumber ? 1 : -1;
            } else {
                // Two text parts compare with String.compareTo, which is case-sensitive.
                result = a.compareTo(b);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
