/*
 * Supplies the lazily built Retrofit client for the catalog API and assembles the org.json bodies
 * it takes. Each builder puts its fields into one JSONObject and returns that object; any
 * JSONException is printed, and the object is returned with the fields put so far. Requests carry
 * _reqid and _request keys, while songPlayEvent uses _evid and _event instead. endpoint() is read
 * both when the client is built and on each appendSession call, so a later change to the property
 * affects only the host check.
 */
package com.dratanex.airoke.network;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.jakewharton.retrofit.Ok3Client;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;

public class CaraokeApiProvider{
    /**
     * Created on the first getApi call and reused afterwards.
     */
    private static ICaraokeApi api;

    public static ICaraokeApi getApi()
    {
        if (api == null) {
            initApi();
        }
        return api;
    }

    /**
     * Uses the same two-minute timeouts and LoggingInterceptor as the other providers, pointed at
     * endpoint().
     */
    private static void initApi () {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(new LoggingInterceptor()).build();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint())
                .setClient(new Ok3Client(okHttpClient))
                .build();
        api = restAdapter.create(ICaraokeApi.class);
    }

    /**
     * Reads the airoke.api.url system property on every call and falls back to a built-in address
     * when it is unset.
     */
    private static String endpoint() {
        return System.getProperty("airoke.api.url", "http://api.karaoke.ru/api");
    }

    /**
     * Builds a flat object holding the seven registration fields under their literal keys.
     * org.json removes a key whose value is null, so a null device_id leaves device_id out of the
     * object.
     */
    private static JSONObject buildRegistrationRequest(int _reqid,
                                                       String _request,
                                                       String vendor_key,
                                                       String country,
                                                       String lang,
                                                       String device_id,
                                                       int version)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("_reqid", _reqid);
            jsonObject.put("_request", _request);
            jsonObject.put("vendor_key", vendor_key);
            jsonObject.put("country", country);
            jsonObject.put("lang", lang);
            jsonObject.put("device_id", device_id);
            jsonObject.put("version", version);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return jsonObject;
    }

    /**
     * Session and Song keys are capitalised here, unlike the lower-case keys of the registration
     * request. A null session omits the Session key.
     */
    private static JSONObject buildSongRequest(int _reqid,
                                                       String _request,
                                                       String song_id,
                                                       String session
                                                       ){
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("_reqid", _reqid);
            jsonObject.put("_request", _request);
            jsonObject.put("Session", session);
            jsonObject.put("Song", song_id);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return jsonObject;
    }
    /**
     * Always uses request id 1 with the request name Song_PlayRequest.
     */
    public static JSONObject playSongRequest(String song_id,String session){
        return buildSongRequest(1, "Song_PlayRequest", song_id, session);
    }

    /**
     * Identifies the device by Settings.Secure.ANDROID_ID and sends a fixed country and language
     * of ru, request id 1 and version 2.
     */
    public static JSONObject sessionRequest(Context ctx) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return buildRegistrationRequest(1,
                "Session_GetRequest",
                "YOUR_VENDOR_KEY",
                "ru",
                "ru",
                android_id,
                2);
    }

    /**
     * Builds a comma-separated list of Song.getId values in list order; for example, ids 5 and 9
     * give 5,9. An empty list gives an empty string.
     */
    public static String joinSongIds(List<Song> songIds) {
        StringBuilder sb = new StringBuilder();
        String prefix = "";
        for (Song s : songIds) {
            sb.append(prefix);
            prefix = ",";
            sb.append(s.getId());
        }
        return sb.toString();
    }

    /**
     * Does the same comma join for raw id strings, in the collection's iteration order.
     */
    public static String joinIds(Collection<String> songIds) {
        StringBuilder sb = new StringBuilder();
        String prefix = "";
        for (String s : songIds) {
            sb.append(prefix);
            prefix = ",";
            sb.append(s);
        }
        return sb.toString();
    }

    // the session goes only to the catalog's own host; a URL on any other host is returned as it is
    public static String appendSession(String source, String session){
        // String.valueOf turns a missing host into the text null, which never matches the
        // endpoint's host, so relative or host-less sources come back unchanged. Host names are
        // compared ignoring case.
        if (!String.valueOf(Uri.parse(source).getHost()).equalsIgnoreCase(Uri.parse(endpoint()).getHost())) return source;
        return source + "?Session=" + session;
    }

    /**
     * A null query or page removes that key from the object, as org.json does for null values.
     */
    private static JSONObject buildSearchParams(int _reqid, String _request, String session, String query, Integer page, Integer limit){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_reqid", _reqid);
            jsonObject.put("_request", _request);
            jsonObject.put("Session", session);
            jsonObject.put("query", query);
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return jsonObject;
    }

    public static JSONObject searchRequest(String session, String query, Integer page) {
        // Uses request id 3 and a fixed page size of 50.
        return buildSearchParams(3, "Catalog_SearchRequest", session, query, page, 50);
    }

    /**
     * Builds an event rather than a request. It carries _evid 1 and _event Song_Play, together
     * with the song and the session.
     */
    public static JSONObject songPlayEvent (String song_id, String session) {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("_evid", 1);
            jsonObject.put("_event", "Song_Play");
            jsonObject.put("Song", song_id);
            jsonObject.put("Session", session);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        return jsonObject;
    }
}
