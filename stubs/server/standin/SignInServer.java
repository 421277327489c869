// Stand-in for the sign-in services, not part of the app: the KFS region servers and the partner portal
// (user name and password sign-in, as the app's LoginController sends it) and the KDC group's ADFS
// (OAuth2 authorization code: authorize page and token endpoint, as KDCLoginController and KdcLoginActivity
// use them). Users come from stubs/data/signin/users.txt; tokens are signed by standin.Tokens.
//   POST /<kfs host>/auth, POST /portal.servicenav.example/eureka0i/auth
//        form username, password -> 200 {"access_token", "id_token"}; unknown user or wrong password -> 401
//   GET  /sts.servicenav.example/adfs/oauth2/authorize/?client_id&response_type=code&redirect_uri&state&nonce
//        [&UserName] -> login page (input userNameInput, passwordInput) that posts back to the same URL;
//        POST with UserName, Password -> 302 to redirect_uri?code=...&state=<state given>, else 401 + page
//   POST /sts.servicenav.example/adfs/oauth2/token/ form grant_type=authorization_code, code, client_id,
//        redirect_uri -> {"access_token", "id_token"}, a code once only, else 400
// A token's claims: sub (the user), nonce (the one given at authorize), kdccompany (if the user has one), exp.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInServer implements HttpHandler {

    public static final String[] HOSTS = {"fs.example", "fs-eu.example", "fs-us.example",
            "portal.servicenav.example", "sts.servicenav.example"};

    private static final String USERS_FILE = "stubs/data/signin/users.txt";
    private static final String ADFS = "sts.servicenav.example";
    private static final String PARTNER = "portal.servicenav.example";
    private static final long TOKEN_SECONDS = 3600;

    /** Authorization code -> the claims of the token it stands for, until the token endpoint redeems it. */
    private final Map<String, JsonObject> codes = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = path.split("/")[1];
            String rest = path.substring(host.length() + 1).replaceAll("/+$", "");
            if (host.equals(ADFS) && rest.equals("/adfs/oauth2/authorize")) {
                authorize(exchange);
            } else if (host.equals(ADFS) && rest.equals("/adfs/oauth2/token")) {
                JsonObject claims = codes.remove(Http.params(Http.body(exchange)).getOrDefault("code", ""));
                Http.sendJson(exchange, claims == null ? 400 : 200, claims == null ? Http.json("error", "invalid_grant") : tokens(claims));
            } else if (host.equals(PARTNER) ? rest.equals("/eureka0i/auth") : !host.equals(ADFS) && rest.equals("/auth")) {
                Map<String, String> form = Http.params(Http.body(exchange));
                JsonObject claims = claims(host, form.get("username"), form.get("password"), null);
                Http.sendJson(exchange, claims == null ? 401 : 200, claims == null ? Http.json("error", "invalid_grant") : tokens(claims));
            } else {
                Http.sendJson(exchange, 404, Http.json("error", "Not found: " + path));
            }
        } finally {
            exchange.close();
        }
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.params(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("GET")) {
            sendPage(exchange, 200, query.get("UserName"), "");
            return;
        }
        Map<String, String> form = Http.params(Http.body(exchange));
        JsonObject claims = claims(ADFS, form.get("UserName"), form.get("Password"), query.get("nonce"));
        if (claims == null) {
            sendPage(exchange, 401, form.get("UserName"), "Incorrect user ID or password.");
            return;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, claims);
        String redirect = query.get("redirect_uri");
        exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8) : ""));
        Http.send(exchange, 302, "text/plain", new byte[0]);
    }

    /** The token answer: an access token and an ID token, the same signed JWT. */
    private static JsonObject tokens(JsonObject claims) {
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String token = Tokens.sign(claims);
        JsonObject answer = Http.json("access_token", token);
        answer.addProperty("id_token", token);
        return answer;
    }

    /** The claims of this user at this host when users.txt has the user with this password, else null. */
    private static JsonObject claims(String host, String name, String password, String nonce) throws IOException {
        for (String line : Files.readAllLines(Paths.get(USERS_FILE), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (!line.startsWith("#") && fields.length >= 3 && fields[0].equals(host)
                    && fields[1].equalsIgnoreCase(name) && fields[2].equals(password)) {
                JsonObject claims = Http.json("sub", fields[1]);
                if (nonce != null) {
                    claims.addProperty("nonce", nonce);
                }
                if (fields.length > 3) {
                    claims.addProperty("kdccompany", fields[3]);
                }
                return claims;
            }
        }
        return null;
    }

    private static void sendPage(HttpExchange exchange, int status, String userName, String message) throws IOException {
        String page = "<!DOCTYPE html><html><head><title>Sign in</title></head><body>"
                + "<form method=\"post\" action=\"\">"
                + "<p>" + escape(message) + "</p>"
                + "<input id=\"userNameInput\" name=\"UserName\" type=\"email\" placeholder=\"someone@example.com\" value=\""
                + escape(userName == null ? "" : userName) + "\">"
                + "<input id=\"passwordInput\" name=\"Password\" type=\"password\" placeholder=\"Password\">"
                + "<input id=\"submitButton\" type=\"submit\" value=\"Sign in\">"
                + "</form></body></html>";
        Http.send(exchange, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
