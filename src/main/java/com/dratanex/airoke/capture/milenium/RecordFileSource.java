/*
 * Produces a fresh pair of output paths for a recording: a video file ending in .mp4 and a voice
 * file ending in .mp3. createFileObservable wraps CaraokeFileOnSubscribe, which calls
 * emitFilePaths on each subscription. emitFilePaths resets a caraoke folder under the app's
 * external cache directory, then emits one VoiceAndVideoFiles and completes.
 */
package com.dratanex.airoke.capture.milenium;

import android.content.Context;

import com.dratanex.airoke.util.DirectoryUtils;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class RecordFileSource {

    public static Observable<VoiceAndVideoFiles> createFileObservable(final Context ctx) {
        return Observable.create(CaraokeFileOnSubscribe.create(ctx));
    }

    static void emitFilePaths(Context ctx, Subscriber subscriber) {
        File cacheDirectory = ctx.getExternalCacheDir();
        File outputDirectory = new File(cacheDirectory + File.separator + "caraoke");
        DirectoryUtils.deleteDirectory(outputDirectory);
        outputDirectory.mkdirs();
        // One UUID names both files, so the pair differs only by extension, e.g. <uuid>.mp4 for
        // video and <uuid>.mp3 for voice.
        UUID fileNameRnd = UUID.randomUUID();
        String videoFile = outputDirectory.getAbsolutePath() + File.separator + fileNameRnd.toString() + ".mp4";
        String voiceFile = outputDirectory.getAbsolutePath() + File.separator + fileNameRnd.toString() + ".mp3";
        // The constructor takes the voice path first and the video path second, the reverse of the
        // order in which they were built above.
        subscriber.onNext(new VoiceAndVideoFiles(voiceFile, videoFile));
        subscriber.onCompleted();
    }

    /**
     * Immutable pair of absolute path strings; toString prints both paths.
     */
    public static class VoiceAndVideoFiles {

        private final String voicePath;
        private final String videoPath;

        public VoiceAndVideoFiles(String voicePath, String videoPath) {
            this.voicePath = voicePath;
            this.videoPath = videoPath;
        }

        public String getVoicePath() {
            return voicePath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        @Override
        public String toString() {
            return "VoiceAndVideoFiles{" +
                    "voicePath='" + voicePath + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    '}';
        }
    }
}
