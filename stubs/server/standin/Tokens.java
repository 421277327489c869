// Stand-in helper, not part of the app: signs the tokens that the sign-in stand-in (SignInServer) issues and
// checks them for the other stand-ins. A token is a JWT "header.payload.signature" whose signature is
// base64url(HMAC-SHA256(header.payload)) with the secret in stubs/data/signin/secret.txt; it is valid while
// its "exp" (seconds since the epoch) lies ahead.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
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
        String[] parts = authorizationHeader.substring("Bearer ".length()).trim().split("\\.");
        if (parts.length != 3) {
            return false;
        }
        try {
            byte[] expected = signature(parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII);
            if (!MessageDigest.isEqual(expected, parts[2].getBytes(StandardCharsets.US_ASCII))) {
                return false;
            }
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return payload.has("exp") && payload.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** A signed JWT carrying the given claims. */
    static String sign(JsonObject payload) throws Exception {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        String signed = encode(header.toString()) + "." + encode(payload.toString());
        return signed + "." + signature(signed);
    }

    private static String signature(String signed) throws Exception {
        String secret = new String(Files.readAllBytes(Paths.get(SECRET_FILE)), StandardCharsets.UTF_8).trim();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)));
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
