/*
 * Deprecated FileUploader subclass that supplies the settings for uploading mp4 files and for
 * fetching results by SHA-256. It also offers a static call that posts record metadata. All
 * network calls go through one IScriptApi obtained from ApiRequests when the class loads.
 */
package com.dratanex.airoke.capture.milenium;

import com.google.gson.JsonElement;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.network.upload2.FileUploader;

import rx.Observable;

@Deprecated()
public class RecordUploadApi extends FileUploader {

    /**
     * This field is static and set once, so every instance and uploadRecord share the same API
     * object.
     */
    private static IScriptApi scriptApi = ApiRequests.getApi();

    @Override
    protected String getApiPath() {
        return "/setFileFtpPost4.php";
    }

    @Override
    protected String getUploadPath() {
        return "1";
    }

    @Override
    protected String getBaseUrl() {
        // The base URL can be overridden with the airoke.uploads.url system property; otherwise
        // the built-in default is used.
        return System.getProperty("airoke.uploads.url", "http://uploads.example/scripts");
    }

    @Override
    protected String getFileExtension() {
        return "mp4";
    }

    @Override
    protected Observable<JsonElement> fetchResult(String sha256) {
        return scriptApi.checkSHA256(sha256);
    }

    // the group argument is not sent; an empty value is passed in its place
    public static Observable<JsonElement> uploadRecord(String userId, String songId, String description, String access,
                                                       String score, String url, String cover, String recordNameFromUser,
                                                       String group, String anyInfo, String recordTag) {
        return scriptApi.setRecord(ApiRequests.recordParams(userId, songId, description, access, score,
                url, cover, recordNameFromUser, "", anyInfo, recordTag));
    }
}
