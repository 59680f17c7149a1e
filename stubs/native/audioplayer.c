/*
 * Stand-in for the device's native "audioplayer" library (JNI methods of com.garmenia.ndk.NdkWorks,
 * loaded by com.garmenia.ndk.AudioSystem), which no registry serves and which drove the phone's
 * speaker and microphone. This one plays and records nothing audible; it keeps what its callers
 * see of it: a music player, a voice player and a recorder, each with a clock that runs while
 * playing (or recording) and stands still while paused. Durations come from the files it is given
 * (MP3 frame headers or a WAV header). The recorder writes, when stopped, a silent MP3 (MPEG-1
 * Layer III, 32 kbit/s, 32 kHz, mono) as long as the time recorded.
 *
 * Test hook: the Java system property "audioplayer.clock.speed" (default 1), read at every call,
 * makes every clock run that many times faster (or slower) than the wall clock from then on.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define PATH_MAX_LEN 4096

typedef struct {
    int loaded;
    double duration;   /* seconds */
    int started;       /* started and not stopped (also while paused) */
    int running;       /* clock running */
    double base;       /* position when the clock last stopped or was set */
    double since;      /* wall time when the clock last started */
    float volume;
} player_t;

typedef struct {
    char path[PATH_MAX_LEN];
    int created;
    int started;
    int running;
    double recorded;
    double since;
} recorder_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static player_t music, voice;
static recorder_t rec;
static double speed = 1.0;

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* ---- durations ---------------------------------------------------------------------------- */

static const int mp3_bitrates[2][3][15] = {
    { /* MPEG-1: layer I, II, III */
        {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
        {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
        {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}},
    { /* MPEG-2 and 2.5: layer I, II, III */
        {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}};

static const int mp3_rates[3][3] = {
    {44100, 48000, 32000}, /* MPEG-1 */
    {22050, 24000, 16000}, /* MPEG-2 */
    {11025, 12000, 8000}}; /* MPEG-2.5 */

static unsigned long read_le(const unsigned char *p, int n) {
    unsigned long v = 0;
    for (int i = n - 1; i >= 0; i--) v = (v << 8) | p[i];
    return v;
}

/* Seconds of audio in a WAV or MP3 file, or -1 if it is neither (or can't be read). */
static double file_duration(const char *path) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return -1;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    if (size <= 0) { fclose(f); return -1; }
    unsigned char *b = malloc(size);
    if (b == NULL || fread(b, 1, size, f) != (size_t) size) { free(b); fclose(f); return -1; }
    fclose(f);

    double seconds = -1;
    if (size >= 12 && memcmp(b, "RIFF", 4) == 0 && memcmp(b + 8, "WAVE", 4) == 0) {
        unsigned long byte_rate = 0;
        long p = 12;
        while (p + 8 <= size) {
            unsigned long len = read_le(b + p + 4, 4);
            if (memcmp(b + p, "fmt ", 4) == 0 && p + 20 <= size) byte_rate = read_le(b + p + 16, 4);
            if (memcmp(b + p, "data", 4) == 0 && byte_rate > 0) {
                if (len > (unsigned long) (size - p - 8)) len = size - p - 8;
                seconds = (double) len / byte_rate;
                break;
            }
            p += 8 + len + (len & 1);
        }
    } else {
        long p = 0;
        if (size >= 10 && memcmp(b, "ID3", 3) == 0) {
            p = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
            if (b[5] & 0x10) p += 10;
        }
        double total = 0;
        int frames = 0;
        while (p + 4 <= size) {
            unsigned char *h = b + p;
            int version = (h[1] >> 3) & 3;   /* 3 = MPEG-1, 2 = MPEG-2, 0 = MPEG-2.5 */
            int layer = (h[1] >> 1) & 3;     /* 3 = I, 2 = II, 1 = III */
            int br = (h[2] >> 4) & 15, sr = (h[2] >> 2) & 3, pad = (h[2] >> 1) & 1;
            if (h[0] != 0xff || (h[1] & 0xe0) != 0xe0 || version == 1 || layer == 0 || br == 0 || br == 15 || sr == 3) {
                p++;
                continue;
            }
            int mpeg1 = version == 3;
            int rate = mp3_rates[mpeg1 ? 0 : (version == 2 ? 1 : 2)][sr];
            int kbps = mp3_bitrates[mpeg1 ? 0 : 1][3 - layer][br];
            int samples, len;
            if (layer == 3) {
                samples = 384;
                len = (12 * kbps * 1000 / rate + pad) * 4;
            } else if (layer == 2 || mpeg1) {
                samples = 1152;
                len = 144 * kbps * 1000 / rate + pad;
            } else {
                samples = 576;
                len = 72 * kbps * 1000 / rate + pad;
            }
            total += (double) samples / rate;
            frames++;
            p += len;
        }
        if (frames > 0) seconds = total;
    }
    free(b);
    return seconds;
}

/* ---- players ------------------------------------------------------------------------------- */

static double position(player_t *pl) {
    double t = pl->base;
    if (pl->running) t += (now() - pl->since) * speed;
    if (t > pl->duration) t = pl->duration;
    return t;
}

static int load(player_t *pl, JNIEnv *env, jstring path) {
    memset(pl, 0, sizeof(*pl));
    pl->volume = 1.0f;
    if (path == NULL) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) return -1;
    double d = file_duration(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (d < 0) return -1;
    pl->duration = d;
    pl->loaded = 1;
    return 0;
}

static int start(player_t *pl) {
    if (!pl->loaded) return -1;
    if (!pl->running) {
        pl->since = now();
        pl->running = 1;
    }
    pl->started = 1;
    return 0;
}

static int pause_player(player_t *pl) {
    if (pl->running) {
        pl->base = position(pl);
        pl->running = 0;
    }
    return 0;
}

static int resume(player_t *pl) {
    if (!pl->started) return -1;
    if (!pl->running) {
        pl->since = now();
        pl->running = 1;
    }
    return 0;
}

static int stop(player_t *pl) {
    pl->started = 0;
    pl->running = 0;
    pl->base = 0;
    return 0;
}

static int seek(player_t *pl, float seconds) {
    if (!pl->loaded) return -1;
    double t = seconds < 0 ? 0 : seconds;
    pl->base = t > pl->duration ? pl->duration : t;
    pl->since = now();
    return 0;
}

/* ---- recorder ------------------------------------------------------------------------------ */

static double recorded(void) {
    double t = rec.recorded;
    if (rec.running) t += (now() - rec.since) * speed;
    return t;
}

static void sync_speed(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) { (*env)->ExceptionClear(env); return; }
    jstring key = (*env)->NewStringUTF(env, "audioplayer.clock.speed");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    double s = 1.0;
    if (value != NULL) {
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        if (v != NULL) {
            s = atof(v);
            (*env)->ReleaseStringUTFChars(env, value, v);
        }
    }
    if (s <= 0) s = 1.0;
    if (s == speed) return;
    /* the clocks keep the time they ran at the old speed */
    player_t *players[] = {&music, &voice};
    for (int i = 0; i < 2; i++) {
        if (players[i]->running) {
            players[i]->base = position(players[i]);
            players[i]->since = now();
        }
    }
    if (rec.running) {
        rec.recorded = recorded();
        rec.since = now();
    }
    speed = s;
}

/* A silent MP3 of the given length: frames of 144 bytes, 1152 samples at 32 kHz (36 ms) each. */
static int write_voice(const char *path, double seconds) {
    FILE *f = fopen(path, "wb");
    if (f == NULL) return -1;
    long frames = (long) ceil(seconds / 0.036);
    if (frames < 1) frames = 1;
    unsigned char frame[144];
    memset(frame, 0, sizeof(frame));
    frame[0] = 0xff;
    frame[1] = 0xfb; /* MPEG-1, Layer III, no CRC */
    frame[2] = 0x18; /* 32 kbit/s, 32 kHz, no padding */
    frame[3] = 0xc0; /* mono */
    for (long i = 0; i < frames; i++) {
        if (fwrite(frame, 1, sizeof(frame), f) != sizeof(frame)) {
            fclose(f);
            return -1;
        }
    }
    return fclose(f) == 0 ? 0 : -1;
}

/* ---- JNI ----------------------------------------------------------------------------------- */

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_garmenia_ndk_NdkWorks_##name
#define LOCKED(expr) do { pthread_mutex_lock(&lock); sync_speed(env); int r_ = (expr); pthread_mutex_unlock(&lock); return r_; } while (0)

JNI(jint, InitAudioService)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNI(jint, CreatAudioPlayer)(JNIEnv *env, jobject self, jstring voicePath, jstring musicPath) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    int r = load(&voice, env, voicePath);
    int m = load(&music, env, musicPath);
    pthread_mutex_unlock(&lock);
    return r == 0 && m == 0 ? 0 : -1;
}

JNI(jint, CreatAudioPlayerVoice)(JNIEnv *env, jobject self, jstring path) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    int r = load(&voice, env, path);
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, CreatAudioPlayerMusic)(JNIEnv *env, jobject self, jstring path) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    int r = load(&music, env, path);
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, StartAudioPlayer)(JNIEnv *env, jobject self) {
    LOCKED(start(&voice) | start(&music));
}

JNI(jint, StartAudioPlayerVoice)(JNIEnv *env, jobject self) { LOCKED(start(&voice)); }

JNI(jint, StartAudioPlayerMusic)(JNIEnv *env, jobject self) { LOCKED(start(&music)); }

JNI(jint, StopAudioPlayer)(JNIEnv *env, jobject self) { LOCKED(stop(&voice) | stop(&music)); }

JNI(jint, StopAudioPlayerVoice)(JNIEnv *env, jobject self) { LOCKED(stop(&voice)); }

JNI(jint, StopAudioPlayerMusic)(JNIEnv *env, jobject self) { LOCKED(stop(&music)); }

JNI(jint, PauseAudioPlayer)(JNIEnv *env, jobject self) { LOCKED(pause_player(&voice) | pause_player(&music)); }

JNI(jint, PauseAudioPlayerVoice)(JNIEnv *env, jobject self) { LOCKED(pause_player(&voice)); }

JNI(jint, PauseAudioPlayerMusic)(JNIEnv *env, jobject self) { LOCKED(pause_player(&music)); }

JNI(jint, ResumeAudioPlayer)(JNIEnv *env, jobject self) { LOCKED(resume(&voice) | resume(&music)); }

JNI(jint, ResumeAudioPlayerVoice)(JNIEnv *env, jobject self) { LOCKED(resume(&voice)); }

JNI(jint, ResumeAudioPlayerMusic)(JNIEnv *env, jobject self) { LOCKED(resume(&music)); }

JNI(jint, SetVolumeVoice)(JNIEnv *env, jobject self, jfloat volume) { LOCKED((voice.volume = volume, 0)); }

JNI(jint, SetVolumeMusic)(JNIEnv *env, jobject self, jfloat volume) { LOCKED((music.volume = volume, 0)); }

JNI(jint, SetCurrentTime)(JNIEnv *env, jobject self, jfloat seconds) {
    LOCKED(seek(&voice, seconds) | seek(&music, seconds));
}

JNI(jint, SetCurrentTimeVoice)(JNIEnv *env, jobject self, jfloat seconds) { LOCKED(seek(&voice, seconds)); }

JNI(jint, SetCurrentTimeMusic)(JNIEnv *env, jobject self, jfloat seconds) { LOCKED(seek(&music, seconds)); }

JNI(jfloat, GetCurrentTimeMusic)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    float t = (float) position(&music);
    pthread_mutex_unlock(&lock);
    return t;
}

JNI(jfloat, GetCurrentTimeVoice)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    float t = (float) position(&voice);
    pthread_mutex_unlock(&lock);
    return t;
}

JNI(jint, getDurationMusic)(JNIEnv *env, jobject self) { LOCKED((int) music.duration); }

JNI(jint, getDurationVoice)(JNIEnv *env, jobject self) { LOCKED((int) voice.duration); }

JNI(jint, CreateAudioRecorder)(JNIEnv *env, jobject self, jstring path) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    memset(&rec, 0, sizeof(rec));
    int r = -1;
    const char *p = path == NULL ? NULL : (*env)->GetStringUTFChars(env, path, NULL);
    if (p != NULL) {
        if (strlen(p) < PATH_MAX_LEN) {
            strcpy(rec.path, p);
            rec.created = 1;
            r = 0;
        }
        (*env)->ReleaseStringUTFChars(env, path, p);
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, PrepareAudioRecorder)(JNIEnv *env, jobject self) { LOCKED(rec.created ? 0 : -1); }

JNI(jint, StartAudioRecorder)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    int r = -1;
    if (rec.created) {
        rec.recorded = 0;
        rec.since = now();
        rec.started = 1;
        rec.running = 1;
        r = 0;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, PauseAudioRecorder)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    if (rec.running) {
        rec.recorded = recorded();
        rec.running = 0;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNI(jint, ResumeAudioRecorder)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    int r = -1;
    if (rec.started) {
        if (!rec.running) {
            rec.since = now();
            rec.running = 1;
        }
        r = 0;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, StopAudioRecorder)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    sync_speed(env);
    int r = 0;
    if (rec.started) {
        r = write_voice(rec.path, recorded());
        rec.started = 0;
        rec.running = 0;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jboolean, isPlaying)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean playing = music.started || voice.started;
    pthread_mutex_unlock(&lock);
    return playing;
}
