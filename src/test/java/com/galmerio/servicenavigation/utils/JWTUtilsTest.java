package com.galmerio.servicenavigation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmerio.servicenavigation.model.json.UserServerInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ID token claims that the KDC sign-in reads (KDCLoginController.getUserLoginInfo). */
@RunWith(RobolectricTestRunner.class)
public class JWTUtilsTest {

    private static String token(String payloadJson) {
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        return url.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + url.encodeToString(payloadJson.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
    }

    @Test
    public void claimsOfTheIdTokenAreRead() throws Exception {
        // base64url with '-' and no padding, and a non-ASCII character
        String idToken = token("{\"nonce\":\"n-42\",\"kdccompany\":\"Galmerio Ltd ~\u00e4\",\"exp\":1900000000,\"upn\":\"tech?>@kdc.example\"}");
        UserServerInfo info = GsonDataUtils.getUserServerInfo(new JSONObject(JWTUtils.decoded(idToken)));
        assertEquals("n-42", info.getNonce());
        assertEquals("Galmerio Ltd ~\u00e4", info.getKdccompany());
        assertEquals(1900000000L, info.getExp());

        // no company claim: the sign-in stores the user as not a company member
        info = GsonDataUtils.getUserServerInfo(new JSONObject(JWTUtils.decoded(token("{\"nonce\":\"n\",\"exp\":1}"))));
        assertNull(info.getKdccompany());
    }
}
