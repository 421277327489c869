// Stand-in for the image diagnostic server (APIClient.IMAGE_DIAGNOSTIC_SERVER), not part of the app.
// It serves the two calls of api/imagediagnostic/ImageDiagnosticAPIInterface from
// stubs/data/image/requests.json: GET api/image/requests (the requests without their reports) and
// GET api/image/reports/{id} (the report of that request; 404 when there is none). Every call needs
// a Bearer token that the sign-in stand-in issued, else 401.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImageDiagnosticServer implements HttpHandler {

    public static final String[] HOSTS = {"images.vendor.example"};
    private static final String DATA = "stubs/data/image/requests.json";
    private static final String API = "/" + HOSTS[0] + "/api/image/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code;
        JsonElement body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            code = 405;
            body = message("Method not allowed");
        } else if (!Tokens.isValid(exchange.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
            body = message("Unauthorized");
        } else if (path.equals(API + "requests")) {
            JsonArray list = new JsonArray();
            for (JsonElement request : requests()) {
                JsonObject item = request.getAsJsonObject().deepCopy();
                item.remove("report");
                list.add(item);
            }
            code = 200;
            body = list;
        } else if (path.startsWith(API + "reports/")) {
            String id = path.substring((API + "reports/").length());
            code = 404;
            body = message("No report " + id);
            for (JsonElement request : requests()) {
                JsonObject item = request.getAsJsonObject();
                if (item.has("report") && id.equals(item.get("id").getAsString())) {
                    code = 200;
                    body = item.get("report");
                }
            }
        } else {
            code = 404;
            body = message("Not found");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonArray requests() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("requests");
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }
}
