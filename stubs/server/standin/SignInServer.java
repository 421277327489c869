// Stand-in for the sign-in services, not part of the app: the KFS region servers and the partner portal
// (user name and password sign-in, as the app's LoginController sends it) and the KDC group's ADFS
// (OAuth2 authorization code: authorize page and token endpoint, as KDCLoginController and KdcLoginActivity
// use them). Users come from stubs/data/signin/users.txt; tokens are signed by standin.Tokens.
//   POST /<kfs host>/auth, POST /portal.servicenav.example/eureka0i/auth
//        form username, password -> 200 {"access_token","token_type","expires_in","id_token"};
//        unknown user or wrong password -> 401; missing field or not a form -> 400
//   GET  /sts.servicenav.example/adfs/oauth2/authorize/?client_id&response_type=code&redirect_uri&state&nonce
//        [&UserName] -> login page (input userNameInput, passwordInput) that posts back to the same URL;
//        POST with UserName, Password -> 302 to redirect_uri?code=...&state=<state given>, else 401 + page
//   POST /sts.servicenav.example/adfs/oauth2/token/ form grant_type=authorization_code, code, client_id,
//        redirect_uri -> {"access_token","token_type","expires_in","id_token"}; id_token claims: sub, nonce
//        (the one given at authorize), kdccompany (if the user has one), iat, exp; bad code -> 400
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignInServer implements HttpHandler {

    public static final String[] HOSTS = {"fs.example", "fs-eu.example", "fs-us.example",
            "portal.servicenav.example", "sts.servicenav.example"};

    private static final String USERS_FILE = "stubs/data/signin/users.txt";
    private static final String ADFS = "sts.servicenav.example";
    private static final String PARTNER = "portal.servicenav.example";
    private static final long TOKEN_SECONDS = 3600;
    private static final long CODE_MILLIS = 5 * 60 * 1000;

    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** What an authorization code stands for until the token endpoint redeems it. */
    private static final class Grant {
        final String[] user;
        final String nonce;
        final String clientId;
        final String redirectUri;
        final long issued = System.currentTimeMillis();

        Grant(String[] user, String nonce, String clientId, String redirectUri) {
            this.user = user;
            this.nonce = nonce;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = path.split("/")[1];
            String rest = path.substring(host.length() + 1).replaceAll("/+$", "");
            if (host.equals(ADFS) && rest.equals("/adfs/oauth2/authorize")) {
                authorize(exchange);
            } else if (host.equals(ADFS) && rest.equals("/adfs/oauth2/token")) {
                token(exchange);
            } else if (host.equals(PARTNER) ? rest.equals("/eureka0i/auth") : !host.equals(ADFS) && rest.equals("/auth")) {
                passwordSignIn(exchange, host);
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Internal error: " + e);
        } finally {
            exchange.close();
        }
    }

    private void passwordSignIn(HttpExchange exchange, String host) throws Exception {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> form = form(exchange);
        if (form == null || isEmpty(form.get("username")) || isEmpty(form.get("password"))) {
            send(exchange, 400, "application/json", error("invalid_request"));
            return;
        }
        String[] user = user(host, form.get("username"), form.get("password"));
        if (user == null) {
            send(exchange, 401, "application/json", error("invalid_grant"));
            return;
        }
        send(exchange, 200, "application/json", tokens(user, null, host, "https://" + host));
    }

    private void authorize(HttpExchange exchange) throws Exception {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (!"code".equals(query.get("response_type")) || isEmpty(query.get("client_id"))
                || isEmpty(query.get("redirect_uri"))) {
            send(exchange, 400, "text/plain", "response_type=code, client_id and redirect_uri are required");
            return;
        }
        if (exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, "text/html", page(query.get("UserName"), ""));
            return;
        }
        Map<String, String> form = form(exchange);
        if (!exchange.getRequestMethod().equals("POST") || form == null) {
            send(exchange, 400, "text/plain", "GET, or POST of the login form");
            return;
        }
        String[] user = user(ADFS, form.get("UserName"), form.get("Password"));
        if (user == null) {
            send(exchange, 401, "text/html", page(form.get("UserName"), "Incorrect user ID or password."));
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder code = new StringBuilder();
        for (byte b : bytes) {
            code.append(String.format("%02x", b));
        }
        codes.put(code.toString(), new Grant(user, query.get("nonce"), query.get("client_id"), query.get("redirect_uri")));
        String redirect = query.get("redirect_uri");
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), "UTF-8") : "");
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/plain", "");
    }

    private void token(HttpExchange exchange) throws Exception {
        Map<String, String> form = exchange.getRequestMethod().equals("POST") ? form(exchange) : null;
        if (form == null || !"authorization_code".equals(form.get("grant_type"))) {
            send(exchange, 400, "application/json", error(form == null ? "invalid_request" : "unsupported_grant_type"));
            return;
        }
        Grant grant = isEmpty(form.get("code")) ? null : codes.remove(form.get("code"));
        if (grant == null || System.currentTimeMillis() - grant.issued > CODE_MILLIS
                || !grant.clientId.equals(form.get("client_id")) || !grant.redirectUri.equals(form.get("redirect_uri"))) {
            send(exchange, 400, "application/json", error("invalid_grant"));
            return;
        }
        send(exchange, 200, "application/json", tokens(grant.user, grant.nonce, grant.clientId, "https://" + ADFS + "/adfs"));
    }

    /** The token answer: an access token and an ID token, both signed JWTs. */
    private static String tokens(String[] user, String nonce, String audience, String issuer) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer);
        claims.addProperty("aud", audience);
        claims.addProperty("sub", user[1]);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        JsonObject idClaims = claims.deepCopy();
        if (nonce != null) {
            idClaims.addProperty("nonce", nonce);
        }
        if (user.length > 3) {
            idClaims.addProperty("kdccompany", user[3]);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", Tokens.sign(claims));
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", TOKEN_SECONDS);
        answer.addProperty("id_token", Tokens.sign(idClaims));
        return answer.toString();
    }

    /** The users.txt line of this user at this host when the password matches, else null. */
    private static String[] user(String host, String name, String password) throws IOException {
        if (isEmpty(name) || password == null) {
            return null;
        }
        List<String> lines = Files.readAllLines(Paths.get(USERS_FILE), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.trim().split("\\s+");
            if (!line.trim().startsWith("#") && fields.length >= 3 && fields[0].equals(host)
                    && fields[1].equalsIgnoreCase(name) && fields[2].equals(password)) {
                return fields;
            }
        }
        return null;
    }

    private static String page(String userName, String message) {
        return "<!DOCTYPE html><html><head><title>Sign in</title></head><body>"
                + "<form method=\"post\" action=\"\">"
                + "<p>" + escape(message) + "</p>"
                + "<input id=\"userNameInput\" name=\"UserName\" type=\"email\" placeholder=\"someone@example.com\" value=\""
                + escape(userName == null ? "" : userName) + "\">"
                + "<input id=\"passwordInput\" name=\"Password\" type=\"password\" placeholder=\"Password\">"
                + "<input id=\"submitButton\" type=\"submit\" value=\"Sign in\">"
                + "</form></body></html>";
    }

    /** The form fields of an application/x-www-form-urlencoded body, or null for another body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            return null;
        }
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static String error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        return error.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
