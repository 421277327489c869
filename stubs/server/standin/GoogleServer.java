// Stand-in for Google's OAuth 2.0 token server (service-account JWT-bearer grant), the Analytics
// user-deletion API and the IAM calls that disable or enable a service account. Service accounts are
// the certificates in stubs/data/google/<client email>.pem; an account's project is the one its
// e-mail names (name@PROJECT.iam.gserviceaccount.com). Access tokens live in memory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleServer implements HttpHandler {

    public static final String[] HOSTS = {"oauth2.googleapis.com", "www.googleapis.com", "iam.googleapis.com"};

    private static final File ACCOUNTS = new File("stubs/data/google");
    private static final String JWT_BEARER = "urn:ietf:params:oauth:grant-type:jwt-bearer";
    private static final String DELETION_SCOPE = "https://www.googleapis.com/auth/analytics.user.deletion";
    private static final long TOKEN_SECONDS = 3600;
    private static final String ACCOUNT_SUFFIX = ".iam.gserviceaccount.com";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> tokens = new ConcurrentHashMap<>();
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();

    private static final class Grant {
        final String account;
        final List<String> scopes;
        final long expires;

        Grant(String account, List<String> scopes, long expires) {
            this.account = account;
            this.scopes = scopes;
            this.expires = expires;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                apiError(exchange, 405, "Method not allowed");
            } else if (path.equals("/oauth2.googleapis.com/token")) {
                token(exchange);
            } else if (path.equals("/www.googleapis.com/analytics/v3/userDeletion/userDeletionRequests:upsert")) {
                userDeletion(exchange);
            } else if (path.startsWith("/iam.googleapis.com/v1/projects/")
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
        Map<String, String> form = form(read(exchange));
        if (!JWT_BEARER.equals(form.get("grant_type"))) {
            tokenError(exchange, "unsupported_grant_type", "Invalid grant_type: " + form.get("grant_type"));
            return;
        }
        String assertion = form.get("assertion");
        String[] parts = assertion == null ? new String[0] : assertion.split("\\.");
        if (parts.length != 3) {
            tokenError(exchange, "invalid_request", "Missing or malformed assertion");
            return;
        }
        JsonObject header;
        JsonObject claims;
        try {
            header = json(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8));
            claims = json(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            tokenError(exchange, "invalid_request", "Assertion is not a JWT");
            return;
        }
        String account = text(claims, "iss");
        File certificate = account == null ? null : new File(ACCOUNTS, account + ".pem");
        if (certificate == null || !account.endsWith(ACCOUNT_SUFFIX) || !certificate.isFile()) {
            tokenError(exchange, "invalid_grant", "Invalid JWT Signature.");
            return;
        }
        if (!"RS256".equals(text(header, "alg")) || !verify(certificate, parts[0] + "." + parts[1], parts[2])) {
            tokenError(exchange, "invalid_grant", "Invalid JWT Signature.");
            return;
        }
        String audience = text(claims, "aud");
        String here = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
        if (!"https://oauth2.googleapis.com/token".equals(audience) && !here.equals(audience)) {
            tokenError(exchange, "invalid_grant", "Invalid JWT: aud " + audience);
            return;
        }
        long now = Instant.now().getEpochSecond();
        long issued = claims.has("iat") ? claims.get("iat").getAsLong() : 0;
        long expires = claims.has("exp") ? claims.get("exp").getAsLong() : 0;
        if (issued > now + 60 || expires <= now || expires - issued > TOKEN_SECONDS) {
            tokenError(exchange, "invalid_grant", "Invalid JWT: Token must be a short-lived token (60 minutes) and in a reasonable timeframe.");
            return;
        }
        String scope = text(claims, "scope");
        if (scope == null || scope.trim().isEmpty()) {
            tokenError(exchange, "invalid_scope", "Empty or missing scope not allowed.");
            return;
        }
        if (disabled.contains(account)) {
            tokenError(exchange, "invalid_grant", "Account disabled: " + account);
            return;
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String accessToken = "ya29." + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(accessToken, new Grant(account, Arrays.asList(scope.trim().split("\\s+")), now + TOKEN_SECONDS));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", TOKEN_SECONDS);
        send(exchange, 200, answer);
    }

    /** userDeletionRequests:upsert for a Firebase project that the token's account belongs to. */
    private void userDeletion(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Grant grant = authorization != null && authorization.startsWith("Bearer ")
                ? tokens.get(authorization.substring("Bearer ".length())) : null;
        if (grant == null || grant.expires <= Instant.now().getEpochSecond()) {
            apiError(exchange, 401, "Request had invalid authentication credentials.");
            return;
        }
        if (!grant.scopes.contains(DELETION_SCOPE)) {
            apiError(exchange, 403, "Request had insufficient authentication scopes.");
            return;
        }
        JsonObject request;
        try {
            request = json(read(exchange));
        } catch (RuntimeException e) {
            apiError(exchange, 400, "Invalid JSON payload received.");
            return;
        }
        JsonObject id = request.has("id") && request.get("id").isJsonObject() ? request.getAsJsonObject("id") : null;
        String type = id == null ? null : text(id, "type");
        String userId = id == null ? null : text(id, "userId");
        String project = text(request, "firebaseProjectId");
        if (!"analytics#userDeletionRequest".equals(text(request, "kind"))
                || !Arrays.asList("CLIENT_ID", "USER_ID", "APP_INSTANCE_ID").contains(type)
                || userId == null || userId.isEmpty()
                || (project == null) == (text(request, "webPropertyId") == null)) {
            apiError(exchange, 400, "Invalid user deletion request.");
            return;
        }
        if (project != null && !project.equals(projectOf(grant.account))) {
            apiError(exchange, 403, "User does not have sufficient permissions for this property.");
            return;
        }
        request.addProperty("deletionRequestTime", Instant.now().toString());
        send(exchange, 200, request);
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
        send(exchange, 200, new JsonObject());
    }

    private static String projectOf(String account) {
        return account.substring(account.indexOf('@') + 1, account.length() - ACCOUNT_SUFFIX.length());
    }

    private static boolean verify(File certificate, String signed, String signature) {
        try (InputStream in = new FileInputStream(certificate)) {
            PublicKey key = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(signed.getBytes(StandardCharsets.US_ASCII));
            return verifier.verify(Base64.getUrlDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void tokenError(HttpExchange exchange, String error, String description) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        send(exchange, 400, answer);
    }

    private static void apiError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, code, answer);
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
