// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Plain reversible request codec (Base64). */
public final class CodecUtil {
    private CodecUtil() {
    }

    /** Standard Base64 (with padding) of the UTF-8 bytes. */
    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** URL-safe Base64 (with padding) of the UTF-8 bytes. */
    public static String encode(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
