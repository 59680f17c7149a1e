/*
 * Runs a karaoke recording screen: on create it fetches the song's mp3 and dat URLs from the API,
 * downloads the dat and then the mp3, prepares voice and video output files, initializes the
 * native audio system and then the recorder session, and starts recording with highlighted
 * subtitles. While recording, a two-second ping sends one play event once the music clock passes
 * 30, and a timer shows the remaining seconds and hands the file paths to MileniumPlayingActivity
 * at the end. Back, home, activity pause and audio-focus loss all pause the session and show an
 * ExitDialog, and PlaybackCommand events from the bus resume, restart, exit or save. In video mode
 * the front camera previews into a TextureView and every frame goes to the session through one
 * reused buffer. The path fields are set as side effects of the init chain and read later by
 * finishRecording.
 */
package com.dratanex.airoke.capture.milenium;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmenia.ndk.RxAudioSystem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.audio.AudioInitEvent;
import com.dratanex.airoke.bus.audio.AudioProgressEvent;
import com.dratanex.airoke.bus.playback.PlaybackCommand;
import com.dratanex.airoke.capture.milenium.dialog.ExitDialog;
import com.dratanex.airoke.capture.milenium.subtitle.SubtitleHighlighter;
import com.dratanex.airoke.capture.milenium.subtitle.SubtitleLoader;
import com.dratanex.airoke.components.MusicProgressDialog;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.network.download.FileDownloader;
import com.dratanex.airoke.util.RetryWithDelay;
import com.dratanex.airoke.util.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class MileniumRecordingActivity extends SessionActivity
		implements Camera.PreviewCallback, TextureView.SurfaceTextureListener
{
	private static final String TAG = "RecordActivity";
	/**
	 * Used both as the name of the download subdirectory under the external cache and as the log
	 * tag for camera messages.
	 */
	private static final String CARAOKE_NAME = "caraoke";

	/**
	 * Filled by doOnNext side effects in the init pipeline; finishRecording forwards musicPath,
	 * voicePath and videoPath, while datPath is only stored.
	 */
	private String musicPath, voicePath, videoPath, datPath;
	/**
	 * Sampled once in onCreate from the wired-headset state and passed on unchanged to the playing
	 * activity.
	 */
	private boolean headphonesPlugged = true;

	private FrameLayout cameraContainer;
	private TextureView textureView;
	private Camera camera;

	private ImageView userImage;
	private TextView timeTextView, subtitlesTextView, animatedText;
	private ScrollView subtitlesScroll;

	private SubtitleHighlighter subtitles;
	private DialogFragment dialog;

	private MileniumRecorder session;
	private SongInfo songInfo;
	/**
	 * Single thread that the recording-time observable is subscribed on, so the time ticks are
	 * produced off the main thread.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private Subscription timerSubscription;
	private boolean isReady = false;

	/**
	 * Requested minimum preview size; openCamera replaces both values with the chosen supported
	 * size, and initializeSession passes whatever they hold when it runs.
	 */
	private int previewWidth = 180;
	private int previewHeight = 240;
	/**
	 * Used as the session frame rate and, multiplied by 1000, as the target for chooseFpsRange,
	 * because camera fps ranges are given in thousandths of a frame.
	 */
	private final int frameRate = 30;
	/**
	 * Sized in openCamera and handed back to the camera after every frame, so only one frame
	 * buffer is ever in use.
	 */
	private byte[] previewBuffer;
	private boolean withVideo = false;
	/**
	 * Music position returned by session.pauseRecording; RESUME restarts the subtitles from here.
	 */
	private long playbackPosition;
	private boolean paused = false;
	private ICaraokeApi api = CaraokeApiProvider.getApi();
	/**
	 * Setting a new ping subscription unsubscribes the previous one; pausing sets an empty one,
	 * and onDestroy unsubscribes the container for good.
	 */
	private SerialSubscription pingSubscription = new SerialSubscription();

	/**
	 * Set only when a ping reply arrives; after that buildPingRequest returns empty observables.
	 */
	private boolean pingSent = false;

	private static final long PLAY_EVENT_AFTER_MS = 30000l;
	/**
	 * Music time below 20 opens ExitDialog(false), and 20 or more opens ExitDialog(true).
	 */
	private static final float RECORDING_THRESHOLD = 20f;



	/**
	 * Otto subscriber, registered in onCreate and unregistered in onDestroy, that acts on playback
	 * commands while the session is paused.
	 */
	@Subscribe
	public void onRecordingEvent(PlaybackCommand event)
	{
		switch(event.getType())
		{
			case RESUME:
				DebugLog.log("From ndk " + session.getAudioSystem().getCurrentTimeMusic());
				// Focus was abandoned on pause, so it is requested again before audio resumes.
				requestAudioFocus(this);
				session.resumeRecording();
				// Subtitles continue from the position saved at pause, and the countdown runs
				// again through the callback.
				subtitles.startSubtitles(subtitlesTextView, subtitlesScroll, playbackPosition, this::restartCountdown);
				// The ping was replaced by an empty subscription on pause, so a fresh one is
				// started here.
				pingSubscription.set(pingObservable().subscribe(response -> { }, MileniumRecordingActivity::logPingError));
				break;
			case RESTART:
				restartRecording();
				break;
			case EXIT:
				Intent intent = new Intent(getApplicationContext(), MainActivityToolbar.class);
				// CLEAR_TOP brings the existing main activity forward and removes the activities
				// stacked above it, this one included.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case SAVE_PARTIAL:
				// Ends with whatever has been recorded so far, as if the song had finished.
				finishRecording();
		}
	}

	void restartCountdown()		//for onresume
	{
		startCountdown();
	}

	/**
	 * Stops the current take, resets the subtitle text and scroll to the top, and reinitializes
	 * the session; startPingAndSession then starts recording only if the session reports that it
	 * is not recording.
	 */
	public void restartRecording()
	{
		releaseRecording();
		subtitlesTextView.setText(subtitles.getText());
		subtitlesScroll.smoothScrollTo(0, 0);
		session.reinitialize();

		startPingAndSession();
	}

	private void startCountdown()
	{
		DebugLog.log("cuplet started in 3 sec");
		// Posts run on the UI thread via the view's handler: "3" at 0 ms, "2" at 1000 ms, "1" at
		// 2000 ms, and cleared at 3000 ms.
		animatedText.post(this::showCountdown3);
		animatedText.postDelayed(this::showCountdown2, 1000l);
		animatedText.postDelayed(this::showCountdown1, 2000l);
		animatedText.postDelayed(this::clearCountdown, 3000l);
	}

	final void showCountdown3()
	{
		animatedText.setText("3");
	}

	final void showCountdown2()
	{
		animatedText.setText(String.valueOf(2));
	}

	final void showCountdown1()
	{
		animatedText.setText(String.valueOf(1));
	}

	final void clearCountdown()
	{
		animatedText.setText("");
	}



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DebugLog.log(MileniumRecordingActivity.class.getSimpleName() + " onCreate");
		setContentView(R.layout.activity_milenium_recording);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		registerFocusListener(this);
		// Registered before initialization starts, so bus events raised during setup reach this
		// activity.
		EventBus2.INSTANCE.bus.register(this);

		final Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			songInfo = (SongInfo) extras.getSerializable("key_song_info");
			withVideo = extras.getBoolean("key_is_video");
		}

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		headphonesPlugged = am.isWiredHeadsetOn();

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Needs withVideo from the extras, because video mode adds the camera TextureView and
		// hides the avatar.
		initViews(withVideo);

		session = new MileniumRecorder();
		// One-element holder so the dialog created later in showProgress can be reached by the
		// success and error lambdas.
		MusicProgressDialog[] progress = new MusicProgressDialog[1];

		// Work runs on the io scheduler and results arrive on the main thread; doOnSubscribe shows
		// the dialog before any download starts.
		initialiseAll().subscribeOn(Schedulers.io())
					   .observeOn(AndroidSchedulers.mainThread())
					   .doOnSubscribe(() -> showProgress(progress))
					   .subscribe(result -> hideProgress(progress, result),
								  throwable -> onInitError(progress, throwable));
	}

	void showProgress(MusicProgressDialog[] progress)
	{
		DebugLog.log("doOnSubscribe initialisation");
		progress[0] = new MusicProgressDialog(this);
		progress[0].setMessage("Инициализация...");
		progress[0].setIndeterminate(false);
		progress[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A null number format hides the numeric "x/y" text under the horizontal bar.
		progress[0].setProgressNumberFormat(null);
		progress[0].setCancelable(false);
		progress[0].show();
	}

	/**
	 * The Boolean is always true (see alwaysTrue); reaching here means every file and the session
	 * are ready, so recording starts.
	 */
	void hideProgress(MusicProgressDialog[] progress, Boolean aBoolean)
	{
		progress[0].dismiss();
		startPingAndSession();
	}

	/**
	 * Any error anywhere in the init pipeline ends here: toast, log, dismiss, and close the
	 * screen.
	 */
	void onInitError(MusicProgressDialog[] progress, Throwable throwable)
	{
		MainActivityToolbar.showExceptionToast(this, throwable);
		DebugLog.log("initialiseAllAsync error:" + throwable.getClass().getName());
		progress[0].dismiss();
		finish();
	}


	private Observable<Boolean> initialiseAll()
	{
		// cache() makes the file creation run once even though the stream is subscribed through
		// flatMap.
		Observable<RecordFileSource.VoiceAndVideoFiles> prepareFileSystem = RecordFileSource.createFileObservable(this)
				.cache();

		//playSong URL response
		Observable<Pair<String, String>> playSongAccess = api.playSongRequest(
				CaraokeApiProvider.playSongRequest(songInfo.getId(), SessionState.getSessionKey()))
				.retryWhen(new RetryWithDelay(5, 1000))
				.map(MileniumRecordingActivity::parseSongUrls)
				.cache();

		//cache dir
		File cacheDir = getExternalCacheDir();
		// Downloaded files go under <external cache>/caraoke, named after the last segment of each
		// URL.
		final File caraokeDir = new File(cacheDir.getAbsolutePath() + File.separator + CARAOKE_NAME);
		if(!cacheDir.exists())
			cacheDir.mkdirs();

		Observable<File> downloadMp3 = playSongAccess.flatMap(pair -> downloadMp3(caraokeDir, pair));

		Observable<File> downloadSubTitles = playSongAccess.flatMap(pair -> downloadDat(caraokeDir, pair));

		// The dat file is downloaded first. attachFile ignores it and returns the mp3 download, so
		// the mp3 starts only after the dat has arrived. pairFiles puts the mp3 first, and
		// pairWithFiles and initializeSession read that first slot as the music file.
		Observable<Pair<File, File>> downloadMp3AndSubtitles = downloadSubTitles.flatMap(
				dat -> attachFile(downloadMp3, dat),
				(dat, mp3) -> pairFiles(dat, mp3));

		// Once the output files exist, their paths are stored, and each (mp3, dat) pair becomes
		// (mp3 file, output files).
		Observable<Pair<File, RecordFileSource.VoiceAndVideoFiles>> prepareAllFiles = prepareFileSystem
				.doOnNext(this::setFiles)
				.flatMap(files -> mapWithFiles(downloadMp3AndSubtitles, files));

		final Observable<Integer> initAudioSystem = RxAudioSystem.initAudioService()
				.subscribeOn(Schedulers.computation());

		// AudioInitEvent is posted as soon as the files are ready, then the audio system and the
		// session initialize in order; the final value is mapped to true, so the subscriber only
		// sees completion.
		return prepareAllFiles
						.doOnNext(MileniumRecordingActivity::postReadyEvent)
						.flatMap(pair -> flatMapWithPair(initAudioSystem, pair))
						.map(MileniumRecordingActivity::alwaysTrue);

	}

	/**
	 * Scans the array for objects whose _class is "SongModel" and returns (mp3 URL, dat URL) from
	 * the last such object; for example, [{"_class":"SongModel","mp3":"s/a.mp3","dat":"s/a.dat"}]
	 * gives ("s/a.mp3","s/a.dat").
	 */
	static Pair<String, String> parseSongUrls(JsonElement element)
	{
		DebugLog.log(element.toString());
		Pair<String, String> mp3AndDatUrls = null;
		JsonArray array = element.getAsJsonArray();
		for(JsonElement jsonElement : array)
		{
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			if(jsonObject.has("_class")
					&& jsonObject.get("_class").getAsString().equals("SongModel"))
			{
				String dat = jsonObject.get("dat").getAsString();
				String mp3 = jsonObject.get("mp3").getAsString();
				mp3AndDatUrls = new Pair<>(mp3, dat);
			}
		}
		// With no matching object the result is null; the assert only fires when assertions are
		// enabled.
		assert mp3AndDatUrls != null;
		return mp3AndDatUrls;
	}

	/**
	 * Saves the URL in pair.first into the given directory, reports byte progress through
	 * postProgress, and records the saved file as musicPath.
	 */
	Observable downloadMp3(final File file, final Pair mp3DatPair)
	{
		return FileDownloader.download(
				(String) mp3DatPair.first,
				file.getAbsolutePath() + File.separator + Utils.lastPathSegment(((String) mp3DatPair.first)),
				MileniumRecordingActivity::postProgress)
				.doOnError(MileniumRecordingActivity::logDownloadError)
				.subscribeOn(Schedulers.io())
				.doOnNext(this::setMusicPath)
				.subscribeOn(Schedulers.io());
	}

	// Progress callback of the mp3 download
	static void postProgress(long progress, long total)
	{
		// Posted on the main thread so UI listeners can update safely from the download thread.
		EventBus2.INSTANCE.postOnMainThread(new AudioProgressEvent(progress, total));
	}

	static void logDownloadError(Throwable throwable)
	{
		DebugLog.log("mp3 download error: " + throwable.getMessage());
	}

	void setMusicPath(final File downloadedMp3)
	{
		musicPath = downloadedMp3.getAbsolutePath();
	}

	/**
	 * Saves the dat URL, records datPath on the io thread, then switches to the main thread
	 * because loadSubtitles ends up writing to subtitlesTextView.
	 */
	Observable downloadDat(final File file, final Pair mp3DatPair)
	{
		return FileDownloader.download(
				((String) mp3DatPair.second),
				file.getAbsolutePath() + File.separator + Utils.lastPathSegment(((String) mp3DatPair.second)),
				MileniumRecordingActivity::noopProgress)
				.subscribeOn(Schedulers.io())
				.doOnNext(this::setDatPath)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(this::loadSubtitles)
				.subscribeOn(Schedulers.io());
	}

	static void noopProgress(long progress, long total)
	{
	}

	void setDatPath(File downloadedDat)
	{
		datPath = downloadedDat.getAbsolutePath();
	}


	void loadSubtitles(File downloadedDat)
	{
		SubtitleLoader.loadSubtitles(downloadedDat)
					  .subscribe(this::setSubtitles);
	}

	/**
	 * Pause paths check this field for null, because it stays unset until the dat has been parsed.
	 */
	void setSubtitles(SubtitleHighlighter subtitles)
	{
		this.subtitles = subtitles;
		SubtitleHighlighter.setColoredText(subtitlesTextView, this.subtitles.getText());
	}

	static Pair pairFiles(File datFile, File musicFile)
	{
		return new Pair<>(musicFile, datFile);
	}

	static Observable<File> attachFile(final Observable<File> mp3Download, final File dat)
	{
		return mp3Download;
	}


	private void setFiles(RecordFileSource.VoiceAndVideoFiles files)
	{
		voicePath = files.getVoicePath();
		videoPath = files.getVideoPath();
	}

	/**
	 * Tags every downloaded (mp3, dat) pair with the output files; the dat half is dropped here.
	 */
	static Observable mapWithFiles(Observable downloadedObservable, RecordFileSource.VoiceAndVideoFiles files)
	{
		return downloadedObservable.map(pair -> pairWithFiles(files, (Pair) pair));
	}

	static Pair pairWithFiles(RecordFileSource.VoiceAndVideoFiles files, Pair pair)
	{
		return Pair.create(pair.first, files);
	}

	static void postReadyEvent(Pair val)
	{
		EventBus2.INSTANCE.postOnMainThread(new AudioInitEvent());
	}

	/**
	 * Chains session initialization after the audio system's init emits; that emitted value is
	 * ignored.
	 */
	Observable flatMapWithPair(Observable readyObservable, Pair val)
	{
		return readyObservable.flatMap(result -> initializeSession(val, result));
	}

	Object initializeSession(Pair val, Object result)
	{
		// Music path comes from the mp3 slot of the pair, and the video and voice paths come from
		// the prepared output files.
		return session.initializeAsync(previewWidth, previewHeight, ((RecordFileSource.VoiceAndVideoFiles) val.second).getVideoPath(), ((RecordFileSource.VoiceAndVideoFiles) val.second).getVoicePath(),
				((File) val.first).getAbsolutePath(), frameRate, 44100, withVideo);
	}

	static Boolean alwaysTrue(Object result)
	{
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// Pausing first captures the music position and stops subtitle timers; an active
			// session (recording or paused) asks via the dialog, otherwise the screen navigates up
			// at once.
			case android.R.id.home:
				playbackPosition = session.pauseRecording();
				if(subtitles != null) subtitles.cancelScheduled();
				if(session.isRecording() || session.isPaused())
					showRecordingDialog();
				else
					NavUtils.navigateUpFromSameTask(this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		onResumeCheck();
	}

	/**
	 * On return to the screen, or when focus comes back, a paused session reopens the exit dialog
	 * so the user picks what happens next.
	 */
	private void onResumeCheck()
	{
		paused = false;
		if(session.isPaused())
		{
			showRecordingDialog();
		}
	}

	private void showRecordingDialog()
	{
		// Example: music clock at 12.5 gives ExitDialog(false), and at 25 gives ExitDialog(true).
		if(session.getAudioSystem().getCurrentTimeMusic() < RECORDING_THRESHOLD)
			dialog = new ExitDialog(false);
		else
			dialog = new ExitDialog(true);

		dialog.show(getSupportFragmentManager(), null);
	}

	public void registerFocusListener(Context ctx)
	{
		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		// Transient and permanent focus loss both pause the session through handleFocusLoss, and
		// regaining focus goes through onResumeCheck.
		AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener()
		{
			@Override
			public void onAudioFocusChange(int focusChange)
			{
				if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
				{    // Pause playback
					handleFocusLoss();
				}
				else if(focusChange == AudioManager.AUDIOFOCUS_GAIN)
				{
					onResumeCheck();
				}
				else if(focusChange == AudioManager.AUDIOFOCUS_LOSS)
				{
					handleFocusLoss();
				}
			}
		};
	}

	public static boolean requestAudioFocus(Context ctx)
	{
		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		// Asks for full, lasting focus on the music stream with a listener that does nothing;
		// returns true only when the request is granted.
		int result = audioManager.requestAudioFocus(MileniumRecordingActivity::noopFocus,
				AudioManager.STREAM_MUSIC, // Use the music stream.
				AudioManager.AUDIOFOCUS_GAIN);

		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	static void noopFocus(int focus)
	{
	}

	public static boolean abandonAudioFocus(Context ctx)
	{
		AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		int result = audioManager.abandonAudioFocus(MileniumRecordingActivity::noopFocusChange);
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	static void noopFocusChange(int focusChange)
	{
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Every activity pause also pauses the session, stops subtitles and stops pinging.
		pauseRecording();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private void pauseRecording()
	{
		paused = true;
		abandonAudioFocus(this);
		playbackPosition = session.pauseRecording();
		if(subtitles != null) subtitles.cancelScheduled();
		// Replaces the ping with an empty subscription instead of unsubscribing the container, so
		// RESUME can set a new ping later.
		if(pingSubscription != null) pingSubscription.set(Subscriptions.empty());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Once the SerialSubscription is unsubscribed, any later set() call unsubscribes the new
		// subscription immediately.
		if(pingSubscription != null) pingSubscription.unsubscribe();
		DebugLog.log("MileniumRecordingActivity onDestroy");
		releaseRecording();
		EventBus2.INSTANCE.bus.unregister(this);

		// Same camera teardown as onSurfaceTextureDestroyed, for the case where the camera is
		// still open at destroy.
		if(camera != null)
		{
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	private void initViews(boolean withVideo)
	{
		userImage = (ImageView) findViewById(R.id.recording_user_image);
		timeTextView = (TextView) findViewById(R.id.recording_time_textview);
		subtitlesTextView = (TextView) findViewById(R.id.text_subtitles);
		subtitlesScroll = (ScrollView) findViewById(R.id.scroll_subtitles);
		animatedText = (TextView) findViewById(R.id.subtitle_animated_text);
		cameraContainer = (FrameLayout) findViewById(R.id.capture_surface_container);

		if(!withVideo)
		{
			Picasso.with(this)
				   .load(SessionState.getUserInfo().getAvatar())
				   .placeholder(R.drawable.ic_profile_placeholder)
				   .fit()
				   .into(userImage);
		}
		else
		{
			float scale = getResources().getDisplayMetrics().density;
			// dp to pixels with rounding: at density 2.0, 240 becomes (int)480.5 = 480 and 320
			// becomes 640.
			final int containerWidth = (int) (240 * scale + 0.5f);
			final int containerHeight = (int) (320 * scale + 0.5f);
			FrameLayout textureContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.part_recording_texture, null);
			textureView = (TextureView) textureContainer.findViewById(R.id.part_recording_textureview);
			final FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
			containerLayoutParams.gravity = Gravity.CENTER;
			textureContainer.setLayoutParams(containerLayoutParams);

			textureView.setSurfaceTextureListener(this);
			userImage.setVisibility(View.GONE);
			cameraContainer.addView(textureContainer);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same flow as the home button, except that an idle session finishes the activity instead
		// of navigating up; the key is always consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			playbackPosition = session.pauseRecording();
			if(subtitles != null) subtitles.cancelScheduled();
			if(session.isRecording() || session.isPaused())
			{
				showRecordingDialog();
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Like the back handling, but with no exit when the session is idle.
	 */
	private void handleFocusLoss()
	{
		playbackPosition = session.pauseRecording();
		if(subtitles != null) subtitles.cancelScheduled();
		if(session.isRecording() || session.isPaused())
		{
			showRecordingDialog();
		}
	}


	void startCamera(SurfaceTexture surface)
	{
		openCamera(surface);
	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height)
	{
		// Camera.open and the parameter setup run on a new thread, off the UI thread.
		new Thread(() -> startCamera(surface)).start();
	}

	private void openCamera(SurfaceTexture surface)
	{
		camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
		// Rotates the preview 90 degrees so the sensor image shows upright in portrait.
		camera.setDisplayOrientation(90);

		// Set camera parameters
		Camera.Parameters camParams = camera.getParameters();

		List<Camera.Size> resolutions = camParams.getSupportedPreviewSizes();

		//Sorting the sizes from smallest to biggest order
		Collections.sort(resolutions, new Comparator()
		{

			@Override
			public int compare(Object lhs, Object rhs)
			{
				return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
			}

			public int compareSizes(Camera.Size a, Camera.Size b)
			{
				return a.width * a.height - b.width * b.height;
			}

		});

		for(int i = 0; i < resolutions.size(); i++)
		{
			// Picks the smallest size by area that covers the request, or the largest size if none
			// does; e.g. for 180x240 with sorted sizes 176x144, 320x240 and 640x480, 176x144 fails
			// and 320x240 is chosen.
			if((resolutions.get(i).width >= previewWidth && resolutions.get(i).height >= previewHeight) || i == resolutions.size() - 1)
			{
				previewWidth = resolutions.get(i).width;
				previewHeight = resolutions.get(i).height;
				Log.v(CARAOKE_NAME, "Changed to supported resolution: " + previewWidth + "x" + previewHeight);
				break;
			}
		}

		List<int[]> ranges = camParams.getSupportedPreviewFpsRange();
		for(final int[] range : ranges)
		{
			DebugLog.log(Arrays.toString(range));
		}

		final int[] range = chooseFpsRange(ranges, 1000 * frameRate);
		camParams.setPreviewFpsRange(range[PREVIEW_FPS_MIN_INDEX], range[PREVIEW_FPS_MAX_INDEX]);

		camParams.setPreviewSize(previewWidth, previewHeight);
		Log.v(CARAOKE_NAME, "Setting imageWidth: " + previewWidth + " imageHeight: " + previewHeight
				+ " frameRate: " + frameRate);


		Log.v(CARAOKE_NAME, "Preview Framerate: " + camParams.getPreviewFrameRate());



		camera.setParameters(camParams);

		try
		{
			//Get the size of the preview
			int size = previewWidth * previewHeight;

			//setting up the required amount of bytes for the preview callback buffer
			previewBuffer = new byte[size *
					ImageFormat.getBitsPerPixel(
							camera.getParameters().getPreviewFormat()) / 8];

			camera.addCallbackBuffer(previewBuffer);
			// With buffer callbacks, a frame is delivered only while a queued buffer is free, so
			// onPreviewFrame must re-add it.
			camera.setPreviewCallbackWithBuffer(this);

			camera.setPreviewTexture(surface);
		}
		catch(IOException e)
		{
			// If the texture cannot be attached, the error is only logged and the preview is still
			// started.
			Log.e(CARAOKE_NAME, e.getMessage());
		}

		camera.startPreview();
	}

	private static final int PREVIEW_FPS_MIN_INDEX = 0;
	private static final int PREVIEW_FPS_MAX_INDEX = 1;

	/**
	 * Walks the ranges in list order, one step behind: an exact [target,target] match is returned;
	 * the first range whose bounds both exceed the target returns the range seen before it; if the
	 * loop ends, the second-to-last range is returned. Example for 30000: [7000,15000],
	 * [24000,24000], [31000,31000] gives [24000,24000]. An empty list throws from get(0).
	 */
	public static int[] chooseFpsRange(List<int[]> ranges, int targetFps)
	{
		int[] rangeToUse = ranges.get(0);
		int[] selectedRange = ranges.get(0);
		for(final int[] range : ranges)
		{
			selectedRange = rangeToUse;
			rangeToUse = range;
			if(range[PREVIEW_FPS_MIN_INDEX] == targetFps && range[PREVIEW_FPS_MAX_INDEX] == targetFps)
			{
				selectedRange = rangeToUse;
				break;
			}
			if(range[PREVIEW_FPS_MIN_INDEX] > targetFps && range[PREVIEW_FPS_MAX_INDEX] > targetFps)
			{
				break;
			}
		}
		return selectedRange;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		if(camera != null)
		{
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}

		// Returning true tells the TextureView that the SurfaceTexture may be released after this
		// call.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{

	}


	@Override
	public void onPreviewFrame(byte[] bytes, Camera mCamera)
	{

		// Hands the raw preview bytes to the session; the same array object is given back to the
		// camera just below.
		session.recordFrame(bytes);

		//re-add buffer to the callback
		if(camera != null)
			camera.addCallbackBuffer(previewBuffer);
	}


	private void startPingAndSession()
	{
		// The ping always restarts, but recording, subtitles from position 0 and the timer start
		// only when the session is not already recording.
		pingSubscription.set(pingObservable().subscribe(response -> { }, MileniumRecordingActivity::logPingError));
		if(!session.isRecording())
		{

			requestAudioFocus(this);
			session.startRecording();
			subtitles.startSubtitles(subtitlesTextView, subtitlesScroll, 0, this::resumeCountdown);
			timerSubscription = session.observeRecordingTime()
									   .subscribeOn(Schedulers.from(executor))
									   .observeOn(AndroidSchedulers.mainThread())
									   .subscribe(this::updateTimeText);
		}
	}

	void resumeCountdown()
	{
		startCountdown();
	}

	void updateTimeText(Integer curSecond)
	{
		// Remaining seconds = music duration minus elapsed seconds; e.g. duration 180 at second
		// 179 gives 1, which shows "1" and finishes the take.
		int delta = session.getMusicDuration() - curSecond;
		if(delta <= 1)
		{
			timeTextView.setText(Utils.formatDuration(delta));
			finishRecording();
		}
		else
		{
			timeTextView.setText(Utils.formatDuration(delta));
		}
	}

	/**
	 * Stops the timer and the session before handing the files to MileniumPlayingActivity; the
	 * video path is added only in video mode, and this activity stays on the back stack.
	 */
	void finishRecording()
	{
		if(timerSubscription != null) timerSubscription.unsubscribe();
		DebugLog.log("postProcessAndGoSeeOurResult()");
		releaseRecording();
		Intent intent = new Intent(MileniumRecordingActivity.this, MileniumPlayingActivity.class);
		intent.putExtra("key_music_path", musicPath);
		intent.putExtra("key_voice_path", voicePath);
		if(withVideo)
			intent.putExtra("key_video_path", videoPath);
		intent.putExtra("key_song_info", songInfo);
		intent.putExtra("key_is_headphones", headphonesPlugged);
		intent.putExtra("key_is_video", withVideo);
		startActivity(intent);
	}

	void releaseRecording()
	{
		abandonAudioFocus(this);
		if(timerSubscription != null && !timerSubscription.isUnsubscribed()) timerSubscription.unsubscribe();
		session.stopRecording();
	}

	private Observable<String> pingObservable()
	{
		// Ticks every 2 seconds; an error from a request ends the stream, which logPingError only
		// logs, so pinging stops until a new subscription is set.
		return Observable
				.interval(2l, TimeUnit.SECONDS)
				.flatMap(
						this::buildPingRequest)
				.map(MileniumRecordingActivity::jsonToString)
				.doOnNext(
						this::onPingResponse)
				.subscribeOn(Schedulers.io());
	}

	Observable<JsonElement> buildPingRequest(final Long val)
	{
		DebugLog.log("" + session.getAudioSystem().getCurrentTimeMusic());
		// PLAY_EVENT_AFTER_MS/1000f is 30, compared with the music time, so the play event goes out once
		// the music time exceeds 30. pingSent is set only when a reply arrives. Until then, each
		// 2-second tick that passes the check sends another request.
		if(!pingSent && (session.getAudioSystem().getCurrentTimeMusic() > PLAY_EVENT_AFTER_MS/1000f))
		{
			return api.playPingRequest(CaraokeApiProvider.songPlayEvent(songInfo.getId(), SessionState.getSessionKey()));
		}
		else return Observable.empty();
	}

	static String jsonToString(JsonElement reply)
	{
		return reply.toString();
	}

	void onPingResponse(String response)
	{
		// Marks the play event as delivered, so later ticks send nothing more.
		pingSent = true;
		DebugLog.log("30 sec ping: " + response);
	}

	static void logPingError(Throwable throwable)
	{
		DebugLog.log("30 sec ping error: " + throwable);
	}



}
