// Stand-in for Google's OAuth 2.0 token server (service-account JWT-bearer grant), the Analytics
// user-deletion API and the IAM calls that disable or enable a service account (the tests use them to have
// the token server refuse the app's account). Service accounts are
// the certificates in stubs/data/google/<client email>.pem; an account's project is the one its
// e-mail names (name@PROJECT.iam.gserviceaccount.com). Access tokens live in memory.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleServer implements HttpHandler {

    public static final String[] HOSTS = {"oauth2.googleapis.com", "www.googleapis.com", "iam.googleapis.com"};

    private static final File ACCOUNTS = new File("stubs/data/google");
    private static final String DELETION_SCOPE = "https://www.googleapis.com/auth/analytics.user.deletion";
    private static final long TOKEN_SECONDS = 3600;
    private static final String ACCOUNT_SUFFIX = ".iam.gserviceaccount.com";

    private final Map<String, Grant> tokens = new ConcurrentHashMap<>();
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();

    private static final class Grant {
        final String account;
        final String scope;
        final long expires;

        Grant(String account, String scope, long expires) {
            this.account = account;
            this.scope = scope;
            this.expires = expires;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/oauth2.googleapis.com/token")) {
                token(exchange);
            } else if (path.equals("/www.googleapis.com/analytics/v3/userDeletion/userDeletionRequests:upsert")) {
                userDeletion(exchange);
            } else if (path.startsWith("/iam.googleapis.com/v1/projects/-/serviceAccounts/")
                    && (path.endsWith(":disable") || path.endsWith(":enable"))) {
                serviceAccountState(exchange, path);
            } else {
                apiError(exchange, 404, "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    /** JWT-bearer grant: the assertion must be signed by a known, enabled service account. */
    private void token(HttpExchange exchange) throws IOException {
        String[] parts = Http.params(Http.body(exchange)).getOrDefault("assertion", "").split("\\.");
        JsonObject claims = parts.length == 3 ? JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        String account = claims.has("iss") ? claims.get("iss").getAsString() : "";
        File certificate = new File(ACCOUNTS, account + ".pem");
        // Only the signature, the iss claim and the disabled set are checked; the grant_type field
        // and the assertion's aud, iat and exp claims are ignored. Google's token server, by
        // contrast, rejects a wrong grant type and an expired or misaddressed assertion.
        if (!certificate.isFile() || !verify(certificate, parts[0] + "." + parts[1], parts[2]) || disabled.contains(account)) {
            JsonObject answer = Http.json("error", "invalid_grant");
            answer.addProperty("error_description", "Invalid JWT Signature, or account disabled: " + account);
            Http.sendJson(exchange, 400, answer);
            return;
        }
        String accessToken = "ya29." + UUID.randomUUID();
        // The scope is stored exactly as the assertion states it and is not checked against any
        // list of known scopes.
        tokens.put(accessToken, new Grant(account, claims.get("scope").getAsString(), Instant.now().getEpochSecond() + TOKEN_SECONDS));
        JsonObject answer = Http.json("access_token", accessToken);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", TOKEN_SECONDS);
        Http.sendJson(exchange, 200, answer);
    }

    /** userDeletionRequests:upsert for the Firebase project that the token's account belongs to. */
    private void userDeletion(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Grant grant = authorization == null ? null : tokens.get(authorization.substring("Bearer ".length()));
        if (grant == null || grant.expires <= Instant.now().getEpochSecond()) {
            apiError(exchange, 401, "Request had invalid authentication credentials.");
            return;
        }
        JsonObject request = JsonParser.parseString(Http.body(exchange)).getAsJsonObject();
        String account = grant.account;
        String project = account.substring(account.indexOf('@') + 1, account.length() - ACCOUNT_SUFFIX.length());
        if (!Arrays.asList(grant.scope.split(" ")).contains(DELETION_SCOPE)
                || !project.equals(request.get("firebaseProjectId").getAsString())) {
            apiError(exchange, 403, "The account may not delete the data of this project.");
            return;
        }
        request.addProperty("deletionRequestTime", Instant.now().toString());
        Http.sendJson(exchange, 200, request);
    }

    /** projects/-/serviceAccounts/EMAIL:disable or :enable, as IAM does. */
    private void serviceAccountState(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String account = name.substring(0, name.lastIndexOf(':'));
        if (!new File(ACCOUNTS, account + ".pem").isFile()) {
            apiError(exchange, 404, "Unknown service account " + account);
            return;
        }
        if (name.endsWith(":disable")) {
            disabled.add(account);
        } else {
            disabled.remove(account);
        }
        Http.sendJson(exchange, 200, new JsonObject());
    }

    private static boolean verify(File certificate, String signed, String signature) throws IOException {
        try (InputStream in = new FileInputStream(certificate)) {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey());
            verifier.update(signed.getBytes(StandardCharsets.US_ASCII));
            return verifier.verify(Base64.getUrlDecoder().decode(signature));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    private static void apiError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = Http.json("message", message);
        error.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        Http.sendJson(exchange, code, answer);
    }
}
