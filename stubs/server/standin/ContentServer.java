// Stand-in for the content service, not part of the app: the Contentful Content Delivery API as the CDA
// java-sdk and Contentful Vault call it (cdn.contentful.com), and the asset host that serves the files the
// answers link to (images.ctfassets.net). Spaces come from stubs/data/content/spaces/*.json (token, locales,
// content types, assets, entries), files from stubs/data/content/files/.
//   GET /cdn.contentful.com/spaces/{space}/environments/master/locales | content_types
//   GET /cdn.contentful.com/spaces/{space}/environments/master/entries?[content_type][&locale][&sys.id]
//        [&query=words][&fields.F=v][&fields.F[exists]=true|false][&fields.F[match]=words][&fields.F[nin]=a,b]
//        [&skip][&limit] -> items in one locale (flat fields, sys.locale), linked assets in includes.Asset
//   GET /cdn.contentful.com/spaces/{space}/environments/master/assets?[locale][&sys.id]
//   GET /cdn.contentful.com/spaces/{space}/environments/master/sync?initial=true | ?sync_token=...
//        -> every locale (fields.F.{locale}) and nextSyncUrl; a later sync with its token gives what changed
//        or was deleted since
//   Each call needs "Authorization: Bearer <token of the space>", else 401.
//   GET /images.ctfassets.net/{space}/{asset id}/{file name} -> the asset's file (no token, like a CDN).
// Asset file urls in the answers are protocol-relative, made from the request's Host header:
// "//<host:port>/images.ctfassets.net/{space}/{asset id}/{file name}".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer implements HttpHandler {

    public static final String[] HOSTS = {"cdn.contentful.com", "images.ctfassets.net"};

    private static final File DATA = new File("stubs/data/content");
    private static final Pattern API = Pattern.compile("/cdn\\.contentful\\.com/spaces/([^/]+)/environments/master/(\\w+)");
    private static final Pattern FILE = Pattern.compile("/images\\.ctfassets\\.net/([^/]+)/([^/]+)/([^/]+)");
    private static final Pattern FIELD_FILTER = Pattern.compile("fields\\.(\\w+)(?:\\[(\\w+)])?");
    private static final int DEFAULT_LIMIT = 100;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher api = API.matcher(path);
            Matcher file = FILE.matcher(path);
            boolean isApi = api.matches();
            boolean isFile = !isApi && file.matches();
            Space space = isApi || isFile ? Space.load((isApi ? api : file).group(1)) : null;
            if (space != null && isFile) {
                serveFile(exchange, space, file.group(2), file.group(3));
            } else if (space != null && !("Bearer " + space.token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                Http.sendJson(exchange, 401, error("AccessTokenInvalid"));
            } else {
                JsonObject answer = space == null ? null
                        : answer(exchange, space, api.group(2), Http.params(exchange.getRequestURI().getRawQuery()));
                Http.sendJson(exchange, answer == null ? 404 : 200, answer == null ? error("NotFound") : answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject answer(HttpExchange exchange, Space space, String call, Map<String, String> params) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String assetBase = "//" + host + "/" + HOSTS[1] + "/" + space.id + "/";
        String locale = params.getOrDefault("locale", space.defaultLocale);
        switch (call) {
            case "locales":
                return array(withSys(space.json.getAsJsonArray("locales"), "Locale", "code"));
            case "content_types":
                return array(withSys(space.json.getAsJsonArray("contentTypes"), "ContentType", "id"));
            case "entries":
                return find(space, space.entries, params, locale, assetBase);
            case "assets":
                return find(space, space.assets, params, locale, assetBase);
            case "sync":
                return sync(space, params.get("sync_token"), assetBase, "http://" + host + exchange.getRequestURI().getPath());
            default:
                return null;
        }
    }

    /** The items that pass every filter of the call, one page of them, in the locale; their assets in includes. */
    private static JsonObject find(Space space, List<JsonObject> all, Map<String, String> params, String locale, String assetBase) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : all) {
            boolean keep = params.getOrDefault("content_type", str(item, "contentType")).equals(str(item, "contentType"))
                    && params.getOrDefault("sys.id", str(item, "id")).equals(str(item, "id"))
                    && (!params.containsKey("query") || containsWords(space.text(item, null, locale), params.get("query")));
            for (Map.Entry<String, String> p : params.entrySet()) {
                Matcher filter = FIELD_FILTER.matcher(p.getKey());
                keep = keep && (!filter.matches() || matches(space, item, filter.group(1), filter.group(2), p.getValue(), locale));
            }
            if (keep) {
                found.add(item);
            }
        }
        int skip = Integer.parseInt(params.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT)));
        JsonArray items = new JsonArray();
        Set<String> linked = new HashSet<>();
        for (JsonObject item : found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size()))) {
            items.add(localized(space, item, locale, assetBase));
            for (String field : space.linkFields(item)) {
                JsonElement v = space.value(item, field, locale);
                for (JsonElement id : v == null ? new JsonArray() : asArray(v)) {
                    linked.add(id.getAsString());
                }
            }
        }
        JsonArray assets = new JsonArray();
        for (JsonObject asset : space.assets) {
            if (linked.contains(str(asset, "id"))) {
                assets.add(localized(space, asset, locale, assetBase));
            }
        }
        JsonObject includes = new JsonObject();
        includes.add("Asset", assets);
        JsonObject result = array(items);
        result.add("includes", includes);
        return result;
    }

    /** One fields.F[op]=value filter on the field's value in the locale. */
    private static boolean matches(Space space, JsonObject item, String field, String op, String value, String locale) {
        JsonElement v = space.value(item, field, locale);
        if ("exists".equals(op)) {
            return (v != null) == Boolean.parseBoolean(value);
        } else if ("match".equals(op)) {
            return v != null && containsWords(space.text(item, field, locale), value);
        } else if ("nin".equals(op)) {
            return v == null || !Arrays.asList(value.split(",")).contains(v.getAsString());
        }
        return v != null && v.getAsString().equals(value);
    }

    /** Full-text match: every word of words occurs in text, in any case. */
    private static boolean containsWords(String text, String words) {
        for (String word : words.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    // A sync token holds, base64url-encoded, one line "<type> <id> <updatedAt>" for each item the client
    // has, so that the next sync can tell what changed and what was deleted.
    private static JsonObject sync(Space space, String token, String assetBase, String syncUrl) {
        Set<String> known = new HashSet<>(token == null ? List.of()
                : Arrays.asList(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\n")));
        StringBuilder next = new StringBuilder();
        Set<String> present = new HashSet<>();
        JsonArray items = new JsonArray();
        for (JsonObject item : space.items()) {
            JsonObject sys = sys(item);
            String key = str(sys, "type") + " " + str(item, "id") + " " + str(item, "updatedAt");
            next.append(key).append('\n');
            present.add(str(sys, "type") + " " + str(item, "id"));
            if (!known.contains(key)) {
                items.add(allLocales(space, item, sys, assetBase));
            }
        }
        for (String key : known) {
            String[] typeId = key.split(" ");
            if (typeId.length == 3 && !present.contains(typeId[0] + " " + typeId[1])) {
                JsonObject deleted = new JsonObject();
                deleted.add("sys", sys("Deleted" + typeId[0], typeId[1]));
                items.add(deleted);
            }
        }
        JsonObject result = array(items);
        result.addProperty("nextSyncUrl", syncUrl + "?sync_token="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(next.toString().getBytes(StandardCharsets.UTF_8)));
        return result;
    }

    /** An entry or asset in one locale: flat field values and sys.locale. */
    private static JsonObject localized(Space space, JsonObject item, String locale, String assetBase) {
        JsonObject out = new JsonObject();
        JsonObject sys = sys(item);
        sys.addProperty("locale", locale);
        out.add("sys", sys);
        JsonObject fields = new JsonObject();
        for (String field : item.getAsJsonObject("fields").keySet()) {
            JsonElement v = space.value(item, field, locale);
            if (v != null) {
                fields.add(field, output(space, item, field, v, assetBase));
            }
        }
        out.add("fields", fields);
        return out;
    }

    /** An entry or asset as the sync API gives it: each field as {locale: value}. */
    private static JsonObject allLocales(Space space, JsonObject item, JsonObject sys, String assetBase) {
        JsonObject out = new JsonObject();
        out.add("sys", sys);
        JsonObject fields = new JsonObject();
        for (String field : item.getAsJsonObject("fields").keySet()) {
            JsonObject perLocale = new JsonObject();
            space.ownValues(item, field).forEach((locale, v) -> perLocale.add(locale, output(space, item, field, v, assetBase)));
            fields.add(field, perLocale);
        }
        out.add("fields", fields);
        return out;
    }

    /** A data value as the API shows it: the ids of a link field become links, an asset's file name its file. */
    private static JsonElement output(Space space, JsonObject item, String field, JsonElement v, String assetBase) {
        if (!item.has("contentType") && field.equals("file")) {
            JsonObject file = new JsonObject();
            file.addProperty("url", assetBase + str(item, "id") + "/" + v.getAsString());
            file.addProperty("fileName", v.getAsString());
            file.addProperty("contentType", URLConnection.guessContentTypeFromName(v.getAsString()));
            return file;
        }
        if (!space.linkFields(item).contains(field)) {
            return v;
        }
        JsonArray links = new JsonArray();
        for (JsonElement id : asArray(v)) {
            links.add(link("Asset", id.getAsString()));
        }
        return v.isJsonArray() ? links : links.get(0);
    }

    private static JsonObject sys(JsonObject item) {
        boolean entry = item.has("contentType");
        JsonObject sys = sys(entry ? "Entry" : "Asset", str(item, "id"));
        sys.add("createdAt", item.get("createdAt"));
        sys.add("updatedAt", item.get("updatedAt"));
        if (entry) {
            sys.add("contentType", link("ContentType", str(item, "contentType")));
        }
        return sys;
    }

    private static JsonObject sys(String type, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", type);
        sys.addProperty("id", id);
        return sys;
    }

    private static JsonObject link(String linkType, String id) {
        JsonObject sys = sys("Link", id);
        sys.addProperty("linkType", linkType);
        JsonObject link = new JsonObject();
        link.add("sys", sys);
        return link;
    }

    /** The objects of the data, each with a sys of the type whose id is its member idMember. */
    private static JsonArray withSys(JsonArray data, String type, String idMember) {
        JsonArray items = new JsonArray();
        for (JsonElement e : data) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.add("sys", sys(type, str(item, idMember)));
            items.add(item);
        }
        return items;
    }

    private static JsonObject array(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("sys", Http.json("type", "Array"));
        out.add("items", items);
        return out;
    }

    private static JsonObject error(String id) {
        JsonObject error = new JsonObject();
        error.add("sys", sys("Error", id));
        return error;
    }

    private static JsonArray asArray(JsonElement v) {
        if (v.isJsonArray()) {
            return v.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static void serveFile(HttpExchange exchange, Space space, String assetId, String fileName) throws IOException {
        File file = new File(DATA, "files/" + fileName);
        for (JsonObject asset : space.assets) {
            if (str(asset, "id").equals(assetId) && space.ownValues(asset, "file").containsValue(new JsonPrimitive(fileName))
                    && file.isFile()) {
                Http.send(exchange, 200, URLConnection.guessContentTypeFromName(fileName), Files.readAllBytes(file.toPath()));
                return;
            }
        }
        Http.sendJson(exchange, 404, error("NotFound"));
    }

    /**
     * The data of one space, read from its file on each request:
     * {"id", "token", "locales": [{"code", "name", "default", "fallbackCode"}],
     *  "contentTypes": [{"id", "name", "displayField", "fields": [{"id", "type", "localized", "linkType", "items"}]}],
     *  "assets": [{"id", "createdAt", "updatedAt", "fields": {"title", "file": "<name in files/>"}}],
     *  "entries": [{"id", "contentType", "createdAt", "updatedAt", "fields": {...}}]}
     * A field value is the same in every locale, or an object keyed by locale codes; a locale without its own
     * value takes its fallback's. Link fields (Link, Array of Link; the data links assets only) hold ids.
     */
    private static final class Space {
        final JsonObject json;
        final String id;
        final String token;
        String defaultLocale;
        final Map<String, String> fallbacks = new HashMap<>();
        final Map<String, JsonArray> fieldDefs = new HashMap<>();
        final List<JsonObject> assets = new ArrayList<>();
        final List<JsonObject> entries = new ArrayList<>();

        static Space load(String spaceId) throws IOException {
            for (File file : new File(DATA, "spaces").listFiles()) {
                JsonObject json = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
                if (spaceId.equals(str(json, "id"))) {
                    return new Space(json);
                }
            }
            return null;
        }

        private Space(JsonObject json) {
            this.json = json;
            id = str(json, "id");
            token = str(json, "token");
            for (JsonElement l : json.getAsJsonArray("locales")) {
                JsonObject locale = l.getAsJsonObject();
                fallbacks.put(str(locale, "code"), locale.has("fallbackCode") ? str(locale, "fallbackCode") : null);
                if (locale.has("default") && locale.get("default").getAsBoolean()) {
                    defaultLocale = str(locale, "code");
                }
            }
            for (JsonElement t : json.getAsJsonArray("contentTypes")) {
                fieldDefs.put(str(t.getAsJsonObject(), "id"), t.getAsJsonObject().getAsJsonArray("fields"));
            }
            json.getAsJsonArray("assets").forEach(a -> assets.add(a.getAsJsonObject()));
            json.getAsJsonArray("entries").forEach(e -> entries.add(e.getAsJsonObject()));
        }

        List<JsonObject> items() {
            List<JsonObject> all = new ArrayList<>(assets);
            all.addAll(entries);
            return all;
        }

        /** The field definitions of the entry's content type; none for an asset. */
        private JsonArray defs(JsonObject item) {
            return item.has("contentType") ? fieldDefs.get(str(item, "contentType")) : new JsonArray();
        }

        /** The type of a field, or of its items for an Array. */
        private static String kind(JsonObject def) {
            return def.has("items") ? str(def.getAsJsonObject("items"), "type") : str(def, "type");
        }

        List<String> linkFields(JsonObject item) {
            List<String> links = new ArrayList<>();
            for (JsonElement def : defs(item)) {
                if (kind(def.getAsJsonObject()).equals("Link")) {
                    links.add(str(def.getAsJsonObject(), "id"));
                }
            }
            return links;
        }

        /** The text of the field in the locale, or of all its Symbol and Text fields (and arrays of them) for null. */
        String text(JsonObject item, String field, String locale) {
            StringBuilder text = new StringBuilder();
            for (JsonElement d : defs(item)) {
                JsonObject def = d.getAsJsonObject();
                JsonElement v = value(item, str(def, "id"), locale);
                if (v != null && (field == null ? kind(def).matches("Symbol|Text") : str(def, "id").equals(field))) {
                    text.append(v.isJsonPrimitive() ? v.getAsString() : v.toString()).append('\n');
                }
            }
            return text.toString();
        }

        /** The values the field holds itself, by locale (a value that is the same everywhere: default locale). */
        Map<String, JsonElement> ownValues(JsonObject item, String field) {
            JsonElement raw = item.getAsJsonObject("fields").get(field);
            Map<String, JsonElement> own = new LinkedHashMap<>();
            if (isLocaleMap(raw)) {
                raw.getAsJsonObject().entrySet().forEach(v -> own.put(v.getKey(), v.getValue()));
            } else if (raw != null) {
                own.put(defaultLocale, raw);
            }
            return own;
        }

        /** The field's value in the locale: its own, else its fallback locale's; null if none. */
        JsonElement value(JsonObject item, String field, String locale) {
            JsonElement raw = item.getAsJsonObject("fields").get(field);
            if (!isLocaleMap(raw)) {
                return raw;
            }
            for (String l = locale; l != null; l = fallbacks.get(l)) {
                if (raw.getAsJsonObject().has(l)) {
                    return raw.getAsJsonObject().get(l);
                }
            }
            return null;
        }

        private boolean isLocaleMap(JsonElement raw) {
            return raw != null && raw.isJsonObject() && raw.getAsJsonObject().size() > 0
                    && fallbacks.keySet().containsAll(raw.getAsJsonObject().keySet());
        }
    }
}
