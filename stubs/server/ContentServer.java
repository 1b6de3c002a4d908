/*
 * Stand-in for the app's content server, which can't be had here: a small HTTP server (plain JDK, Gson for
 * JSON) on 127.0.0.1 port 80 that answers the app's requests from the data files under stubs/server/data.
 * Unknown paths and ids get 404.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer {

    private static final int PAGE_SIZE = 5;
    private static final String API = "/mdswebservice/";

    private final File dataDir;
    private final JsonArray registeredDevices = new JsonArray();

    private ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server unless one already listens on the port. */
    public static void ensureStarted() throws IOException {
        ContentServer server = new ContentServer(new File(System.getProperty("server.data", "stubs/server/data")));
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            httpServer.createContext("/", server::handle);
            httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "content-server");
                thread.setDaemon(true);
                return thread;
            }));
            httpServer.start();
        } catch (BindException alreadyRunning) {
            // Another copy of this class (another class loader of the same JVM) serves already.
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("content server on http://127.0.0.1:80/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            Object answer = answer(exchange, path, query);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, contentType(path), (byte[]) answer);
            } else {
                String text = answer instanceof String ? (String) answer : new Gson().toJson((JsonElement) answer);
                send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | ParseException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException, ParseException {
        if (path.equals("/bbtmobilenotification/register-device.html")) {
            return registerDevice(parameters(new String(readAll(exchange), StandardCharsets.UTF_8)));
        }
        if (path.equals("/bbtmobilenotification/devices.json")) {
            return registeredDevices;
        }
        if (path.startsWith("/token/")) {
            return videoToken(path.substring("/token/".length()));
        }
        if (path.startsWith("/files/") && !path.contains("..")) {
            File file = new File(dataDir, path);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        if (!path.startsWith(API)) {
            return null;
        }
        String service = path.substring(API.length());
        switch (service) {
            case "app.json":
            case "mobileads.json":
            case "mobileads-live.json":
                return new String(Files.readAllBytes(new File(dataDir, service).toPath()), StandardCharsets.UTF_8);
            case "content/search/last.json":
                return contentList(query, null);
            case "weather/location_search.json":
                return contentList(query, query.get("geonameId"));
            case "weather/highlights.json":
                return highlights();
            case "weather/predictions.json":
                File predictions = new File(dataDir, "predictions/" + query.get("geonameId") + ".json");
                return predictions.isFile() ? new String(Files.readAllBytes(predictions.toPath()), StandardCharsets.UTF_8) : null;
            case "weather/upgrade_international_locations.json":
                return locationChanges(query.get("date"));
        }
        if (service.startsWith("content/") && service.endsWith(".json")) {
            return contentDetail(service.substring("content/".length(), service.length() - ".json".length()));
        }
        if (service.startsWith("gallery/") && service.endsWith(".json")) {
            return galleryPage(service.substring("gallery/".length(), service.length() - ".json".length()), query);
        }
        return null;
    }

    private JsonElement data(String name) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private JsonObject content(String contentId) throws IOException {
        for (JsonElement content : data("contents.json").getAsJsonArray()) {
            if (content.getAsJsonObject().get("contentId").getAsString().equals(contentId)) {
                return content.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject url(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        return image;
    }

    /** A page of the contents of a section (or of a place) and of the asked content types. */
    private JsonObject contentList(Map<String, String> query, String geonameId) throws IOException {
        List<String> types = query.containsKey("contentTypes") ? Arrays.asList(query.get("contentTypes").split(",")) : null;
        String sectionId = query.get("sectionId");
        JsonArray matching = new JsonArray();
        for (JsonElement element : data("contents.json").getAsJsonArray()) {
            JsonObject content = element.getAsJsonObject();
            boolean inSection = geonameId != null
                    ? content.has("geonameIds") && content.getAsJsonArray("geonameIds").toString().contains("\"" + geonameId + "\"")
                    : sectionId == null || sectionId.equals("null") || sectionId.equals(text(content, "sectionId"));
            if (inSection && (types == null || types.contains(text(content, "contentType")))) {
                matching.add(content);
            }
        }
        return page(matching, query, element -> {
            JsonObject content = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[] { "contentId", "contentType", "publishedDate", "title", "signatureAuthorName" }) {
                item.add(key, content.get(key));
            }
            item.add("stripSummary", content.get("summary"));
            JsonObject images = new JsonObject();
            for (Map.Entry<String, JsonElement> image : content.getAsJsonObject("images").entrySet()) {
                images.add(image.getKey(), url(image.getValue().getAsString()));
            }
            item.add("mobileImages", images);
            return item;
        });
    }

    /** The page of the items that the query asks for ("page" from 1, "items" a page). */
    private static JsonObject page(JsonArray all, Map<String, String> query, java.util.function.Function<JsonElement, JsonElement> item) {
        int pageSize = query.containsKey("items") ? Integer.parseInt(query.get("items")) : PAGE_SIZE;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        JsonArray pageContents = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            pageContents.add(item.apply(all.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", String.valueOf(page));
        answer.addProperty("totalPages", String.valueOf((all.size() + pageSize - 1) / pageSize));
        answer.addProperty("totalItems", String.valueOf(all.size()));
        answer.add("pageContents", pageContents);
        return answer;
    }

    private JsonObject contentDetail(String contentId) throws IOException {
        JsonObject content = content(contentId);
        if (content == null) {
            return null;
        }
        JsonObject detail = content.deepCopy();
        detail.add("mobileImage", url(content.getAsJsonObject("images").get("big").getAsString()));
        JsonArray related = new JsonArray();
        if (content.has("related")) {
            for (JsonElement relatedId : content.getAsJsonArray("related")) {
                JsonObject relatedContent = content(relatedId.getAsString());
                JsonObject item = new JsonObject();
                item.add("contentId", relatedContent.get("contentId"));
                item.add("contentType", relatedContent.get("contentType"));
                item.add("url", relatedContent.getAsJsonObject("images").get("small"));
                related.add(item);
            }
        }
        detail.add("mobileRelatedItems", related);
        return detail;
    }

    private JsonObject highlights() throws IOException {
        JsonArray pageContents = new JsonArray();
        for (JsonElement element : data("contents.json").getAsJsonArray()) {
            JsonObject content = element.getAsJsonObject();
            if (content.has("highlight") && content.get("highlight").getAsBoolean()) {
                JsonObject item = new JsonObject();
                for (String key : new String[] { "contentId", "contentType", "title", "summary", "publishedDate", "signatureAuthorName" }) {
                    item.add(key, content.get(key));
                }
                item.add("mobileImage", url(content.getAsJsonObject("images").get("big").getAsString()));
                item.add("mobileImageSquare", url(content.getAsJsonObject("images").get("square").getAsString()));
                pageContents.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("pageContents", pageContents);
        return answer;
    }

    private JsonObject galleryPage(String contentId, Map<String, String> query) throws IOException {
        JsonElement photos = data("galleries.json").getAsJsonObject().get(contentId);
        if (photos == null) {
            return null;
        }
        return page(photos.getAsJsonArray(), query, photo -> photo);
    }

    /** The places changed after the date (MM/dd/yyyy), with the newest change's date; "" when none. */
    private String locationChanges(String date) throws IOException, ParseException {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        long since = format.parse(date).getTime();
        JsonArray changes = new JsonArray();
        String version = null;
        for (JsonElement element : data("location_changes.json").getAsJsonArray()) {
            JsonObject change = element.getAsJsonObject();
            long changed = format.parse(text(change, "version")).getTime();
            if (changed > since) {
                changes.add(change.getAsJsonObject("change"));
                if (version == null || changed > format.parse(version).getTime()) {
                    version = text(change, "version");
                }
            }
        }
        if (version == null) {
            return "";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("version", version);
        answer.add("changes", changes);
        return new Gson().toJson(answer);
    }

    private JsonObject videoToken(String contentId) throws IOException {
        JsonObject content = content(contentId);
        if (content == null || !content.has("streamUrl")) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("tokenizedUrl", content.get("streamUrl"));
        return answer;
    }

    /** Keeps the device when the form's signature is the SHA-1 the app computes with the app's secret. */
    private Object registerDevice(Map<String, String> form) throws IOException {
        JsonObject app = data("push.json").getAsJsonObject();
        if (!app.get("appKey").getAsString().equals(form.get("appId"))) {
            return null;
        }
        String signed = form.get("openUDID") + form.get("appId") + form.get("platform") + form.get("deviceType") + form.get("token") + app.get("secretKey").getAsString();
        StringBuilder signature = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8))) {
                signature.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!signature.toString().equals(form.get("signature"))) {
            throw new IllegalArgumentException("bad signature");
        }
        synchronized (registeredDevices) {
            registeredDevices.add(new Gson().toJsonTree(form));
        }
        return "OK";
    }

    private static Map<String, String> parameters(String encoded) throws UnsupportedEncodingException {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return parameters;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = exchange.getRequestBody().read(buffer)) != -1; ) {
            body.write(buffer, 0, read);
        }
        return body.toByteArray();
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
