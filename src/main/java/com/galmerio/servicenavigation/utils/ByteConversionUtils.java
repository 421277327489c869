package com.galmerio.servicenavigation.utils;

/**
 * Character width conversions for typed serial numbers.
 */
public final class ByteConversionUtils {

    /**
     * Turns full-width ASCII forms (U+FF01 to U+FF5E) into their ASCII characters and the
     * ideographic space (U+3000) into a space; other characters are kept.
     */
    public static String FullWidthConversion(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\uFF01' && c <= '\uFF5E') {
                result.append((char) (c - 0xFEE0));
            } else if (c == '\u3000') {
                result.append(' ');
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
