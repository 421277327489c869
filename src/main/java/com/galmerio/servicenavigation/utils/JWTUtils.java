package com.galmerio.servicenavigation.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON Web Token "header.payload.signature". The signature is not checked here.
 */
public final class JWTUtils {

    /**
     * Returns the payload as JSON text: the second part, base64url-decoded as UTF-8. A token
     * without a payload part throws.
     */
    public static String decoded(String jwt) throws Exception {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(payload, StandardCharsets.UTF_8);
    }
}
