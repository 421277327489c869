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
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImageDiagnosticServer implements HttpHandler {

    public static final String[] HOSTS = {"images.vendor.example"};
    private static final String DATA = "stubs/data/image/requests.json";
    private static final String API = "/" + HOSTS[0] + "/api/image/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!Tokens.isValid(exchange.getRequestHeaders().getFirst("Authorization"))) {
                Http.sendJson(exchange, 401, Http.json("message", "Unauthorized"));
                return;
            }
            JsonElement answer = null;
            if (path.equals(API + "requests")) {
                JsonArray list = new JsonArray();
                for (JsonElement request : requests()) {
                    JsonObject item = request.getAsJsonObject().deepCopy();
                    item.remove("report");
                    list.add(item);
                }
                answer = list;
            } else if (path.startsWith(API + "reports/")) {
                for (JsonElement request : requests()) {
                    if (path.equals(API + "reports/" + request.getAsJsonObject().get("id").getAsString())) {
                        answer = request.getAsJsonObject().get("report");
                    }
                }
            }
            Http.sendJson(exchange, answer == null ? 404 : 200, answer == null ? Http.json("message", "Not found") : answer);
        } finally {
            exchange.close();
        }
    }

    private static JsonArray requests() throws IOException {
        return JsonParser.parseString(Files.readString(Paths.get(DATA))).getAsJsonObject().getAsJsonArray("requests");
    }
}
