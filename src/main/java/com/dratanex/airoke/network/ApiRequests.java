/*
 * Holds the lazily built Retrofit client for the scripts backend. It also turns request arguments
 * into form-style query strings. Each string-building method passes its text through
 * Utils.encodeWithSalt, so every result is a random five-character prefix followed by the Base64
 * of that text. Free-text values such as email, names, passwords, URLs, search strings and
 * comments go through Uri.encode first, while ids, flags and numbers are appended as given. Lists
 * of ids are joined with the three-character separator ',' (quote, comma, quote).
 */
package com.dratanex.airoke.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dratanex.airoke.request2.BaseRequest;
import com.dratanex.airoke.util.Utils;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.model.MatchedUserInfo;
import com.jakewharton.retrofit.Ok3Client;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.RestAdapter;

public class ApiRequests {

    /**
     * Built on the first getApi call and kept for the life of the process, so every later call
     * returns this same proxy.
     */
    private static IScriptApi api;

    public static IScriptApi getApi() {
        if (api == null) initApi();
        return api;
    }

    /**
     * Connect and read timeouts are both two minutes, and every request passes through
     * LoggingInterceptor. The endpoint comes from the system property airoke.scripts.url, falling
     * back to a built-in address when the property is unset.
     */
    private static void initApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(new LoggingInterceptor()).build();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("airoke.scripts.url", "http://backend.example/app/scripts"))
                .setClient(new Ok3Client(okHttpClient))
                .build();
        api = restAdapter.create(IScriptApi.class);
    }

    /**
     * Only the address is URI-encoded, so an email containing a plus sign is sent as %2B inside
     * the Base64 text.
     */
    public static String emailParams(String email) {
        return Utils.encodeWithSalt("email=" + Uri.encode(email));
    }

    public static String socialParams(String social) {
        return Utils.encodeWithSalt("social=" + social);
    }

    /**
     * Only email, name, photo and pass go through Uri.encode; vk and fb are inserted as given.
     * Because values are concatenated, a null argument becomes the text null.
     */
    public static String registerParams(String email, String vk, String fb, String name, String photo, String pass) {
        return Utils.encodeWithSalt("email=" + Uri.encode(email) + "&vk=" + vk + "&fb=" + fb + "&name=" + Uri.encode(name) + "&photo=" + Uri.encode(photo) + "&pass=" + Uri.encode(pass));
    }

    public static String loginParams(String email, String pass) {
        return Utils.encodeWithSalt("email=" + Uri.encode(email) + "&pass=" + Uri.encode(pass));
    }

    /**
     * A null page is written as the text null, since it is concatenated without a check.
     */
    public static String typePageParams(String type, Integer page) {
        return Utils.encodeWithSalt("type=" + type + "&page=" + page);
    }

    public static String userIdParams(String userId) {
        return Utils.encodeWithSalt("userId=" + userId);
    }

    public static String userIdSetParams(Set<String> userIds) {
        // Ids are joined with ',' so a set holding 1 and 2 gives userId=1','2. The order follows
        // the set's iteration order, and an empty set gives userId= with nothing after it.
        return Utils.encodeWithSalt("userId=" + Utils.join(userIds, "','"));
    }

    public static String recordLogParams(String recordId) {
        // The raw record id is written to the debug log under the tag caraoke before it is
        // encoded.
        Log.d("caraoke",recordId);
        return Utils.encodeWithSalt("recordId=" + recordId);
    }

    public static String recordCommentParams(String userId, String recordId, String text) {
        return Utils.encodeWithSalt("userId=" + userId + "&recordId=" + recordId + "&text=" + Uri.encode(text));
    }

    public static String commentDeleteParams(String userId, String commentId) {
        return Utils.encodeWithSalt("userId=" + userId + "&commentId=" + commentId);
    }

    public static String userRecordParams(String userId, String recordId) {
        return Utils.encodeWithSalt("userId=" + userId + "&recordId=" + recordId);
    }

    public static String recordIdParams(String recordId) {
        return Utils.encodeWithSalt("recordId=" + recordId);
    }

    /**
     * Does the same joining as userIdSetParams, written out by hand. The prefix is empty before
     * the first id and ',' after it, so ids r1 and r2 give recordId=r1','r2 in list order.
     */
    public static String userRecordsParams(String userId, List<String> recordsIds) {
        StringBuilder sb = new StringBuilder();
        String prefix = "";
        for (String recId : recordsIds) {
            sb.append(prefix);
            prefix = "','";
            sb.append(recId);
        }
        return Utils.encodeWithSalt("userId=" + userId + "&recordId=" + sb.toString());
    }

    /**
     * Users come first and page second; an empty list gives userId=&page= followed by the page.
     */
    public static String usersPageParams(List<String> usersId, Integer page) {

        StringBuilder sb = new StringBuilder();
        String prefix = "";
        for (String s : usersId) {
            sb.append(prefix);
            prefix = "','";
            sb.append(s);
        }
        return Utils.encodeWithSalt("userId=" + sb.toString() + "&page=" + page);
    }

    public static String userPageParams(String userId, Integer page) {
        return Utils.encodeWithSalt("userId=" + userId + "&page=" + page);
    }

    /**
     * buildParams runs twice, once for the debug log and once for the encoded result, and both
     * uses take its toString.
     */
    public static String builderParams(BaseRequest builder) {
        Log.d("caraoke", builder.buildParams().toString());
        return Utils.encodeWithSalt(builder.buildParams().toString());
    }

    /**
     * isSub true sends option=sub and false sends option=unsub.
     */
    public static String subscriptionParams(String myUserId, String targetUserId, boolean isSub) {
        return Utils.encodeWithSalt("userId=" + myUserId + "&targetId=" + targetUserId + "&option=" + (isSub ? "sub" : "unsub"));
    }

    public static String notifyParams(String notifyId) {
        return Utils.encodeWithSalt("notifyId=" + notifyId);
    }

    /**
     * Takes the BaseRequest from the request package rather than request2, and uses toQueryString
     * instead of buildParams. Like builderParams, it builds the string twice and logs the first
     * copy.
     */
    public static String requestParams(com.dratanex.airoke.request.BaseRequest builder) {
        Log.d("caraoke", builder.toQueryString().toString());
        return Utils.encodeWithSalt(builder.toQueryString().toString());
    }

    /**
     * The search string is URI-encoded; userId and page are appended as given.
     */
    public static String searchParams(String myUserId, String string, Integer page) {
        return Utils.encodeWithSalt("userId=" + myUserId + "&string=" + Uri.encode(string) + "&page=" + page);
    }

    public static String stringPageParams(String string, Integer page) {
        return Utils.encodeWithSalt("string=" + Uri.encode(string) + "&page=" + page);
    }

    /**
     * userId always starts the string, and each optional field is appended only when it is
     * non-null. For example, userId 7 with only userName A B gives userId=7&userName=A%20B. Name,
     * avatar and status are URI-encoded; VK, FB and account type are not.
     */
    public static String profileParams(@NonNull String userId, @Nullable String userName, @Nullable String userVK, @Nullable String userFB, @Nullable String userAvatar, @Nullable String userStatus, @Nullable String userAccountType) {
        StringBuilder sb = new StringBuilder();
        sb.append("userId=" + userId);
        if (userName != null) sb.append("&userName=" + Uri.encode(userName));
        if (userVK != null) sb.append("&userVK=" + userVK);
        if (userFB != null) sb.append("&userFB=" + userFB);
        if (userAvatar != null) sb.append("&userAvatar=" + Uri.encode(userAvatar));
        if (userStatus != null) sb.append("&userStatus=" + Uri.encode(userStatus));
        if (userAccountType != null) sb.append("&userAccountType=" + userAccountType);
        return Utils.encodeWithSalt(sb.toString());
    }

    /**
     * Rejects a missing userId with IllegalArgumentException before building anything. The hidden
     * flag, when present, is sent as userHidden=1 or 0, and name and status are URI-encoded.
     */
    @Deprecated
    public static String profileFromInfo(MatchedUserInfo matched) {
        if (matched.getUserId() == null) throw new IllegalArgumentException("userId can't be a null");
        StringBuilder sb = new StringBuilder();
        sb.append("userId=" + matched.getUserId());
        if (matched.getUserName() != null) sb.append("&userName=" + Uri.encode(matched.getUserName()));
        if (matched.getHidden() != null) sb.append("&userHidden=" + (matched.getHidden() ? 1 : 0));
        if (matched.getStatus() != null) sb.append("&userStatus=" + Uri.encode(matched.getStatus()));
        return Utils.encodeWithSalt(sb.toString());
    }

    /**
     * All eleven fields are always sent in this fixed order. Only description, url, cover and
     * recordName are URI-encoded.
     */
    public static String recordParams(String userId, String songId, String description, String access, String score, String url, String cover, String recordName, String group, String recordMark, String recordTag) {
        return Utils.encodeWithSalt("userId=" + userId + "&song=" + songId + "&description=" + Uri.encode(description) + "&access=" + access + "&score=" + score + "&url=" + Uri.encode(url) + "&cover=" + Uri.encode(cover) + "&recordName=" + Uri.encode(recordName) + "&group=" + group + "&recordMark=" + recordMark + "&recordTag=" + recordTag);
    }

    public static String songParams(String songId) {
        // Pins version to 3 for song lookups, whereas versionParams sends version 2.
        return Utils.encodeWithSalt("songId=" + songId + "&version=" + 3);
    }

    /**
     * Sends the same two fields as userRecordParams, but with recordId first.
     */
    public static String recordUserParams(String recordId, String userId) {
        return Utils.encodeWithSalt("recordId=" + recordId + "&userId=" + userId);
    }

    public static String changePassParams(String userId, String oldPass, String newPass) {
        return Utils.encodeWithSalt("userId=" + userId + "&oldPass=" + Uri.encode(oldPass) + "&newPass=" + Uri.encode(newPass));
    }

    public static String recordUpdateParams(String recordId, String recordName, String recordDescription, String recordAccess) {
        return Utils.encodeWithSalt("recordId=" + recordId + "&recordName=" + Uri.encode(recordName) + "&recordDescription=" + Uri.encode(recordDescription) + "&recordAccess=" + recordAccess);
    }

    public static String versionParams() {
        return Utils.encodeWithSalt("version=" + 2);
    }

    /**
     * A null tag falls back to hotRecords.
     */
    public static String hotTagParams(@Nullable String tag) {
        return Utils.encodeWithSalt("tag=" + (tag == null ? "hotRecords" : tag));
    }
}
