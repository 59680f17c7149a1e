/*
 * Checks over real HTTP, against the server StandInServer.start() brings up once for the class,
 * the wire rules the app depends on: salted Base64 query data, the script endpoints under
 * /app/scripts that answer JSON, and the /api/_call catalog endpoint. encode shapes data as the
 * app does, and script sends that data to one named script through http, which parses the JSON
 * reply.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The transport rules the app rests on, against the stand-in server. */
public class StandInServerTest {

    private static String base;

    @BeforeClass
    public static void startServer() {
        base = StandInServer.start();
    }

    /** As Utils.encodeWithSalt: 5 salt characters + Base64 with Android's DEFAULT line breaks. */
    private static String encode(String plain) {
        // A line length of 76 with bare newlines splits long output over several lines, and the
        // server side has to undo those breaks.
        String b64 = Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(plain.getBytes(StandardCharsets.UTF_8));
        return "Q7ZK2" + b64 + "\n";
    }

    /**
     * A status of 400 or above makes getInputStream throw, so an error reply fails the test
     * instead of being parsed.
     */
    private static JsonElement http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        // The bytes become a UTF-8 string only after the whole body is read, so a multibyte
        // character split between two reads stays intact.
        return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    private static JsonElement script(String name, String plain) throws Exception {
        // Base64 output holds +, / and newlines, so the data is URL-encoded before it goes into
        // the query string.
        return http("GET", "/app/scripts/" + name + ".php?data=" + URLEncoder.encode(encode(plain), "UTF-8"), null);
    }

    @Test
    public void saltedDataWithQuotedIdListIsDecoded() throws Exception {
        // The text is long enough for the Base64 to wrap, and its "& " has no "=" after it, so
        // that part must stay inside the text value.
        String longName = "Имя & так далее, с длинным текстом, чтобы Base64 перенёс строку";
        Map<String, String> p = StandInServer.params(StandInServer.decodeData(
                encode("userId=1&text=" + longName + "&pointerType=record&pointer=4")));
        assertEquals(longName, p.get("text"));
        assertEquals("4", p.get("pointer"));

        // Two quoted ids return two users in the order they are listed.
        JsonArray users = script("getUsersInfo", "userId=1','3").getAsJsonArray();
        assertEquals(2, users.size());
        assertEquals("3", users.get(1).getAsJsonObject().get("userId").getAsString());
        assertEquals(0, script("getUsersInfo", "userId=").getAsJsonArray().size());
    }

    @Test
    public void catalogCallReadsGsonWrappedJsonObject() throws Exception {
        // The first body nests its fields under nameValuePairs and the second puts them at top
        // level; the server reads both shapes.
        JsonArray wrapped = http("POST", "/api/_call",
                "{\"nameValuePairs\":{\"_reqid\":1,\"_request\":\"Session_GetRequest\",\"version\":2}}").getAsJsonArray();
        JsonObject session = wrapped.get(0).getAsJsonObject();
        assertEquals("SessionModel", session.get("_class").getAsString());
        assertFalse(session.get("_self").getAsString().isEmpty());

        JsonArray play = http("POST", "/api/_call",
                "{\"_reqid\":1,\"_request\":\"Song_PlayRequest\",\"Song\":\"sng-101\"}").getAsJsonArray();
        assertTrue(play.get(0).getAsJsonObject().get("dat").getAsString().startsWith(base + "/media/"));
    }

    @Test
    public void registerLoginAndLikeTwice() throws Exception {
        String email = "t" + System.nanoTime() + "@example.com";
        assertEquals(0, script("checkUserEmail", "email=" + email).getAsJsonObject().get("status").getAsInt());
        assertEquals(1, script("regUser", "email=" + email + "&vk=&fb=&name=Тест&photo=")
                .getAsJsonObject().get("status").getAsInt());
        // The account was registered with no password, so a wrong one gives JSON null and an empty
        // one logs in.
        assertTrue(script("loginUser", "email=" + email + "&pass=x").isJsonNull());
        JsonObject user = script("loginUser", "email=" + email + "&pass=").getAsJsonObject();
        assertEquals("Тест", user.get("userName").getAsString());

        String like = "userId=" + user.get("userId").getAsString() + "&recordId=4";
        // setLike toggles, so the same user and record give status "1" on the first call and "0"
        // on the second.
        assertEquals("1", script("setLike", like).getAsJsonObject().get("status").getAsString());
        assertEquals("0", script("setLike", like).getAsJsonObject().get("status").getAsString());
    }
}
