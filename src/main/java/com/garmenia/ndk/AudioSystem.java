package com.garmenia.ndk;

/**
 * Enum singleton: every caller shares one NdkWorks and so one native player and recorder. Public
 * methods are synchronized on INSTANCE, so native calls made through this class never overlap.
 */
public enum  AudioSystem {
    INSTANCE;

    static {
        // This runs after INSTANCE is built, because enum constants initialise first. That is
        // harmless: the constructor only creates NdkWorks, and native methods link on their first
        // call.
        System.loadLibrary("audioplayer");
    }

    private NdkWorks mNdkAudio;
    private boolean isRecording = false;
    private boolean isInitialised = false;
    private boolean isAudioPlayerInitialised = false;

    AudioSystem() {
        mNdkAudio = new NdkWorks();
    }

    public synchronized boolean isRecording() {
        return isRecording;
    }

    public synchronized boolean isInitialised() {
        return isInitialised;
    }

    public synchronized int initAudioService() {
        // A successful init is never repeated. Later calls return 0 without calling into native
        // code.
        if (isInitialised) return 0;
        int ret = mNdkAudio.InitAudioService();
        // Only a 0 result marks the service initialised, so a failed init can be retried.
        if (ret == 0) isInitialised = true;
        return ret;
    }

    public synchronized int creatAudioPlayer(String pFileNameVoice, String pFileNameMusic) {
        int ret = mNdkAudio.CreatAudioPlayer(pFileNameVoice, pFileNameMusic);
        isAudioPlayerInitialised = true;
        return ret;
    }

    public synchronized int creatAudioPlayerVoice(String pFileNameVoice) {
        return mNdkAudio.CreatAudioPlayerVoice(pFileNameVoice);
    }

    public synchronized int creatAudioPlayerMusic(String pFileNameMusic) {
        return mNdkAudio.CreatAudioPlayerMusic(pFileNameMusic);
    }

    public synchronized int startAudioPlayer() {
        return mNdkAudio.StartAudioPlayer();
    }

    public synchronized int startAudioPlayerVoice() {
        return mNdkAudio.StartAudioPlayerVoice();
    }

    public synchronized int startAudioPlayerMusic() {
        return mNdkAudio.StartAudioPlayerMusic();
    }

    public synchronized int stopAudioPlayer() {
        int ret = mNdkAudio.StopAudioPlayer();
        // The flag is cleared whatever StopAudioPlayer returns.
        isAudioPlayerInitialised = false;
        return ret;
    }

    public synchronized int stopAudioPlayerVoice() {
        return mNdkAudio.StopAudioPlayerVoice();
    }

    public synchronized int stopAudioPlayerMusic() {
        return mNdkAudio.StopAudioPlayerMusic();
    }

    public synchronized int pauseAudioPlayer() {
        return mNdkAudio.PauseAudioPlayer();
    }

    public synchronized int pauseAudioPlayerVoice() {
        return mNdkAudio.PauseAudioPlayerVoice();
    }

    public synchronized int pauseAudioPlayerMusic() {
        return mNdkAudio.PauseAudioPlayerMusic();
    }

    public synchronized int resumeAudioPlayer() {
        return mNdkAudio.ResumeAudioPlayer();
    }

    public synchronized int resumeAudioPlayerVoice() {
        return mNdkAudio.ResumeAudioPlayerVoice();
    }

    public synchronized int resumeAudioPlayerMusic() {
        return mNdkAudio.ResumeAudioPlayerMusic();
    }

    public synchronized int setVolumeVoice(float volume) {
        return mNdkAudio.SetVolumeVoice(volume);
    }

    public synchronized int setVolumeMusic(float volume) {
        return mNdkAudio.SetVolumeMusic(volume);
    }

    public synchronized int setCurrentTime(float seconds) {
        return mNdkAudio.SetCurrentTime(seconds);
    }

    public synchronized int setCurrentTimeVoice(float seconds) {
        return mNdkAudio.SetCurrentTimeVoice(seconds);
    }

    public synchronized int setCurrentTimeMusic(float seconds) {
        return mNdkAudio.SetCurrentTimeMusic(seconds);
    }

    public synchronized float getCurrentTimeMusic() {
        return mNdkAudio.GetCurrentTimeMusic();
    }

    public synchronized float getCurrentTimeVoice() {
        return mNdkAudio.GetCurrentTimeVoice();
    }

    public synchronized int getDurationMusic() {
        return mNdkAudio.getDurationMusic();
    }

    public synchronized int getDurationVoice() {
        return mNdkAudio.getDurationVoice();
    }

    public synchronized int createAudioRecorder(String pFileNameVoice) {
        return mNdkAudio.CreateAudioRecorder(pFileNameVoice);
    }

    public synchronized int startAudioRecorder() {
        // isRecording follows the last start or stop call made here, not the native return code.
        isRecording = true;
        return mNdkAudio.StartAudioRecorder();
    }

    public synchronized int stopAudioRecorder() {
        isRecording = false;
        return mNdkAudio.StopAudioRecorder();
    }

    public synchronized int pauseAudioRecorder() {
        return mNdkAudio.PauseAudioRecorder();
    }

    public synchronized int resumeAudioRecorder() {
        return mNdkAudio.ResumeAudioRecorder();
    }

    public synchronized int prepareAudioRecorder() {
        return mNdkAudio.PrepareAudioRecorder();
    }

    /**
     * This asks the native side directly, unlike the Java-side flags above.
     */
    public synchronized boolean isPlaying() { return mNdkAudio.isPlaying(); }

    public boolean isAudioPlayerInitialised() {
        return isAudioPlayerInitialised;
    }
}
