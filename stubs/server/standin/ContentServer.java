// Stand-in for the content service, not part of the app: the Contentful Content Delivery API as the CDA
// java-sdk and Contentful Vault call it (cdn.contentful.com), and the asset host that serves the files the
// answers link to (images.ctfassets.net). Spaces come from stubs/data/content/spaces/*.json (token, locales,
// content types, assets, entries), files from stubs/data/content/files/.
//   GET /cdn.contentful.com/spaces/{space}/environments/master/locales
//   GET /cdn.contentful.com/spaces/{space}/environments/master/content_types[?skip&limit]
//   GET /cdn.contentful.com/spaces/{space}/environments/master/entries?[content_type][&locale][&skip][&limit]
//        [&query=words][&fields.F=v][&fields.F[exists]=true|false][&fields.F[match]=words][&fields.F[nin]=a,b]
//        [&sys.id=id] -> items in one locale (flat fields, sys.locale), links resolved through includes.Asset/Entry
//   GET /cdn.contentful.com/spaces/{space}/environments/master/assets?[locale][&sys.id][&skip][&limit]
//   GET /cdn.contentful.com/spaces/{space}/environments/master/sync?initial=true | ?sync_token=...
//        -> every locale (fields.F.{locale}), pages of 100 through nextPageUrl, then nextSyncUrl; a later
//        sync with its token gives what changed or was deleted since
//   Token of the space: "Authorization: Bearer <token>" or access_token=<token>; else 401.
//   GET /images.ctfassets.net/{space}/{asset id}/{file name} -> the asset's file (no token, like a CDN).
// Asset file urls in the answers are protocol-relative, made from the request's Host header:
// "//<host:port>/images.ctfassets.net/{space}/{asset id}/{file name}".
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContentServer implements HttpHandler {

    public static final String[] HOSTS = {"cdn.contentful.com", "images.ctfassets.net"};

    private static final String API_HOST = HOSTS[0];
    private static final String ASSET_HOST = HOSTS[1];
    private static final File DATA = new File("stubs/data/content");
    private static final String ENVIRONMENT = "master";
    private static final int DEFAULT_LIMIT = 100;
    private static final int MAX_LIMIT = 1000;
    private static final int SYNC_PAGE = 100;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> path = new ArrayList<>();
            for (String part : exchange.getRequestURI().getRawPath().split("/")) {
                if (!part.isEmpty()) {
                    path.add(URLDecoder.decode(part, "UTF-8"));
                }
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                error(exchange, 405, "MethodNotAllowed", "Only GET is served.");
            } else if (path.get(0).equals(ASSET_HOST)) {
                serveFile(exchange, path);
            } else {
                serveApi(exchange, path);
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "ServerError", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Content Delivery API

    private void serveApi(HttpExchange exchange, List<String> path) throws IOException {
        Map<String, String> params = queryParams(exchange.getRequestURI().getRawQuery());
        if (path.size() < 3 || !path.get(1).equals("spaces")) {
            error(exchange, 404, "NotFound", "The resource could not be found.");
            return;
        }
        Space space = Space.load(path.get(2));
        if (space == null) {
            error(exchange, 404, "NotFound", "The resource could not be found.");
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : params.get("access_token");
        if (!space.token.equals(token)) {
            error(exchange, 401, "AccessTokenInvalid", "The access token you sent could not be found or is invalid.");
            return;
        }
        if (path.size() != 6 || !path.get(3).equals("environments") || !path.get(4).equals(ENVIRONMENT)) {
            error(exchange, 404, "NotFound", "The resource could not be found.");
            return;
        }
        String assetBase = "//" + hostOf(exchange) + "/" + ASSET_HOST + "/" + space.id + "/";
        try {
            switch (path.get(5)) {
                case "locales":
                    send(exchange, 200, array(space.locales(), space.localeCodes.size(), 0, MAX_LIMIT));
                    break;
                case "content_types":
                    send(exchange, 200, contentTypes(space, params));
                    break;
                case "entries":
                    send(exchange, 200, entries(space, params, assetBase));
                    break;
                case "assets":
                    send(exchange, 200, assets(space, params, assetBase));
                    break;
                case "sync":
                    String base = "http://" + hostOf(exchange) + "/" + API_HOST + "/spaces/" + space.id
                            + "/environments/" + ENVIRONMENT + "/sync";
                    send(exchange, 200, sync(space, params, assetBase, base));
                    break;
                default:
                    error(exchange, 404, "NotFound", "The resource could not be found.");
            }
        } catch (BadQuery e) {
            error(exchange, 400, e.id, e.getMessage());
        }
    }

    private JsonObject contentTypes(Space space, Map<String, String> params) throws BadQuery {
        JsonArray all = new JsonArray();
        for (JsonObject type : space.types.values()) {
            JsonObject item = new JsonObject();
            item.add("sys", sys(space, "ContentType", type.get("id").getAsString(), null, null, null));
            item.addProperty("name", str(type, "name", type.get("id").getAsString()));
            item.addProperty("description", str(type, "description", ""));
            item.addProperty("displayField", str(type, "displayField", null));
            JsonArray fields = new JsonArray();
            for (JsonElement f : type.getAsJsonArray("fields")) {
                JsonObject field = f.getAsJsonObject().deepCopy();
                if (!field.has("name")) {
                    field.addProperty("name", field.get("id").getAsString());
                }
                for (String flag : new String[]{"localized", "required", "disabled", "omitted"}) {
                    if (!field.has(flag)) {
                        field.addProperty(flag, false);
                    }
                }
                fields.add(field);
            }
            item.add("fields", fields);
            all.add(item);
        }
        int skip = intParam(params, "skip", 0);
        int limit = intParam(params, "limit", DEFAULT_LIMIT);
        return array(page(all, skip, limit), all.size(), skip, limit);
    }

    private JsonObject entries(Space space, Map<String, String> params, String assetBase) throws BadQuery {
        String locale = params.getOrDefault("locale", space.defaultLocale);
        if (!space.localeCodes.contains(locale)) {
            throw new BadQuery("BadRequest", "Unknown locale: " + locale);
        }
        String type = params.get("content_type");
        if (type != null && !space.types.containsKey(type)) {
            throw new BadQuery("UnknownContentType", "Unknown content type: " + type);
        }
        String sysId = params.get("sys.id");
        List<String[]> filters = new ArrayList<>();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getKey().startsWith("sys.") && !p.getKey().equals("sys.id")) {
                throw new BadQuery("InvalidQuery", "Filter not served: " + p.getKey());
            }
            if (!p.getKey().startsWith("fields.")) {
                continue;
            }
            if (type == null) {
                throw new BadQuery("InvalidQuery", "A content_type is needed to filter on fields.");
            }
            String key = p.getKey().substring("fields.".length());
            String op = "";
            int bracket = key.indexOf('[');
            if (bracket >= 0 && key.endsWith("]")) {
                op = key.substring(bracket + 1, key.length() - 1);
                key = key.substring(0, bracket);
            }
            if (!Arrays.asList("", "exists", "match", "nin").contains(op)) {
                throw new BadQuery("InvalidQuery", "Operator not served: [" + op + "]");
            }
            filters.add(new String[]{key, op, p.getValue()});
        }
        String query = params.get("query");
        int skip = intParam(params, "skip", 0);
        int limit = intParam(params, "limit", DEFAULT_LIMIT);

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : space.entries) {
            String entryType = entry.get("contentType").getAsString();
            if (type != null && !type.equals(entryType) || sysId != null && !sysId.equals(entry.get("id").getAsString())) {
                continue;
            }
            boolean keep = query == null || matchesText(space, entry, null, query, locale);
            for (String[] f : filters) {
                keep = keep && matches(space, entry, f[0], f[1], f[2], locale);
            }
            if (keep) {
                found.add(entry);
            }
        }

        JsonArray items = new JsonArray();
        Set<String> linkedAssets = new LinkedHashSet<>();
        Set<String> linkedEntries = new LinkedHashSet<>();
        for (JsonObject entry : found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size()))) {
            items.add(localized(space, entry, locale, assetBase));
            collectLinks(space, entry, locale, linkedAssets, linkedEntries);
        }
        JsonObject result = array(items, found.size(), skip, limit);
        JsonObject includes = new JsonObject();
        JsonArray assets = new JsonArray();
        for (String id : linkedAssets) {
            JsonObject asset = space.assets.get(id);
            if (asset != null) {
                assets.add(localized(space, asset, locale, assetBase));
            }
        }
        JsonArray linked = new JsonArray();
        for (String id : linkedEntries) {
            JsonObject entry = space.entry(id);
            if (entry != null) {
                linked.add(localized(space, entry, locale, assetBase));
            }
        }
        if (assets.size() > 0) {
            includes.add("Asset", assets);
        }
        if (linked.size() > 0) {
            includes.add("Entry", linked);
        }
        if (includes.size() > 0) {
            result.add("includes", includes);
        }
        return result;
    }

    private JsonObject assets(Space space, Map<String, String> params, String assetBase) throws BadQuery {
        String locale = params.getOrDefault("locale", space.defaultLocale);
        if (!space.localeCodes.contains(locale)) {
            throw new BadQuery("BadRequest", "Unknown locale: " + locale);
        }
        for (String key : params.keySet()) {
            if ((key.startsWith("sys.") || key.startsWith("fields.")) && !key.equals("sys.id")) {
                throw new BadQuery("InvalidQuery", "Filter not served: " + key);
            }
        }
        String sysId = params.get("sys.id");
        int skip = intParam(params, "skip", 0);
        int limit = intParam(params, "limit", DEFAULT_LIMIT);
        JsonArray all = new JsonArray();
        for (JsonObject asset : space.assets.values()) {
            if (sysId == null || sysId.equals(asset.get("id").getAsString())) {
                all.add(localized(space, asset, locale, assetBase));
            }
        }
        return array(page(all, skip, limit), all.size(), skip, limit);
    }

    /** One filter of the entries call on the field's value in the locale. */
    private boolean matches(Space space, JsonObject entry, String field, String op, String value, String locale) {
        JsonElement v = space.value(entry, field, locale);
        boolean present = v != null && !v.isJsonNull();
        switch (op) {
            case "exists":
                return present == Boolean.parseBoolean(value);
            case "match":
                return present && matchesText(space, entry, field, value, locale);
            case "nin":
                return !present || !intersects(v, Arrays.asList(value.split(",", -1)));
            default:
                return present && intersects(v, List.of(value));
        }
    }

    private static boolean intersects(JsonElement v, List<String> values) {
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                if (intersects(e, values)) {
                    return true;
                }
            }
            return false;
        }
        return v.isJsonPrimitive() && values.contains(v.getAsString());
    }

    /**
     * Full-text search: every word of the text must occur (any case) in the text of the one field, or
     * of some Symbol/Text field (and array of them) of the entry when field is null.
     */
    private boolean matchesText(Space space, JsonObject entry, String field, String text, String locale) {
        StringBuilder all = new StringBuilder();
        for (JsonElement f : space.types.get(entry.get("contentType").getAsString()).getAsJsonArray("fields")) {
            JsonObject def = f.getAsJsonObject();
            String id = def.get("id").getAsString();
            String kind = def.get("type").getAsString();
            boolean textual = kind.equals("Symbol") || kind.equals("Text")
                    || (kind.equals("Array") && def.getAsJsonObject("items").get("type").getAsString().equals("Symbol"));
            if (field == null ? textual : id.equals(field)) {
                JsonElement v = space.value(entry, id, locale);
                if (v != null && !v.isJsonNull()) {
                    all.append(v.isJsonPrimitive() ? v.getAsString() : v.toString()).append('\n');
                }
            }
        }
        String haystack = all.toString().toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (!word.isEmpty() && !haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private void collectLinks(Space space, JsonObject entry, String locale, Set<String> assets, Set<String> entries) {
        for (Map.Entry<String, String> link : space.linkFields(entry).entrySet()) {
            JsonElement v = space.value(entry, link.getKey(), locale);
            if (v == null || v.isJsonNull()) {
                continue;
            }
            for (JsonElement id : v.isJsonArray() ? v.getAsJsonArray() : single(v)) {
                (link.getValue().equals("Asset") ? assets : entries).add(id.getAsString());
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Sync API. A sync token holds, base64url-encoded, "<since millis>|<offset>|<ids>": the latest
    // updatedAt the client has seen, how far into the current list of changes it is, and the ids
    // ("e:<id>" / "a:<id>") it holds, so that later syncs can tell what changed and what was deleted.

    private JsonObject sync(Space space, Map<String, String> params, String assetBase, String syncBase) throws BadQuery {
        long since;
        int offset;
        Set<String> known = new HashSet<>();
        if ("true".equals(params.get("initial"))) {
            since = Long.MIN_VALUE;
            offset = 0;
        } else if (params.get("sync_token") != null) {
            String[] token;
            try {
                token = new String(Base64.getUrlDecoder().decode(params.get("sync_token")), StandardCharsets.UTF_8)
                        .split("\\|", 3);
                since = Long.parseLong(token[0]);
                offset = Integer.parseInt(token[1]);
            } catch (RuntimeException e) {
                throw new BadQuery("BadRequest", "Invalid sync token.");
            }
            if (!token[2].isEmpty()) {
                known.addAll(Arrays.asList(token[2].split(",")));
            }
        } else {
            throw new BadQuery("BadRequest", "Either initial=true or sync_token is needed.");
        }

        List<JsonObject> changed = new ArrayList<>();
        Set<String> now = new LinkedHashSet<>();
        long latest = since;
        for (JsonObject item : space.allItems()) {
            String key = (item.has("contentType") ? "e:" : "a:") + item.get("id").getAsString();
            now.add(key);
            long updated = Instant.parse(space.updatedAt(item)).toEpochMilli();
            latest = Math.max(latest, updated);
            if (updated > since || !known.contains(key)) {
                changed.add(item);
            }
        }
        changed.sort((a, b) -> space.updatedAt(a).compareTo(space.updatedAt(b)));
        JsonArray items = new JsonArray();
        for (JsonObject item : changed) {
            items.add(allLocales(space, item, assetBase));
        }
        for (String key : known) {
            if (!now.contains(key)) {
                JsonObject deleted = new JsonObject();
                String type = key.startsWith("e:") ? "DeletedEntry" : "DeletedAsset";
                String at = Instant.now().toString();
                deleted.add("sys", sys(space, type, key.substring(2), at, at, null));
                deleted.getAsJsonObject("sys").addProperty("deletedAt", at);
                items.add(deleted);
            }
        }

        JsonObject result = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Array");
        result.add("sys", sys);
        result.add("items", page(items, offset, SYNC_PAGE));
        if (offset + SYNC_PAGE < items.size()) {
            String next = syncToken(since, offset + SYNC_PAGE, known);
            result.addProperty("nextPageUrl", syncBase + "?sync_token=" + next);
        } else {
            result.addProperty("nextSyncUrl", syncBase + "?sync_token=" + syncToken(latest, 0, now));
        }
        return result;
    }

    private static String syncToken(long since, int offset, Set<String> ids) {
        String plain = since + "|" + offset + "|" + String.join(",", ids);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------
    // Resources as JSON

    /** An entry or asset in one locale: flat field values and sys.locale. */
    private JsonObject localized(Space space, JsonObject item, String locale, String assetBase) {
        JsonObject out = new JsonObject();
        JsonObject sys = itemSys(space, item);
        sys.addProperty("locale", locale);
        out.add("sys", sys);
        JsonObject fields = new JsonObject();
        for (String id : item.getAsJsonObject("fields").keySet()) {
            JsonElement v = space.value(item, id, locale);
            if (v != null && !v.isJsonNull()) {
                fields.add(id, output(space, item, id, v, assetBase));
            }
        }
        out.add("fields", fields);
        return out;
    }

    /** An entry or asset as the sync API gives it: each field as {locale: value}. */
    private JsonObject allLocales(Space space, JsonObject item, String assetBase) {
        JsonObject out = new JsonObject();
        out.add("sys", itemSys(space, item));
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> f : item.getAsJsonObject("fields").entrySet()) {
            JsonObject perLocale = new JsonObject();
            for (Map.Entry<String, JsonElement> v : space.ownValues(item, f.getKey()).entrySet()) {
                perLocale.add(v.getKey(), output(space, item, f.getKey(), v.getValue(), assetBase));
            }
            fields.add(f.getKey(), perLocale);
        }
        out.add("fields", fields);
        return out;
    }

    /** A data value as the API shows it: link ids become links, an asset's file name its file object. */
    private JsonElement output(Space space, JsonObject item, String field, JsonElement v, String assetBase) {
        if (!item.has("contentType")) {
            if (field.equals("file") && v.isJsonPrimitive()) {
                return fileObject(item.get("id").getAsString(), v.getAsString(), assetBase);
            }
            return v;
        }
        String linkType = space.linkFields(item).get(field);
        if (linkType == null) {
            return v;
        }
        if (v.isJsonArray()) {
            JsonArray links = new JsonArray();
            for (JsonElement id : v.getAsJsonArray()) {
                links.add(link(linkType, id.getAsString()));
            }
            return links;
        }
        return link(linkType, v.getAsString());
    }

    private static JsonObject fileObject(String assetId, String fileName, String assetBase) {
        File file = new File(DATA, "files/" + fileName);
        JsonObject out = new JsonObject();
        out.addProperty("url", assetBase + assetId + "/" + fileName);
        JsonObject details = new JsonObject();
        details.addProperty("size", file.length());
        out.add("details", details);
        out.addProperty("fileName", fileName);
        out.addProperty("contentType", mimeType(fileName));
        return out;
    }

    private JsonObject itemSys(Space space, JsonObject item) {
        boolean entry = item.has("contentType");
        JsonObject sys = sys(space, entry ? "Entry" : "Asset", item.get("id").getAsString(),
                str(item, "createdAt", space.updatedAt(item)), space.updatedAt(item),
                entry ? item.get("contentType").getAsString() : null);
        sys.addProperty("revision", item.has("revision") ? item.get("revision").getAsInt() : 1);
        return sys;
    }

    private static JsonObject sys(Space space, String type, String id, String created, String updated, String contentType) {
        JsonObject sys = new JsonObject();
        sys.add("space", link("Space", space.id));
        sys.addProperty("id", id);
        sys.addProperty("type", type);
        if (created != null) {
            sys.addProperty("createdAt", created);
            sys.addProperty("updatedAt", updated);
        }
        if (!type.equals("ContentType") && !type.equals("Locale")) {
            sys.add("environment", link("Environment", ENVIRONMENT));
        }
        if (contentType != null) {
            sys.add("contentType", link("ContentType", contentType));
        }
        return sys;
    }

    private static JsonObject link(String linkType, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Link");
        sys.addProperty("linkType", linkType);
        sys.addProperty("id", id);
        JsonObject link = new JsonObject();
        link.add("sys", sys);
        return link;
    }

    private static JsonObject array(JsonArray items, int total, int skip, int limit) {
        JsonObject out = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Array");
        out.add("sys", sys);
        out.addProperty("total", total);
        out.addProperty("skip", skip);
        out.addProperty("limit", limit);
        out.add("items", items);
        return out;
    }

    private static JsonArray page(JsonArray all, int skip, int limit) {
        JsonArray out = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray single(JsonElement v) {
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    // ---------------------------------------------------------------------------------------------
    // Asset files

    private void serveFile(HttpExchange exchange, List<String> path) throws IOException {
        Space space = path.size() == 4 ? Space.load(path.get(1)) : null;
        JsonObject asset = space == null ? null : space.assets.get(path.get(2));
        if (asset != null) {
            for (JsonElement name : space.ownValues(asset, "file").values()) {
                File file = new File(DATA, "files/" + name.getAsString());
                if (name.getAsString().equals(path.get(3)) && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", mimeType(file.getName()));
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                    return;
                }
            }
        }
        error(exchange, 404, "NotFound", "The resource could not be found.");
    }

    private static String mimeType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf": return "application/pdf";
            case "htm":
            case "html": return "text/html";
            case "zip": return "application/zip";
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP helpers

    private static String hostOf(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
        }
        return host;
    }

    private static Map<String, String> queryParams(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static int intParam(Map<String, String> params, String name, int otherwise) throws BadQuery {
        try {
            int value = params.containsKey(name) ? Integer.parseInt(params.get(name)) : otherwise;
            if (value < 0 || (name.equals("limit") && value > MAX_LIMIT)) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw new BadQuery("InvalidQuery", "Bad value of " + name + ": " + params.get(name));
        }
    }

    private static String str(JsonObject o, String name, String otherwise) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : otherwise;
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.contentful.delivery.v1+json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void error(HttpExchange exchange, int status, String id, String message) throws IOException {
        JsonObject body = new JsonObject();
        JsonObject sys = new JsonObject();
        sys.addProperty("type", "Error");
        sys.addProperty("id", id);
        body.add("sys", sys);
        body.addProperty("message", message);
        send(exchange, status, body);
    }

    private static final class BadQuery extends Exception {
        final String id;

        BadQuery(String id, String message) {
            super(message);
            this.id = id;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The data of one space, read from its file on each request.
    //
    // {"id", "name", "token", "locales": [{"code", "name", "default", "fallbackCode"}],
    //  "contentTypes": [{"id", "name", "displayField", "fields": [{"id", "type", "localized", "linkType",
    //                    "items"}]}],
    //  "assets": [{"id", "createdAt", "updatedAt", "fields": {"title", "file": "<name in files/>"}}],
    //  "entries": [{"id", "contentType", "createdAt", "updatedAt", "fields": {...}}]}
    // A field value is the same in every locale, or, for a localized field (every asset field is),
    // an object keyed by locale codes; a locale without its own value takes its fallback's. Link fields
    // (Link, Array of Link) hold the ids of what they link to.

    private static final class Space {
        String id;
        String token;
        String defaultLocale;
        final Set<String> localeCodes = new LinkedHashSet<>();
        final Map<String, String> fallbacks = new LinkedHashMap<>();
        final Map<String, JsonObject> types = new LinkedHashMap<>();
        final Map<String, JsonObject> assets = new LinkedHashMap<>();
        final List<JsonObject> entries = new ArrayList<>();
        JsonArray localeList;

        static Space load(String spaceId) throws IOException {
            File[] files = new File(DATA, "spaces").listFiles((dir, n) -> n.endsWith(".json"));
            for (File file : files == null ? new File[0] : files) {
                JsonObject json;
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (spaceId.equals(json.get("id").getAsString())) {
                    return new Space(json);
                }
            }
            return null;
        }

        private Space(JsonObject json) {
            id = json.get("id").getAsString();
            token = json.get("token").getAsString();
            localeList = json.getAsJsonArray("locales");
            for (JsonElement l : localeList) {
                JsonObject locale = l.getAsJsonObject();
                String code = locale.get("code").getAsString();
                localeCodes.add(code);
                if (locale.has("default") && locale.get("default").getAsBoolean()) {
                    defaultLocale = code;
                }
                fallbacks.put(code, str(locale, "fallbackCode", null));
            }
            for (JsonElement t : json.getAsJsonArray("contentTypes")) {
                types.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject());
            }
            for (JsonElement a : json.getAsJsonArray("assets")) {
                assets.put(a.getAsJsonObject().get("id").getAsString(), a.getAsJsonObject());
            }
            for (JsonElement e : json.getAsJsonArray("entries")) {
                entries.add(e.getAsJsonObject());
            }
        }

        JsonArray locales() {
            JsonArray out = new JsonArray();
            for (JsonElement l : localeList) {
                JsonObject locale = l.getAsJsonObject();
                JsonObject item = new JsonObject();
                String code = locale.get("code").getAsString();
                item.addProperty("code", code);
                item.addProperty("name", str(locale, "name", code));
                item.addProperty("default", code.equals(defaultLocale));
                item.add("fallbackCode", fallbacks.get(code) == null ? JsonNull.INSTANCE
                        : new JsonPrimitive(fallbacks.get(code)));
                item.add("sys", sys(this, "Locale", code, null, null, null));
                out.add(item);
            }
            return out;
        }

        JsonObject entry(String entryId) {
            for (JsonObject e : entries) {
                if (e.get("id").getAsString().equals(entryId)) {
                    return e;
                }
            }
            return null;
        }

        List<JsonObject> allItems() {
            List<JsonObject> all = new ArrayList<>(assets.values());
            all.addAll(entries);
            return all;
        }

        String updatedAt(JsonObject item) {
            return item.get("updatedAt").getAsString();
        }

        /** Field id -> "Asset"/"Entry" for the Link and Array-of-Link fields of the entry's type. */
        Map<String, String> linkFields(JsonObject entry) {
            Map<String, String> links = new LinkedHashMap<>();
            for (JsonElement f : types.get(entry.get("contentType").getAsString()).getAsJsonArray("fields")) {
                JsonObject def = f.getAsJsonObject();
                if (def.get("type").getAsString().equals("Link")) {
                    links.put(def.get("id").getAsString(), def.get("linkType").getAsString());
                } else if (def.get("type").getAsString().equals("Array")
                        && def.getAsJsonObject("items").get("type").getAsString().equals("Link")) {
                    links.put(def.get("id").getAsString(), def.getAsJsonObject("items").get("linkType").getAsString());
                }
            }
            return links;
        }

        private boolean localizedField(JsonObject item, String field) {
            if (!item.has("contentType")) {
                return true;
            }
            for (JsonElement f : types.get(item.get("contentType").getAsString()).getAsJsonArray("fields")) {
                JsonObject def = f.getAsJsonObject();
                if (def.get("id").getAsString().equals(field)) {
                    return def.has("localized") && def.get("localized").getAsBoolean();
                }
            }
            return false;
        }

        /** The values the field holds itself, by locale (a value that is the same everywhere: default locale). */
        Map<String, JsonElement> ownValues(JsonObject item, String field) {
            Map<String, JsonElement> out = new LinkedHashMap<>();
            JsonElement raw = item.getAsJsonObject("fields").get(field);
            if (raw == null || raw.isJsonNull()) {
                return out;
            }
            if (isLocaleMap(item, field, raw)) {
                for (Map.Entry<String, JsonElement> v : raw.getAsJsonObject().entrySet()) {
                    out.put(v.getKey(), v.getValue());
                }
            } else {
                out.put(defaultLocale, raw);
            }
            return out;
        }

        /** The field's value in the locale: its own, else its fallback locale's; null if none. */
        JsonElement value(JsonObject item, String field, String locale) {
            JsonElement raw = item.getAsJsonObject("fields").get(field);
            if (raw == null || raw.isJsonNull() || !isLocaleMap(item, field, raw)) {
                return raw;
            }
            for (String l = locale; l != null; l = fallbacks.get(l)) {
                if (raw.getAsJsonObject().has(l)) {
                    return raw.getAsJsonObject().get(l);
                }
            }
            return null;
        }

        private boolean isLocaleMap(JsonObject item, String field, JsonElement raw) {
            return localizedField(item, field) && raw.isJsonObject() && raw.getAsJsonObject().size() > 0
                    && localeCodes.containsAll(raw.getAsJsonObject().keySet());
        }
    }
}
