/*
 * Configures the shared FileUploader for avatar images by supplying the API path, upload path,
 * base URL and jpg extension. Its fetchResult asks the script API's checkSHA256 about a given
 * name.
 */
package com.dratanex.airoke.profile.settings;

import com.google.gson.JsonElement;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.network.upload2.FileUploader;

import rx.Observable;

public class AvatarUploader extends FileUploader {

    /**
     * One API client is shared by every instance and fetched once when the class loads.
     */
    private static IScriptApi scriptApi = ApiRequests.getApi();

    @Override
    protected String getApiPath() {
        return "/setFileFtpPost4.php";
    }

    @Override
    protected String getUploadPath() {
        return "2";
    }

    @Override
    protected String getBaseUrl() {
        // The airoke.files.url system property overrides the built-in default base URL.
        return System.getProperty("airoke.files.url", "http://files.example/Karayokee/scripts");
    }

    @Override
    protected String getFileExtension() {
        return "jpg";
    }

    @Override
    protected Observable<JsonElement> fetchResult(String name) {
        return scriptApi.checkSHA256(name);
    }
}
