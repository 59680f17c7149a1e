/*
 * Stand-in backend, state part (the HTTP part is StandInServer). Replaces the app's catalog API (http://api.karaoke.ru/api),
 * script API (http://backend.example/app/scripts), version-check/record-upload server (FFmpegApiProvider, MultipartUploader),
 * file upload hosts (AvatarUploader, RecordUploadApi, FileUploader) and their media. It keeps users, sessions, songs,
 * records, likes, comments, subscriptions, notifications and feed items in memory (seeded from data.json) and answers every
 * call from them in the JSON shapes the app's parsers read. Public methods are synchronized on the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.*;

/**
 * Keeps users, songs, authors, records, comments, likes, subscriptions, feed items and
 * notifications in in-memory maps and lists, filled once by the constructor from a parsed JSON
 * object, and builds every reply from them. The constructor dates seeded records and comments by
 * counting back from the current clock, and it posts the matching feed items and notifications as
 * it goes, so a seeded record has to name a known song and a seeded comment a known record. script
 * routes a request name to a handler that reads a map of string parameters and returns a status
 * object or an array built from the userJson and recordJson shapes, cut into pages of pageSize.
 * get and call answer the song catalog side, where rawId strips the id prefixes. New user, record
 * and comment ids are one above the highest numeric key so far, while feed items and notifications
 * take ids from a separate counter that starts at 1000.
 */
public class Store {

    static class User {
        String id, email, pass, name, avatar, status, accountType, hidden, vk, fb;
        final Set<String> subscribe = new LinkedHashSet<>();
    }

    /** Records, comments and items: an id and a time (unix seconds). */
    static class Timed {
        String id;
        long time;
    }

    static class Record extends Timed {
        String owner, song, name, cover, url, description, access, tag = "0", mark = "";
        int visiting;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static class Comment extends Timed {
        String recordId, userId, text;
    }

    /** A feed item (setRSS.php) or a notification (setNotify.php). */
    static class Item extends Timed {
        String userId, fromId, text, pointerType, pointer;
    }

    static class Song {
        String id, title, author, copyrights, mp3, dat, expireAt;
    }

    static class Author {
        String id, name, image;
    }

    final String base;
    final int minVersion, pageSize;
    final Map<String, String> strings = new HashMap<>();
    final String defaultAvatar, recordVideo;
    final Map<String, Author> authors = new LinkedHashMap<>();
    final Map<String, Song> songs = new LinkedHashMap<>();
    final JsonArray lists;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Record> records = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Item> rss = new ArrayList<>();
    final List<Item> notes = new ArrayList<>();
    final Set<String> sessions = new HashSet<>();
    final Map<String, Integer> plays = new HashMap<>();
    private int nextId = 1000;

    Store(JsonObject data, String base) {
        this.base = base;
        long now = now();
        minVersion = data.get("minVersion").getAsInt();
        pageSize = data.get("pageSize").getAsInt();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("strings").entrySet())
            strings.put(e.getKey(), e.getValue().getAsString());
        defaultAvatar = media(data.get("defaultAvatar").getAsString());
        recordVideo = data.get("recordVideo").getAsString();
        for (JsonElement e : data.getAsJsonArray("authors")) {
            JsonObject o = e.getAsJsonObject();
            Author a = new Author();
            a.id = s(o, "id");
            a.name = s(o, "name");
            a.image = o.has("image") ? media(s(o, "image")) : null;
            authors.put(a.id, a);
        }
        for (JsonElement e : data.getAsJsonArray("songs")) {
            JsonObject o = e.getAsJsonObject();
            Song so = new Song();
            so.id = s(o, "id");
            so.title = s(o, "title");
            so.author = s(o, "author");
            so.copyrights = s(o, "copyrights");
            so.mp3 = media(s(o, "mp3"));
            so.dat = media(s(o, "dat"));
            so.expireAt = o.has("expire_at") ? s(o, "expire_at") : null;
            songs.put(so.id, so);
        }
        lists = data.getAsJsonArray("lists");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "userId");
            u.email = s(o, "email");
            u.pass = s(o, "pass");
            u.name = s(o, "name");
            u.avatar = s(o, "avatar").isEmpty() ? "" : media(s(o, "avatar"));
            u.status = s(o, "status");
            u.accountType = s(o, "accountType");
            u.hidden = s(o, "hidden");
            u.vk = s(o, "vk");
            u.fb = s(o, "fb");
            for (JsonElement id : o.getAsJsonArray("subscribe")) u.subscribe.add(id.getAsString());
            users.put(u.id, u);
        }
        // Seed actions also leave the feed items and notifications they would have posted.
        int n = 0;
        for (User u : users.values())
            for (String target : u.subscribe) {
                long t = now - 30 * 86400L + 3600L * n++;
                addItem(rss, u.id, null, "add_me", "user", target, t);
                addItem(notes, target, u.id, "add_me", null, null, t);
            }
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            Record r = new Record();
            r.id = s(o, "recordId");
            r.owner = s(o, "owner");
            r.song = s(o, "song");
            Song so = songs.get(rawId(r.song));
            r.name = so.title;
            Author a = authors.get(so.author);
            r.cover = a == null || a.image == null ? "" : a.image;
            r.url = media(recordVideo);
            r.description = s(o, "description");
            r.time = now - (long) (o.get("ageHours").getAsDouble() * 3600);
            r.visiting = o.get("visiting").getAsInt();
            r.access = s(o, "access");
            records.put(r.id, r);
            addItem(rss, r.owner, null, "make_record", "record", r.id, r.time);
            int i = 0;
            for (JsonElement liker : o.getAsJsonArray("likes")) {
                String l = liker.getAsString();
                r.likes.add(l);
                long t = Math.min(r.time + 600L * ++i, now - 60);
                addItem(rss, l, null, "like_record", "record", r.id, t);
                if (!l.equals(r.owner)) addItem(notes, r.owner, l, "like_record", "record", r.id, t);
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = s(o, "id");
            c.recordId = s(o, "recordId");
            c.userId = s(o, "userId");
            c.text = s(o, "text");
            c.time = now - (long) (o.get("ageHours").getAsDouble() * 3600);
            comments.put(c.id, c);
            Record r = records.get(c.recordId);
            addItem(rss, c.userId, null, c.text, "record", c.recordId, c.time);
            if (!c.userId.equals(r.owner)) addItem(notes, r.owner, c.userId, c.text, "record", c.recordId, c.time);
        }
    }

    // ---------------------------------------------------------------- helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    String media(String name) {
        return base + "/media/" + name;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** The next id of users, records or comments: one above the highest so far. */
    static String nextKey(Map<String, ?> map) {
        int max = 0;
        for (String k : map.keySet()) max = Math.max(max, Integer.parseInt(k));
        return String.valueOf(max + 1);
    }

    /** "sng-101" -> "101", "athr-7" -> "7", "101" -> "101" (the app's SongInfo.extractSongId rule). */
    static String rawId(String id) {
        return id.substring(id.lastIndexOf('-') + 1).trim();
    }

    /** Splits an id list joined with "','" (the app's SQL IN form) or with ","; drops empty entries. */
    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        if (joined == null) return out;
        for (String id : joined.replace("','", ",").split(",")) {
            id = id.replace("'", "").trim();
            if (!id.isEmpty()) out.add(id);
        }
        return out;
    }

    static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page").trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    <T> List<T> slice(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Item addItem(List<Item> to, String userId, String fromId, String text, String pointerType, String pointer, long time) {
        Item it = new Item();
        it.id = newId();
        it.userId = userId;
        it.fromId = fromId;
        it.text = text;
        it.pointerType = pointerType;
        it.pointer = pointer;
        it.time = time;
        to.add(it);
        return it;
    }

    static JsonObject status(Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(value));
        return o;
    }

    static JsonObject statusInt(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", value);
        return o;
    }

    User findLogin(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        for (User u : users.values())
            if (login.equalsIgnoreCase(u.email) || login.equals(u.fb) || login.equals(u.vk)) return u;
        return null;
    }

    boolean visible(Record r, String viewer) {
        return !"0".equals(r.access) || r.owner.equals(viewer);
    }

    // ---------------------------------------------------------------- JSON shapes

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.name);
        o.addProperty("userAvatar", u.avatar);
        o.addProperty("userStatus", u.status);
        o.addProperty("userAccountType", u.accountType);
        List<String> own = new ArrayList<>();
        for (Record r : newest(records.values())) if (r.owner.equals(u.id)) own.add(r.id);
        o.addProperty("userRecords", String.join(",", own));
        List<String> subscribers = new ArrayList<>();
        for (User other : users.values()) if (other.subscribe.contains(u.id)) subscribers.add(other.id);
        o.addProperty("userMySubscribers", String.join(",", subscribers));
        o.addProperty("userSubscribe", String.join(",", u.subscribe));
        o.addProperty("userHidden", u.hidden);
        return o;
    }

    JsonObject recordJson(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("recordId", r.id);
        o.addProperty("recordOwner", r.owner);
        o.addProperty("recordName", r.name);
        o.addProperty("recordCover", r.cover);
        o.addProperty("recordURL", r.url);
        o.addProperty("recordDescription", r.description);
        o.addProperty("recordTime", String.valueOf(r.time));
        o.addProperty("recordLikes", String.valueOf(r.likes.size()));
        o.addProperty("recordVisiting", String.valueOf(r.visiting));
        int count = 0;
        for (Comment c : comments.values()) if (c.recordId.equals(r.id)) count++;
        o.addProperty("recordCommentsCount", String.valueOf(count));
        o.addProperty("recordAccess", r.access);
        o.addProperty("recordSongMinus", r.song);
        return o;
    }

    JsonArray users(Collection<User> list) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(userJson(u));
        return a;
    }

    JsonArray records(Collection<Record> list) {
        JsonArray a = new JsonArray();
        for (Record r : list) a.add(recordJson(r));
        return a;
    }

    /** Newest first (the later id first at equal times). */
    static <T extends Timed> List<T> newest(Collection<T> list) {
        List<T> out = new ArrayList<>(list);
        out.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(Integer.parseInt(b.id), Integer.parseInt(a.id)));
        return out;
    }

    JsonArray page(List<JsonObject> all, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject o : slice(all, page(p), pageSize)) out.add(o);
        return out;
    }

    // ---------------------------------------------------------------- script API (<scripts>/<name>.php)

    public synchronized JsonElement script(String name, Map<String, String> p) {
        switch (name) {
            case "loginUser": return loginUser(p);
            case "checkUserEmail": return statusInt(findLogin(p.get("email")) == null ? 0 : 1);
            case "checkUserSocial": return statusInt(findLogin(p.get("social")) == null ? 0 : 1);
            case "regUser": return regUser(p);
            case "updateUserPass": return updateUserPass(p);
            case "updateUserInfo": return updateUserInfo(p);
            case "getUserInfo": return getUserInfo(p);
            case "getUsersInfo": return getUsersInfo(p);
            case "setSubscribe": return setSubscribe(p);
            case "getLists": return lists.deepCopy();
            case "getStrings": return getStrings(p);
            case "getHotRecords": return getHotRecords(p);
            case "getRecordInfo": return getRecordInfo(p);
            case "getHightScore": return getHighScore(p);
            case "getRecordsCount": return getRecordsCount();
            case "searchUsers": return searchUsers(p);
            case "searchRecords": return searchRecords(p);
            case "getRSS": return getRSS(p);
            case "setRSS": return setItem(rss, p);
            case "getNotify": return getNotify(p);
            case "setNotify": return setItem(notes, p);
            case "delNotify": return delNotify(p);
            case "getComments": return getComments(p);
            case "setComment": return setComment(p);
            case "delComment": return delComment(p);
            case "setLike": return setLike(p);
            case "setVisiting": return setVisiting(p);
            case "updateRecordInfo": return updateRecordInfo(p);
            case "setRecord": return setRecord(p);
            case "delRecord": return delRecord(p);
            default: return null;
        }
    }

    JsonElement loginUser(Map<String, String> p) {
        User u = findLogin(p.get("email"));
        String pass = p.get("pass") == null ? "" : p.get("pass");
        if (u == null || !u.pass.equals(pass)) return JsonNull.INSTANCE;
        return userJson(u);
    }

    JsonElement regUser(Map<String, String> p) {
        String email = p.getOrDefault("email", ""), vk = p.getOrDefault("vk", ""), fb = p.getOrDefault("fb", "");
        if (email.isEmpty() && vk.isEmpty() && fb.isEmpty()) return statusInt(0);
        for (String login : new String[]{email, vk, fb})
            if (findLogin(login) != null) return statusInt(0);
        User u = new User();
        u.id = nextKey(users);
        u.email = email;
        u.vk = vk;
        u.fb = fb;
        u.pass = p.getOrDefault("pass", "");
        u.name = p.getOrDefault("name", "");
        String photo = p.getOrDefault("photo", "");
        u.avatar = photo.isEmpty() ? defaultAvatar : photo;
        u.status = "";
        u.accountType = "0";
        u.hidden = "0";
        users.put(u.id, u);
        JsonObject o = statusInt(1);
        o.addProperty("userId", u.id);
        return o;
    }

    JsonElement updateUserPass(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        if (u == null || !u.pass.equals(p.getOrDefault("oldPass", ""))) return statusInt(0);
        String newPass = p.getOrDefault("newPass", "");
        if (newPass.isEmpty()) return statusInt(0);
        u.pass = newPass;
        return statusInt(1);
    }

    JsonElement updateUserInfo(Map<String, String> p) {
        User u = users.get(p.get("userId"));
        if (u == null) return statusInt(0);
        if (p.containsKey("userName")) u.name = p.get("userName");
        if (p.containsKey("userVK")) u.vk = p.get("userVK");
        if (p.containsKey("userFB")) u.fb = p.get("userFB");
        if (p.containsKey("userAvatar")) u.avatar = p.get("userAvatar");
        if (p.containsKey("userStatus")) u.status = p.get("userStatus");
        if (p.containsKey("userAccountType")) u.accountType = p.get("userAccountType");
        if (p.containsKey("userHidden")) u.hidden = p.get("userHidden");
        return statusInt(1);
    }

    /** One user, as a one-element array (see the report: ProfileFragment reads parseFirst). */
    JsonElement getUserInfo(Map<String, String> p) {
        JsonArray a = new JsonArray();
        User u = users.get(p.get("userId"));
        if (u != null) a.add(userJson(u));
        return a;
    }

    JsonElement getUsersInfo(Map<String, String> p) {
        List<User> list = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids(p.get("userId")))) if (users.containsKey(id)) list.add(users.get(id));
        return users(list);
    }

    JsonElement setSubscribe(Map<String, String> p) {
        User me = users.get(p.get("userId"));
        User target = users.get(p.get("targetId"));
        if (me == null || target == null || me == target) return statusInt(0);
        if ("unsub".equals(p.get("option"))) me.subscribe.remove(target.id);
        else me.subscribe.add(target.id);
        return statusInt(1);
    }

    JsonElement getStrings(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("string", strings.getOrDefault(p.getOrDefault("tag", "hotRecords"), ""));
        return o;
    }

    /** A section's public records: "new" newest first, "week" the last 7 days by likes, any other type by likes. */
    JsonElement getHotRecords(Map<String, String> p) {
        String type = p.getOrDefault("type", "hot");
        long weekAgo = now() - 7 * 86400L;
        List<Record> list = new ArrayList<>();
        for (Record r : newest(records.values()))
            if (!"0".equals(r.access) && (!"week".equals(type) || r.time >= weekAgo)) list.add(r);
        if (!"new".equals(type)) list.sort((a, b) -> b.likes.size() - a.likes.size());
        return records(slice(list, page(p), pageSize));
    }

    JsonElement getRecordInfo(Map<String, String> p) {
        String viewer = p.get("userId");
        List<Record> list = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids(p.get("recordId")))) {
            Record r = records.get(id);
            if (r != null && visible(r, viewer)) list.add(r);
        }
        return records(list);
    }

    /** The users with public records of the song, best record (by likes) first. */
    JsonElement getHighScore(Map<String, String> p) {
        String song = rawId(p.getOrDefault("songId", ""));
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) if (rawId(r.song).equals(song) && !"0".equals(r.access)) list.add(r);
        list.sort((a, b) -> b.likes.size() - a.likes.size());
        Set<User> best = new LinkedHashSet<>();
        for (Record r : list) if (users.containsKey(r.owner)) best.add(users.get(r.owner));
        return users(best);
    }

    JsonElement getRecordsCount() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Record r : records.values()) counts.merge(r.song, 1, Integer::sum);
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("recordSongMinus", e.getKey());
            o.addProperty("count", String.valueOf(e.getValue()));
            a.add(o);
        }
        return a;
    }

    JsonElement searchUsers(Map<String, String> p) {
        String q = p.getOrDefault("string", "").trim().toLowerCase();
        List<User> list = new ArrayList<>();
        if (!q.isEmpty()) for (User u : users.values()) if (u.name.toLowerCase().contains(q)) list.add(u);
        return users(slice(list, page(p), pageSize));
    }

    JsonElement searchRecords(Map<String, String> p) {
        String q = p.getOrDefault("string", "").trim().toLowerCase();
        List<Record> list = new ArrayList<>();
        if (!q.isEmpty())
            for (Record r : newest(records.values()))
                if (r.name.toLowerCase().contains(q) && visible(r, p.get("userId"))) list.add(r);
        return records(slice(list, page(p), pageSize));
    }

    /** The pointer of an item as the readers want it, or null when it is gone or private. */
    JsonElement pointer(Item it, boolean forFeed) {
        if ("user".equals(it.pointerType)) {
            User u = users.get(it.pointer);
            return u == null ? null : userJson(u);
        }
        if ("record".equals(it.pointerType)) {
            Record r = records.get(it.pointer);
            return r == null || forFeed && "0".equals(r.access) ? null : recordJson(r);
        }
        return null;
    }

    JsonElement getRSS(Map<String, String> p) {
        Set<String> authors = new HashSet<>(ids(p.get("userId")));
        List<JsonObject> all = new ArrayList<>();
        for (Item it : newest(rss)) {
            if (!authors.contains(it.userId)) continue;
            JsonElement ptr = pointer(it, true);
            if (ptr == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", it.id);
            o.addProperty("userId", it.userId);
            o.addProperty("pointerType", it.pointerType);
            o.add("pointer", ptr);
            o.addProperty("text", it.text);
            o.addProperty("time", String.valueOf(it.time));
            all.add(o);
        }
        return page(all, p);
    }

    JsonElement setItem(List<Item> to, Map<String, String> p) {
        String userId = p.get("userId");
        if (userId == null || !users.containsKey(userId) || p.get("text") == null) return statusInt(0);
        String fromId = p.get("fromId");
        if (to == notes && (fromId == null || !users.containsKey(fromId))) return statusInt(0);
        Item it = addItem(to, userId, fromId, p.get("text"), p.get("pointerType"), p.get("pointer"), now());
        JsonObject o = statusInt(1);
        o.addProperty("id", it.id);
        return o;
    }

    JsonElement getNotify(Map<String, String> p) {
        String me = p.get("userId");
        List<JsonObject> all = new ArrayList<>();
        for (Item it : newest(notes)) {
            if (!it.userId.equals(me) || !users.containsKey(it.fromId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", it.id);
            o.addProperty("userId", it.userId);
            o.add("fromUser", userJson(users.get(it.fromId)));
            o.addProperty("text", it.text);
            JsonElement ptr = pointer(it, false);
            o.add("pointer", ptr == null ? JsonNull.INSTANCE : ptr);
            o.addProperty("time", String.valueOf(it.time));
            all.add(o);
        }
        return page(all, p);
    }

    JsonElement delNotify(Map<String, String> p) {
        return statusInt(notes.removeIf(it -> it.id.equals(p.get("notifyId"))) ? 1 : 0);
    }

    JsonElement getComments(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (Comment c : comments.values()) {
            if (!c.recordId.equals(p.get("recordId"))) continue;
            User u = users.get(c.userId);
            if (u == null) continue;
            JsonObject author = new JsonObject();
            author.addProperty("userId", u.id);
            author.addProperty("userName", u.name);
            author.addProperty("userAvatar", u.avatar);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("text", c.text);
            o.addProperty("time", String.valueOf(c.time));
            o.add("userId", author);
            a.add(o);
        }
        return a;
    }

    JsonElement setComment(Map<String, String> p) {
        JsonObject o;
        if (!users.containsKey(p.get("userId")) || !records.containsKey(p.get("recordId")) || p.getOrDefault("text", "").isEmpty()) {
            o = status(0);
        } else {
            Comment c = new Comment();
            c.id = nextKey(comments);
            c.userId = p.get("userId");
            c.recordId = p.get("recordId");
            c.text = p.get("text");
            c.time = now();
            comments.put(c.id, c);
            o = status(1);
            o.addProperty("id", c.id);
        }
        o.addProperty("time", String.valueOf(now()));
        return o;
    }

    JsonElement delComment(Map<String, String> p) {
        Comment c = comments.get(p.get("commentId"));
        if (c == null) return statusInt(0);
        Record r = records.get(c.recordId);
        String me = p.get("userId");
        if (!c.userId.equals(me) && (r == null || !r.owner.equals(me))) return statusInt(0);
        comments.remove(c.id);
        return statusInt(1);
    }

    /** "1" the first time a user likes a record, "0" after that, "-1" for an unknown user or record. */
    JsonElement setLike(Map<String, String> p) {
        Record r = records.get(p.get("recordId"));
        if (r == null || !users.containsKey(p.get("userId"))) return status(-1);
        JsonObject o = status(r.likes.add(p.get("userId")) ? 1 : 0);
        o.addProperty("recordLikes", String.valueOf(r.likes.size()));
        return o;
    }

    JsonElement setVisiting(Map<String, String> p) {
        Record r = records.get(p.get("recordId"));
        if (r == null) return statusInt(0);
        r.visiting++;
        return statusInt(1);
    }

    JsonElement updateRecordInfo(Map<String, String> p) {
        Record r = records.get(p.get("recordId"));
        if (r == null) return status(0);
        if (p.containsKey("recordName")) r.name = p.get("recordName");
        if (p.containsKey("recordDescription")) r.description = p.get("recordDescription");
        if (p.containsKey("recordAccess")) r.access = p.get("recordAccess");
        JsonObject o = status(1);
        o.addProperty("recordAccess", r.access);
        return o;
    }

    JsonElement setRecord(Map<String, String> p) {
        if (!users.containsKey(p.get("userId"))) return statusInt(0);
        Record r = createRecord(p.get("userId"), p.get("song"), p.get("recordName"), p.get("cover"), p.get("url"),
                p.get("description"), p.get("access"), p.get("recordTag"), p.get("recordMark"));
        JsonObject o = statusInt(1);
        o.addProperty("recordId", r.id);
        return o;
    }

    JsonElement delRecord(Map<String, String> p) {
        Record r = records.get(p.get("recordId"));
        if (r == null || !r.owner.equals(p.get("userId"))) return statusInt(0);
        records.remove(r.id);
        comments.values().removeIf(c -> c.recordId.equals(r.id));
        return statusInt(1);
    }

    /** A new record of a user (upload or setRecord.php); it posts the owner's "make_record" feed item. */
    public synchronized Record createRecord(String owner, String song, String name, String cover, String url,
                                            String description, String access, String tag, String mark) {
        Record r = new Record();
        r.id = nextKey(records);
        r.owner = owner;
        r.song = song == null ? "" : song;
        Song so = songs.get(rawId(r.song));
        r.name = name == null || name.isEmpty() ? (so == null ? "Запись" : so.title) : name;
        if (cover == null || !cover.startsWith("http")) {
            Author a = so == null ? null : authors.get(so.author);
            cover = a == null || a.image == null ? "" : a.image;
        }
        r.cover = cover;
        r.url = url;
        r.description = description == null ? "" : description;
        r.access = access == null || access.isEmpty() ? "2" : access;
        r.tag = tag == null ? "0" : tag;
        r.mark = mark == null ? "" : mark;
        r.time = now();
        records.put(r.id, r);
        addItem(rss, owner, null, "make_record", "record", r.id, r.time);
        return r;
    }

    public synchronized boolean hasUser(String id) {
        return id != null && users.containsKey(id);
    }

    // ---------------------------------------------------------------- catalog API (/api)

    JsonObject songJson(Song so, boolean files) {
        JsonObject o = new JsonObject();
        o.addProperty("_class", "SongModel");
        o.addProperty("_self", "sng-" + so.id);
        o.addProperty("id", so.id);
        o.addProperty("title", so.title);
        o.addProperty("copyrights", so.copyrights);
        JsonArray artists = new JsonArray();
        artists.add("athr-" + so.author);
        o.add("Artists", artists);
        if (so.expireAt != null) o.addProperty("expire_at", so.expireAt);
        if (files) {
            o.addProperty("mp3", so.mp3);
            o.addProperty("dat", so.dat);
        }
        return o;
    }

    JsonObject authorJson(Author a, List<String> songIds) {
        JsonObject o = new JsonObject();
        o.addProperty("_class", "AuthorModel");
        o.addProperty("_self", "athr-" + a.id);
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.add("image_url", a.image == null ? JsonNull.INSTANCE : new JsonPrimitive(a.image));
        if (songIds != null) {
            JsonArray arr = new JsonArray();
            for (String id : songIds) arr.add(id);
            o.add("Songs", arr);
        }
        return o;
    }

    /** GET /api/_get: the songs of the ids in Song (or SongInfo), then their authors. */
    public synchronized JsonElement get(Map<String, String> q) {
        String idList = q.containsKey("Song") ? q.get("Song") : q.get("SongInfo");
        JsonArray out = new JsonArray();
        Set<String> authorIds = new LinkedHashSet<>();
        for (String id : new LinkedHashSet<>(ids(idList))) {
            Song so = songs.get(rawId(id));
            if (so == null) continue;
            out.add(songJson(so, true));
            authorIds.add(so.author);
        }
        for (String id : authorIds) if (authors.containsKey(id)) out.add(authorJson(authors.get(id), null));
        return out;
    }

    /** POST /api/_call: a request ({"_request":…}) or an event ({"_event":…}); null when unknown. */
    public synchronized JsonElement call(JsonObject body) {
        JsonArray out = new JsonArray();
        if (body.has("_event")) {
            JsonObject o = new JsonObject();
            o.add("_evid", body.get("_evid"));
            if ("Song_Play".equals(body.get("_event").getAsString()) && body.has("Song")) {
                String id = rawId(body.get("Song").getAsString());
                plays.merge(id, 1, Integer::sum);
                o.addProperty("_class", "EventResult");
                o.addProperty("plays", plays.get(id));
            } else {
                o.addProperty("_class", "ErrorModel");
                o.addProperty("message", "unknown event");
            }
            out.add(o);
            return out;
        }
        String request = body.has("_request") ? body.get("_request").getAsString() : "";
        switch (request) {
            case "Session_GetRequest": {
                String key = UUID.randomUUID().toString().replace("-", "");
                sessions.add(key);
                JsonObject o = new JsonObject();
                o.add("_reqid", body.get("_reqid"));
                o.addProperty("_class", "SessionModel");
                o.addProperty("_self", key);
                out.add(o);
                return out;
            }
            case "Song_PlayRequest": {
                Song so = body.has("Song") ? songs.get(rawId(body.get("Song").getAsString())) : null;
                JsonObject o;
                if (so == null) {
                    o = new JsonObject();
                    o.addProperty("_class", "ErrorModel");
                    o.addProperty("message", "no such song");
                } else {
                    o = songJson(so, true);
                }
                o.add("_reqid", body.get("_reqid"));
                out.add(o);
                return out;
            }
            case "Catalog_SearchRequest": {
                String q = body.has("query") ? body.get("query").getAsString().trim().toLowerCase() : "";
                int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
                int limit = body.has("limit") ? Math.max(1, body.get("limit").getAsInt()) : 50;
                List<JsonObject> found = new ArrayList<>();
                if (!q.isEmpty()) {
                    for (Song so : songs.values()) if (so.title.toLowerCase().contains(q)) found.add(songJson(so, false));
                    for (Author a : authors.values()) {
                        if (!a.name.toLowerCase().contains(q)) continue;
                        List<String> own = new ArrayList<>();
                        for (Song so : songs.values()) if (so.author.equals(a.id)) own.add("sng-" + so.id);
                        found.add(authorJson(a, own));
                    }
                }
                for (JsonObject o : slice(found, page, limit)) out.add(o);
                return out;
            }
            default:
                return null;
        }
    }
}
