package com.dratanex.airoke.network.upload2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dratanex.airoke.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * Base for uploads that send one local file as a multipart POST. Subclasses supply the endpoint,
 * the upload folder and the extension for the stored name.
 */
public abstract class FileUploader {

    protected abstract String getApiPath();

    protected abstract String getUploadPath();

    protected abstract String getBaseUrl();

    protected abstract String getFileExtension();

    protected abstract Observable<JsonElement> fetchResult(String fileName);

    protected String buildUploadUrl() {
        return getBaseUrl() + getApiPath();
    }

    /**
     * The file is hashed here, on the caller's thread, when upload() is called. The network
     * request runs only when the returned Observable is subscribed, and it runs again on every
     * subscription.
     */
    public Observable<String> upload(String fullPath) {
        String filename = Utils.lastPathSegment(fullPath);
        String sha256name = null;
        try {
            sha256name = sha256Hex(fullPath);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The stored name is the 64-character lowercase hex SHA-256 of the file, then a dot and
        // the extension, for example 64 hex chars + ".ext". Identical files always map to the same
        // name.
        final String targetName = sha256name + "." + getFileExtension();
        final String sourcePath = fullPath;
        final String targetPath = getUploadPath();
        return createUploadObservable(sourcePath, targetName, targetPath);
    }

    /**
     * This call blocks on OkHttp's execute(), so subscribers must move it off the main thread. A
     * non-2xx status does not throw here; its body is still parsed as JSON.
     */
    private String uploadFile(String sourcePath, String targetName, String targetPath) throws IOException {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userfile", targetName,
                        RequestBody.create(MediaType.parse("application/octet-stream"),
                                new File(sourcePath)))
                .build();
        String baseUrl = buildUploadUrl();
        // The folder and the transformed name travel only in the signed "data" query parameter.
        // The multipart part itself carries the plain targetName.
        final String signTarget = signParams(targetPath, obfuscateName(targetName));
        String url = baseUrl + "?data=" + signTarget;
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Response responseRaw = client.newCall(request).execute();
        // string() reads the whole body and closes it, so the body can be read only once.
        String result = responseRaw.body().string();
        JsonElement parse = new JsonParser().parse(result);
        return Utils.parseData(parse);
    }

    private Observable<String> createUploadObservable(final String sourcePath, final String targetName, final String targetPath) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                performUpload(sourcePath, targetName, targetPath, (Subscriber) o);
            }
        });
    }

    /**
     * An IOException is passed to onError; any other exception propagates to the caller of
     * subscribe.
     */
    final void performUpload(String sourcePath, String targetName, String targetPath, Subscriber subscriber) {
        try {
            String result = uploadFile(sourcePath, targetName, targetPath);
            subscriber.onNext(result);
        } catch (IOException e) {
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }

    // XORs the name with a fixed key; values outside 'A'..'z' are folded back with (v + 65) % 122
    private static String obfuscateName(String name) {
        String s1 = name;

        String key = null;
        int inputLength = name.length();
        int keyLength = 0;
        // Returns 0 or 1, and both cases set the same key, so the default branch is never reached.
        int randomBetweenTwo = randomInt(0, 1);

        switch (randomBetweenTwo) {
            case 0:
                key = "cnjldflwfnmgznmkjiflbyyscbk";
                keyLength = "cnjldflwfnmgznmkjiflbyyscbk".length();
                break;
            case 1:
                key = "cnjldflwfnmgznmkjiflbyyscbk";
                keyLength = "cnjldflwfnmgznmkjiflbyyscbk".length();
                break;
            default:
                break;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < inputLength; i++) {
            // The key repeats by i % keyLength, so the output always has the same length as the
            // input.
            int v = s1.charAt(i) ^ key.charAt(i % keyLength);
            // Worked numbers: v = 2 becomes 67, and v = 123 becomes (123 + 65) % 122 = 66.
            if (v < 65 || v > 122) v = (v + 65) % 122;
            buffer.append((char) v);
        }
        return buffer.toString();
    }

    private static String signParams(String targetPath, String checkString) {
        return Utils.encodeWithSalt(
                "targetPath=" + targetPath +
                        "&checkString=" + checkString);
    }

    private static String signName(String targetName) {
        return Utils.encodeWithSalt("name=" + targetName);
    }

    private static int randomInt(int min, int max) {

        Random rand = new Random();
        // Both bounds are inclusive: randomInt(0, 1) calls nextInt(2) and returns 0 or 1.
        return rand.nextInt((max - min) + 1) + min;
    }

    private static byte[] computeDigest(InputStream is, String digestType)
            throws Throwable {
        final MessageDigest md = MessageDigest.getInstance(digestType);
        // The finally block closes the input even if reading throws partway through.
        try {
            final DigestInputStream dis = new DigestInputStream(is, md);
            byte[] buffer = new byte[2048];
            // Read the whole stream so the digest sees every byte
            while (dis.read(buffer) != -1) {
            }
            dis.close();
        } finally {
            is.close();
        }
        // The digest covers only the bytes the loop above read.
        return md.digest();
    }

    private static String sha256Hex(String fileAbsPath)
            throws Throwable {
        // MessageDigest algorithm names are case-insensitive, so "sha-256" resolves to SHA-256.
        final byte[] digest = computeDigest(new FileInputStream(
                fileAbsPath), "sha-256");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // %02x prints a signed byte as two unsigned hex digits, for example 10 gives "0a" and
            // -1 gives "ff". 32 bytes give 64 characters.
            sb.append(String.format("%02x", digest[i]));
        }
        return sb.toString();
    }

}
