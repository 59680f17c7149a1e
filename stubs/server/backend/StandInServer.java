/*
 * Stand-in backend server (HTTP part). Replaces, for runs and tests on this machine, the servers the app talks to:
 * - the catalog API http://api.karaoke.ru/api (network/CaraokeApiProvider + network/api/ICaraokeApi): GET /api/_get,
 *   POST /api/_call;
 * - the script API http://backend.example/app/scripts (network/ApiRequests + network/api/IScriptApi):
 *   GET /app/scripts/<name>.php?data=<5 salt chars + Base64 of "k=v&k=v">;
 * - the version-check and record-upload server (network/FFmpegApiProvider GET /versionCheck,
 *   network/upload/MultipartUploader POST /upload);
 * - the avatar/file upload hosts (profile/settings/AvatarUploader, capture/milenium/RecordUploadApi, base class
 *   network/upload2/FileUploader): POST /files/scripts/<name>.php and /uploads/scripts/<name>.php;
 * - the media files the replies point at: GET /media/<name> (files in stubs/server/backend/media/ and uploaded files).
 * One server per JVM on 127.0.0.1 with an ephemeral port; its state lives in Store, seeded from data.json beside it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Every key the app puts in a data= string; a piece "k=v" with another k belongs to the value before it. */
    static final Set<String> KEYS = new HashSet<>(Arrays.asList(
            "email", "pass", "social", "vk", "fb", "name", "photo", "type", "page", "userId", "recordId", "text",
            "commentId", "targetId", "option", "notifyId", "string", "userName", "userVK", "userFB", "userAvatar",
            "userStatus", "userAccountType", "userHidden", "song", "description", "access", "score", "url", "cover",
            "recordName", "group", "recordMark", "recordTag", "songId", "version", "oldPass", "newPass",
            "recordDescription", "recordAccess", "tag", "fromId", "pointerType", "pointer", "targetPath", "checkString"));

    private static HttpServer server;
    static Store store;
    static File mediaDir, uploadDir;

    public static synchronized String start() {
        String running = System.getProperty("airoke.stub.base");
        if (running != null) return running;
        try {
            File dir = dataDir();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String json = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
            store = new Store(JsonParser.parseString(json).getAsJsonObject(), base);
            mediaDir = new File(dir, "media");
            uploadDir = Files.createTempDirectory("airoke-stub-uploads").toFile();
            uploadDir.deleteOnExit();
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(6, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(server::start); // a daemon dispatcher: a test JVM may end while it runs
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("airoke.scripts.url", base + "/app/scripts");
            System.setProperty("airoke.api.url", base + "/api");
            System.setProperty("airoke.ffmpeg.url", base);
            System.setProperty("airoke.upload.url", base + "/upload");
            System.setProperty("airoke.files.url", base + "/files/scripts");
            System.setProperty("airoke.uploads.url", base + "/uploads/scripts");
            System.setProperty("airoke.stub.base", base);
            return base;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Starts the server and prints its base URL; runs until the process is stopped. */
    public static void main(String[] args) {
        System.out.println(start());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    /** stubs/server/backend under the working directory, else the class's own directory or one above it. */
    static File dataDir() {
        List<File> tries = new ArrayList<>();
        tries.add(new File("stubs/server/backend"));
        try {
            File classes = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = classes; d != null; d = d.getParentFile()) {
                tries.add(new File(d, "backend"));
                tries.add(new File(d, "stubs/server/backend"));
            }
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        for (File d : tries) if (new File(d, "data.json").isFile()) return d;
        throw new IllegalStateException("data.json not found (looked in " + tries + ")");
    }

    // ---------------------------------------------------------------- transport rules

    /** Percent-decodes a query value; '+' stays '+' (base64 text, and FileUploader sends its query raw). */
    public static String urlDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length) {
                out.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery == null) return q;
        for (String piece : rawQuery.split("&")) {
            int eq = piece.indexOf('=');
            if (eq > 0) q.put(urlDecode(piece.substring(0, eq)), urlDecode(piece.substring(eq + 1)));
        }
        return q;
    }

    /** data= value (already URL-decoded): drop the 5 salt characters, Base64-decode the rest (line breaks allowed). */
    public static String decodeData(String data) {
        if (data == null || data.length() < 5) return "";
        String b64 = data.substring(5).replaceAll("\\s", "");
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    /** "k=v&k=v": split on '&', then on the first '='; a piece whose key is not one of the app's keys (or repeats one)
     *  is text of the value before it; then each value is URL-decoded as PHP's parse_str does ('+' is a space). */
    public static Map<String, String> params(String plain) {
        Map<String, String> p = new LinkedHashMap<>();
        String last = null;
        for (String piece : plain.split("&", -1)) {
            int eq = piece.indexOf('=');
            String key = eq < 0 ? null : piece.substring(0, eq);
            if (key != null && (last == null || KEYS.contains(key) && !p.containsKey(key))) {
                p.put(key, piece.substring(eq + 1));
                last = key;
            } else if (last != null) {
                p.put(last, p.get(last) + "&" + piece);
            }
        }
        p.replaceAll((k, v) -> urlDecode(v.replace('+', ' ')));
        return p;
    }

    /** A catalog _call body: Gson's form of an org.json JSONObject {"nameValuePairs":{…}}, or a plain object. */
    public static JsonObject callBody(String body) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        return o.has("nameValuePairs") && o.get("nameValuePairs").isJsonObject() ? o.getAsJsonObject("nameValuePairs") : o;
    }

    /** FileUploader's checkString of a file name: XOR with the fixed key, folded into 'A'..'z' as the app does. */
    public static String checkString(String name) {
        String key = "cnjldflwfnmgznmkjiflbyyscbk";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            int v = name.charAt(i) ^ key.charAt(i % key.length());
            if (v < 65 || v > 122) v = (v + 65) % 122;
            sb.append((char) v);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (path.startsWith("/media/")) {
                media(ex, urlDecode(path.substring(7)));
            } else if (path.equals("/versionCheck")) {
                int version;
                try {
                    version = Integer.parseInt(q.getOrDefault("version", "0").trim());
                } catch (NumberFormatException e) {
                    version = 0;
                }
                json(ex, 200, new JsonPrimitive(version < store.minVersion ? "old_version" : "ok"));
            } else if (path.equals("/upload") && method.equals("POST")) {
                upload(ex);
            } else if (path.startsWith("/app/scripts/") && path.endsWith(".php")) {
                String name = path.substring(13, path.length() - 4);
                JsonElement answer = name.equals("checkSHA") ? checkSha(q.get("data")) : store.script(name, params(decodeData(q.get("data"))));
                if (answer == null) json(ex, 404, error("unknown script " + name));
                else json(ex, 200, answer);
            } else if (path.equals("/api/_get")) {
                json(ex, 200, store.get(q));
            } else if (path.equals("/api/_call") && method.equals("POST")) {
                JsonElement answer = store.call(callBody(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                if (answer == null) json(ex, 400, error("unknown request"));
                else json(ex, 200, answer);
            } else if ((path.startsWith("/files/scripts/") || path.startsWith("/uploads/scripts/")) && method.equals("POST")) {
                fileUpload(ex, q);
            } else {
                json(ex, 404, error("not found: " + path));
            }
        } catch (RuntimeException e) {
            json(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    static void json(HttpExchange ex, int code, JsonElement answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".dat")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** A media file (uploads first), with Content-Length and "bytes=from-[to]" ranges. */
    static void media(HttpExchange ex, String name) throws IOException {
        File f = name.matches("[A-Za-z0-9._-]+") && !name.contains("..") ? new File(uploadDir, name) : null;
        if (f != null && !f.isFile()) f = new File(mediaDir, name);
        if (f == null || !f.isFile()) {
            json(ex, 404, error("no such file: " + name));
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
        int from = 0, to = all.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(r[0]), all.length);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(code, Math.max(0, to - from + 1));
        ex.getResponseBody().write(all, from, Math.max(0, to - from + 1));
    }

    static String store(String name, byte[] data) throws IOException {
        File f = new File(uploadDir, name);
        Files.write(f.toPath(), data);
        f.deleteOnExit();
        return store.base + "/media/" + name;
    }

    /** MultipartUploader: stores the take, creates the record and answers one JSON object per line. */
    static void upload(HttpExchange ex) throws IOException {
        Map<String, Part> parts = multipart(ex);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        Writer w = new OutputStreamWriter(ex.getResponseBody(), StandardCharsets.UTF_8);
        String userId = text(parts, "userId");
        Part voice = parts.get("voice_mp3");
        if (!store.hasUser(userId)) {
            w.write(error("unknown user " + userId) + "\n");
        } else if (voice == null || voice.data.length == 0) {
            w.write(error("voice_mp3 missing") + "\n");
        } else {
            w.write("{\"status\":\"upload_started\"}\n");
            w.flush();
            String prefix = "rec" + UUID.randomUUID().toString().substring(0, 8);
            String voiceUrl = store(prefix + "_voice.mp3", voice.data);
            if (parts.containsKey("music_mp3")) store(prefix + "_music.mp3", parts.get("music_mp3").data);
            Part video = parts.get("video_mp4");
            String url = video != null && video.data.length > 0 ? store(prefix + ".mp4", video.data) : voiceUrl;
            Store.Record r = store.createRecord(userId, text(parts, "song"), text(parts, "recordName"), text(parts, "cover"),
                    url, text(parts, "description"), text(parts, "access"), text(parts, "recordTag"), text(parts, "recordMark"));
            w.write("{\"status\":\"record_created\",\"recordId\":\"" + r.id + "\"}\n");
            w.write("{\"status\":\"files_received\"}\n");
        }
        w.flush();
    }

    /** FileUploader: data=<enc("targetPath=..&checkString=..")>, part "userfile"; answers {"data":"<URL>"}. */
    static void fileUpload(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> p = params(decodeData(q.get("data")));
        Part file = multipart(ex).get("userfile");
        if (file == null || file.filename == null || !file.filename.matches("[A-Za-z0-9._-]+")) {
            json(ex, 400, error("userfile missing"));
        } else if (!checkString(file.filename).equals(p.get("checkString"))) {
            json(ex, 403, error("checkString does not match the file name"));
        } else {
            String folder = "1".equals(p.get("targetPath")) ? "records" : "avatars";
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("data", store(folder + "-" + file.filename, file.data));
            json(ex, 200, o);
        }
    }

    /** checkSHA.php: whether a file of that SHA-256 was uploaded (data is the raw hash). */
    static JsonElement checkSha(String sha) {
        JsonObject o = new JsonObject();
        String found = null;
        File[] files = sha == null || sha.isEmpty() ? null : uploadDir.listFiles();
        if (files != null) for (File f : files) if (f.getName().contains(sha)) found = store.base + "/media/" + f.getName();
        o.addProperty("status", found == null ? 0 : 1);
        if (found != null) o.addProperty("data", found);
        return o;
    }

    // ---------------------------------------------------------------- multipart/form-data

    static class Part {
        String filename;
        byte[] data;
    }

    static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : new String(p.data, StandardCharsets.UTF_8);
    }

    static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, Part> parts = new LinkedHashMap<>();
        int bi = type == null ? -1 : type.indexOf("boundary=");
        if (bi < 0) return parts;
        byte[] delim = ("--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                Part part = new Part();
                part.filename = attribute(headers, "filename");
                part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                parts.put(name, part);
            }
            pos = next;
        }
        return parts;
    }

    static String attribute(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(attr + "=")) return piece.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
