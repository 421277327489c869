// Stand-in for the AI diagnostic server (not part of the app, which can't reach the real one): the sixteen
// POST /api/kdc/{serial_number}/... endpoints of AIDiagnosticAPIInterface, answered from the printers in
// stubs/data/ai/devices.json. The serial number chooses the printer, the period in the body chooses the dated
// points, the unit names, codes and cassette numbers choose the series. A request without a Bearer token that
// the sign-in stand-in issued gets 401. A serial number that is not in the data gets a summary without a model
// name, which the app reports as "not found"; its other endpoints answer 404.
//
// The app's paths begin with "/", so Retrofit resolves them against the root of the address that
// ServerAddress gives (http://127.0.0.1:8089/ai-diagnostic.example/) and the host segment is dropped: the
// requests arrive as /api/kdc/..., which is why "api" is listed as the host.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AiDiagnosticServer implements HttpHandler {

    public static final String[] HOSTS = {"api"};

    private static final File DATA = new File("stubs/data/ai/devices.json");
    private static final Pattern PATH = Pattern.compile("^/api/kdc/([^/]+)/(.+?)/?$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher m = PATH.matcher(path);
            if (!m.matches()) {
                Http.sendJson(exchange, 404, Http.json("message", "Not found: " + path));
                return;
            }
            if (!Tokens.isValid(exchange.getRequestHeaders().getFirst("Authorization"))) {
                Http.sendJson(exchange, 401, Http.json("message", "Unauthorized"));
                return;
            }
            String serial = m.group(1);
            String endpoint = m.group(2);
            String body = Http.body(exchange);
            JsonObject device = findDevice(serial);
            JsonObject answer = device != null
                    ? answer(endpoint, device, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject())
                    : endpoint.equals("summary") ? Http.json("model_name", "") : null;
            if (device == null && answer != null) {
                answer.addProperty("serial_number", serial);
                answer.add("summary", new JsonArray());
            }
            Http.sendJson(exchange, answer == null ? 404 : 200, answer == null ? Http.json("message", "Not found: " + path) : answer);
        } finally {
            exchange.close();
        }
    }

    private static JsonObject answer(String endpoint, JsonObject device, JsonObject body) {
        JsonObject period = body.getAsJsonObject("period");
        JsonObject answer = new JsonObject();
        switch (endpoint) {
            case "summary":
                answer.add("model_name", device.get("model_name"));
                answer.add("serial_number", device.get("serial_number"));
                answer.add("summary", device.get("summary"));
                return answer;
            case "units/names": {
                JsonArray names = new JsonArray();
                device.getAsJsonObject("units").keySet().forEach(names::add);
                answer.add("unit_names", names);
                return answer;
            }
            case "units":
            case "units/history": {
                boolean history = endpoint.equals("units/history");
                JsonObject units = device.getAsJsonObject("units");
                JsonArray list = new JsonArray();
                for (String name : units.keySet()) {
                    if (!selected(body, "unit_names", name)) {
                        continue;
                    }
                    for (JsonElement element : units.getAsJsonArray(name)) {
                        JsonObject colour = element.getAsJsonObject();
                        JsonObject unit = new JsonObject();
                        unit.add("color", colour.get("color"));
                        if (history) {
                            unit.add("history", history(colour.getAsJsonArray("history"), period, "date"));
                        } else {
                            unit.add("status", colour.get("status"));
                        }
                        list.add(unit);
                    }
                }
                answer.add("units", list);
                return answer;
            }
            case "firmware":
            case "enhancements":
            case "mk":
            case "cassettes":
                answer.add(endpoint, device.get(endpoint));
                return answer;
            case "jams":
            case "error_calls": {
                JsonArray list = new JsonArray();
                for (JsonElement element : device.getAsJsonArray(endpoint)) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("code", item.get("code"));
                    row.addProperty("last_month_count", String.valueOf(lastMonthCount(item.getAsJsonArray("history"))));
                    row.add("total_count", item.get("total"));
                    if (item.has("cbm_cassette")) {
                        row.add("cbm_cassette", item.get("cbm_cassette"));
                    }
                    list.add(row);
                }
                answer.add(endpoint, list);
                return answer;
            }
            case "jams/history":
            case "error_calls/history": {
                String key = endpoint.substring(0, endpoint.indexOf('/'));
                JsonArray list = new JsonArray();
                for (JsonElement element : device.getAsJsonArray(key)) {
                    JsonObject item = element.getAsJsonObject();
                    if (!selected(body, "codes", item.get("code").getAsString())) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.add("code", item.get("code"));
                    row.add("history", history(item.getAsJsonArray("history"), period, "date"));
                    list.add(row);
                }
                answer.add(key, list);
                return answer;
            }
            case "cbm/history": {
                JsonArray list = new JsonArray();
                for (JsonElement element : device.getAsJsonArray("cbm")) {
                    JsonObject item = element.getAsJsonObject();
                    if (!selected(body, "cassette_numbers", item.get("cassette_number").getAsString())) {
                        continue;
                    }
                    JsonObject cbm = new JsonObject();
                    cbm.add("cassette_number", item.get("cassette_number"));
                    // the CBM points carry their day under "time", as FeedConditionFragment reads them
                    cbm.add("average", wrap(history(item.getAsJsonArray("average"), period, "time")));
                    cbm.add("current", wrap(history(item.getAsJsonArray("current"), period, "time")));
                    list.add(cbm);
                }
                answer.add("cbm", list);
                return answer;
            }
            case "print_volume/history":
            case "environments/history": {
                JsonObject series = device.getAsJsonObject(endpoint.startsWith("print") ? "print_volume" : "environment");
                for (String name : series.keySet()) {
                    answer.add(name, wrap(history(series.getAsJsonArray(name), period, "date")));
                }
                return answer;
            }
            case "toners/history": {
                JsonArray list = new JsonArray();
                for (JsonElement element : device.getAsJsonArray("toners")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject toner = new JsonObject();
                    toner.add("color", item.get("color"));
                    toner.add("history", history(item.getAsJsonArray("history"), period, "date"));
                    list.add(toner);
                }
                answer.add("toners", list);
                return answer;
            }
            default:
                return null;
        }
    }

    /** True when the body has no list under key, or the list names value. */
    private static boolean selected(JsonObject body, String key, String value) {
        if (!body.has(key)) {
            return true;
        }
        for (JsonElement element : body.getAsJsonArray(key)) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** {"period": the requested period, "data": the points dated within it, oldest first}. */
    private static JsonObject history(JsonArray points, JsonObject period, String dateKey) {
        LocalDate today = LocalDate.now();
        LocalDate start = date(period, "start_date");
        LocalDate end = date(period, "end_date");
        List<JsonObject> sorted = new ArrayList<>();
        points.forEach(element -> sorted.add(element.getAsJsonObject()));
        sorted.sort(Comparator.comparingLong((JsonObject point) -> point.get("day").getAsLong()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject point : sorted) {
            LocalDate day = today.minusDays(point.get("day").getAsLong());
            if ((start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end))) {
                JsonObject out = new JsonObject();
                out.add("value", point.get("value"));
                out.addProperty(dateKey, day.toString());
                data.add(out);
            }
        }
        JsonObject history = new JsonObject();
        if (period != null) {
            history.add("period", period);
        }
        history.add("data", data);
        return history;
    }

    private static LocalDate date(JsonObject period, String key) {
        return period == null || !period.has(key) ? null : LocalDate.parse(period.get(key).getAsString());
    }

    private static JsonObject wrap(JsonObject history) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("history", history);
        return wrapper;
    }

    /** Sum of the whole-number counts of the last 30 days (today and the 29 before it). */
    private static int lastMonthCount(JsonArray points) {
        int sum = 0;
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject();
            String value = point.get("value").getAsString();
            if (point.get("day").getAsLong() < 30 && value.matches("\\d+")) {
                sum += Integer.parseInt(value);
            }
        }
        return sum;
    }

    private static JsonObject findDevice(String serial) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(DATA.toPath())).getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("serial_number").getAsString().equals(serial)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
