// Stand-in helper, not part of the app: signs the tokens that the sign-in stand-in (SignInServer) issues and
// checks them for the other stand-ins. A token is a JWT "header.payload.signature" whose signature is
// base64url(HMAC-SHA256(header.payload)) with the secret in stubs/data/signin/secret.txt; it is valid while
// its "exp" (seconds since the epoch) lies ahead.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Tokens {

    private static final String SECRET_FILE = "stubs/data/signin/secret.txt";

    private Tokens() {
    }

    /** True for "Bearer " + a token that SignInServer signed and that has not expired. */
    public static boolean isValid(String authorizationHeader) {
        if (authorizationHeader == null || !authorizationHeader.startsWith("Bearer ")) {
            return false;
        }
        String[] parts = authorizationHeader.substring("Bearer ".length()).split("\\.");
        try {
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return parts.length == 3 && signature(parts[0] + "." + parts[1]).equals(parts[2])
                    && payload.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (RuntimeException notSignedJwt) {
            return false;
        }
    }

    /** A signed JWT carrying the given claims. */
    static String sign(JsonObject payload) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        String signed = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + signature(signed);
    }

    private static String signature(String signed) {
        try {
            String secret = Files.readString(Paths.get(SECRET_FILE)).trim();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return encode(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
