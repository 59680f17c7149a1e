package com.garmenia.ndk;

/**
 * The bodies live in the "audioplayer" library, which AudioSystem loads. Calling these methods
 * before that class is initialised throws UnsatisfiedLinkError.
 */
public class NdkWorks {

    /**
     * The int results are status codes. RxAudioSystem treats 0 as success and anything else as
     * failure.
     */
    public native int InitAudioService();
    public native int CreatAudioPlayer(String pFileNameVoice, String pFileNameMusic);
    public native int CreatAudioPlayerVoice(String pFileNameVoice);
    public native int CreatAudioPlayerMusic(String pFileNameMusic);
    public native int StartAudioPlayer();
    public native int StartAudioPlayerVoice();
    public native int StartAudioPlayerMusic();
    public native int StopAudioPlayer();
    public native int StopAudioPlayerVoice();
    public native int StopAudioPlayerMusic();
    public native int PauseAudioPlayer();
    public native int PauseAudioPlayerVoice();
    public native int PauseAudioPlayerMusic();
    public native int ResumeAudioPlayer();
    public native int ResumeAudioPlayerVoice();
    public native int ResumeAudioPlayerMusic();
    public native int SetVolumeVoice(float volume);
    public native int SetVolumeMusic(float volume);
    public native int SetCurrentTime(float seconds);
    public native int SetCurrentTimeVoice(float seconds);
    public native int SetCurrentTimeMusic(float seconds);
    public native float GetCurrentTimeMusic();
    public native float GetCurrentTimeVoice();
    public native int getDurationMusic();
    public native int getDurationVoice();
    public native int CreateAudioRecorder(String fileNameVoice);
    public native int StartAudioRecorder();
    public native int StopAudioRecorder();
    public native int PauseAudioRecorder();
    public native int ResumeAudioRecorder();
    public native int PrepareAudioRecorder();
    public native boolean isPlaying();
}
