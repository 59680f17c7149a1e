/*
 * Shows one recorded video with its counters, description and comments, and lets the user like it,
 * share the video file, or, as its owner, switch it between open and closed access. The record
 * arrives in the fragment arguments and is read into recordInfo in onCreateView. onActivityCreated
 * then starts the comments request: showComments binds the list and starts playback, and
 * onCommentsLoaded reveals the content. Network work runs on the io scheduler with results
 * observed on the main thread, and each subscription is held in a field so onDestroy can cancel
 * it. A caraoke cache folder for shared downloads is cleared both when the fragment is created and
 * when it is destroyed.
 */
package com.dratanex.airoke.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.Comment;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.components.NoTimeoutMediaController;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.network.download.FileDownloader;
import com.dratanex.airoke.request.LikeRecordRequest;
import com.dratanex.airoke.request2.LikeRequest;
import com.dratanex.airoke.util.DirectoryUtils;
import com.dratanex.airoke.video.comments.CommentsActivity;
import com.dratanex.airoke.video.comments.CommentsAdapter;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlayVideoFragment extends ProgressFragment {

    /**
     * Key shared with PlayVideoActivity, which reads the record from its intent extras under the
     * same name, and with newInstance for the fragment arguments.
     */
    public static final String RECORD_KEY = "hot_rec_key";
    private RecordInfo recordInfo;
    private TextView recCountView;
    private TextView commentsCountView;
    private TextView likesView;
    private VideoView videoView;
    private MediaController mediaController;

    private ListView commentsList;
    /**
     * Playback position in milliseconds, taken in onPause and restored in onResume; it is kept
     * only in memory, so it does not survive the fragment being recreated.
     */
    private int savedPosition;

    private IScriptApi scriptApi = ApiRequests.getApi();

    private View contentContainer;


    /**
     * The record goes into the arguments bundle so the framework can restore it when it rebuilds
     * the fragment; onCreateView reads it back.
     */
    public static PlayVideoFragment newInstance(RecordInfo recordInfo){
        PlayVideoFragment f = new PlayVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(RECORD_KEY, recordInfo);
        f.setArguments(args);
        return f;
    }
    private MenuItem recordMenuItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment stays on the bus for its
        // whole lifetime.
        EventBus2.INSTANCE.bus.register(this);
        cacheDir = getActivity().getExternalCacheDir();
        // Clears files left in the same caraoke folder that downloadAndShare writes to;
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // clearing is skipped.
        if(cacheDir != null) DirectoryUtils.clearDirectory(new File(cacheDir + File.separator + "caraoke"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the record's owner gets the access menu. recordInfo is already set here because
        // setHasOptionsMenu is called only from onViewCreated, which runs after onCreateView has
        // read it.
        if(recordInfo.getRecordOwner().equals(SessionState.getUserInfo().getId())) {
            inflater.inflate(R.menu.seerecord, menu);
            // The first item is the access toggle that onRecordAccessUpdated later retitles;
            // access "0" counts as closed, so the title offers the opposite state.
            recordMenuItem = menu.getItem(0);
            if (recordInfo.getRecordAccess().equals("0")) recordMenuItem.setTitle("Сделать запись открытой");
            else recordMenuItem.setTitle("Сделать запись закрытой");
        }
    }
    private File cacheDir;
    private void downloadAndShare() {
        File fileCacheDir = new File(cacheDir + File.separator + "caraoke");
        if(!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }
        // The local file is named after the last path segment of the record URL; for example, a
        // URL ending in /rec/song.mp4 is saved as song.mp4 inside the caraoke cache folder.
        File urlFile = new File(recordInfo.getRecordURL());
        File file = new File(fileCacheDir, urlFile.getName());
        String filePathToSave = file.getAbsolutePath();
        startDownload(filePathToSave);
    }

    private Subscription downloadSubscription;
    /**
     * The like and access requests. cache() lets them finish after the screen is left; onDestroy
     * cancels only their callbacks.
     */
    private final CompositeSubscription requests = new CompositeSubscription();

    private void startDownload(String filePathToSave) {
        // The dialog shows a determinate bar from 0 to 100, matching the percentages that
        // updateDownloadProgress computes, and its negative button gets a listener built from this
        // fragment.
        final MaterialDialog dialogProgress = new MaterialDialog.Builder(getContext())
                .content("Это займет некоторое время...")
                .progress(false, 100)
                .cancelable(true)
                .negativeText("Отмена")
                .onNegative(CancelDownloadClickListener.create(PlayVideoFragment.this))
                .build();
        dialogProgress.show();
        dialogProgress.setMaxProgress(100);

        // The download runs on the io scheduler and reports on the main thread; the subscription
        // is kept so that cancelDownload and onDestroy can stop it.
        this.downloadSubscription = FileDownloader.download(recordInfo.getRecordURL(), filePathToSave, ProgressCallbackAdapter.create(dialogProgress))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareFileConsumer.create(PlayVideoFragment.this, dialogProgress), RecordAccessErrorConsumer.create(PlayVideoFragment.this, dialogProgress));
    }

    /**
     * Unsubscribing stops further callbacks to the dialog consumers; the field is null until the
     * first share starts.
     */
    final void cancelDownload(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (this.downloadSubscription != null) {
            this.downloadSubscription.unsubscribe();
        }
    }

    static void updateDownloadProgress(MaterialDialog dialog, long current, long max) {
        // The percentage is computed in float, so 512 of 2048 gives 25. A max of 0 makes the
        // division infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int currentProgressInView = (int)((float)current * 100.0F / (float)max);
        dialog.setProgress(currentProgressInView);
        DebugLog.log(String.valueOf(currentProgressInView));
    }


    void shareDownloadedFile(MaterialDialog dialog, File file) {
        dialog.dismiss();
        // Offers the downloaded file through the system chooser to any app that accepts video; the
        // stream is a file URI into the external cache.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        Uri uri = Uri.fromFile(file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Поделиться"));
    }


    void onDownloadError(MaterialDialog dialog, Throwable throwable) {
        MainActivityToolbar.showExceptionToast(this.getActivity(), throwable);
        dialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enabling the menu here, rather than in onCreate, means onCreateOptionsMenu runs only
        // after recordInfo has been read from the arguments.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_seerecord: {
                // The state is read at tap time, so after a successful toggle the next tap builds
                // the reverse dialog from the updated access value.
                final boolean recordClosed = recordInfo.getRecordAccess().equals("0");
                final String title, content;
                if(recordClosed) {
                    title = "Сделать запись открытой?";
                    content = "Внимание! Запись будет доступна всем пользователям";
                }
                else {
                    title = "Сделать запись закрытой?";
                    content = "Внимание! Запись будет доступна только Вам";
                }
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title(title)
                        .content(content)
                        .positiveText("Ок")
                        .negativeText("Отмена")
                        .onPositive(ConfirmClickListener.create(PlayVideoFragment.this, recordClosed))
                        .onNegative(DismissDialogListener.getInstance())
                        .show();
            }return true;
            case R.id.action_share:
                downloadAndShare();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void toggleRecordAccess(final boolean recordClosed, MaterialDialog dialog, DialogAction which) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .content("Загрузка...")
                .progress(true, 0)
                .show();
        // Sends "2" when the record is currently closed ("0") and "0" otherwise, with the name and
        // description unchanged; the progress dialog is passed on so the result and error
        // consumers can dismiss it.
        requests.add(scriptApi.updateRecord(ApiRequests.recordUpdateParams(recordInfo.getRecordId(),recordInfo.getRecordName(), recordInfo.getRecordDescription(), recordClosed?"2":"0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache()
                .subscribe(RecordAccessUpdatedConsumer.create(PlayVideoFragment.this, progressDialog, recordClosed), DownloadErrorConsumer.create(PlayVideoFragment.this, progressDialog)));
    }

    void onRecordAccessUpdated(MaterialDialog dialog, final boolean recordClosed, JsonElement jsonElement) {
        DebugLog.log(jsonElement.toString());
        dialog.dismiss();
        // Mirrors the value sent in toggleRecordAccess so that later taps see the new state.
        // recordMenuItem is set here, because the toggle can only be reached from the owner's
        // menu.
        recordInfo.setRecordAccess(recordClosed? "2":"0");
        if(!recordClosed) recordMenuItem.setTitle("Сделать запись открытой");
        else recordMenuItem.setTitle("Сделать запись закрытой");
    }

    void onRecordAccessError(MaterialDialog dialog, Throwable throwable) {
        dialog.dismiss();
        MainActivityToolbar.showExceptionToast(getActivity(), throwable);
    }

    static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        Log.d("caraoke", "PlayVideoFragment onCreateView");

        // recordInfo is read here and not in onCreate, so the menu and all later callbacks depend
        // on onCreateView having run.
        recordInfo = (RecordInfo) getArguments().getSerializable(RECORD_KEY);
        videoView = (VideoView) rootView.findViewById(R.id.video_view);

        contentContainer = rootView.findViewById(R.id.content_container);

        commentsList = (ListView) rootView.findViewById(R.id.video_comments_list);

        likesView = (TextView) rootView.findViewById(R.id.hotrec_profile_likes);
        // The counters show the record's own strings; onLikeResult later parses the likes text
        // back into a number.
        likesView.setText(recordInfo.getRecordLikes());

        commentsCountView = (TextView) rootView.findViewById(R.id.hotrec_profile_comments);
        commentsCountView.setText(recordInfo.getCommentsCount());

        recCountView = (TextView) rootView.findViewById(R.id.hotrec_profile_reccount);
        recCountView.setText(recordInfo.getRecordVisiting());
        ((TextView) rootView.findViewById(R.id.video_description)).setText(recordInfo.getRecordDescription());

        if(!recordInfo.getRecordOwner().equals(SessionState.getUserInfo().getId())){
        }
        commentsCountView.setOnClickListener(OpenCommentsClickListener.create(this));
        likesView.setOnClickListener(LikeClickListener.create(this));
        return rootView;
    }

    void openComments(View view) {
        if (SessionState.isGuest()) MainActivityToolbar.showRegistrationDialog(getContext());
        else {
            Intent intent = new Intent(getActivity(), CommentsActivity.class);
            intent.putExtra("record_info_key", recordInfo);
            getActivity().startActivity(intent);
        }
    }

    void onLikeClicked(View view) {
        if (SessionState.isGuest()) MainActivityToolbar.showRegistrationDialog(getContext());
        else {
            // The view stays disabled until onLikeResult or onLikeError re-enables it, so repeated
            // taps cannot start overlapping like requests.
            likesView.setClickable(false);
            requests.add(likeRecord(scriptApi, recordInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .cache()
                    .subscribe(LikeResultConsumer.create(PlayVideoFragment.this), LikeErrorConsumer.create(PlayVideoFragment.this)));
        }
    }

    void onLikeResult(Boolean result) {
        likesView.setClickable(true);
        if (result) {
            String likeCount = likesView.getText().toString();
            // The displayed count is incremented without refetching, so "7" becomes "8"; the text
            // must be a plain integer, or Integer.valueOf throws NumberFormatException.
            likesView.setText(String.valueOf(Integer.valueOf(likeCount) + 1));
            Toast.makeText(this.getActivity(), "Спасибо", Toast.LENGTH_SHORT).show();
        }
        else Toast.makeText(this.getActivity(), "Уже лайкнули", Toast.LENGTH_SHORT).show();
    }

    void onLikeError(Throwable throwable) {
        likesView.setClickable(true);
        Toast.makeText(this.getActivity(), "Ошибка, повторите позднее", Toast.LENGTH_SHORT).show();
    }

    /**
     * All three requests use the session user's id; onLikeClicked calls this only when the session
     * is not a guest, and subscribing is left to the caller.
     */
    public static Observable<Boolean> likeRecord(IScriptApi scriptApi, RecordInfo recordInfo) {
        Observable<Boolean> likeRecordRequest = scriptApi.postLikeToRecord(ApiRequests.userRecordParams(SessionState.getUserInfo().getId(), recordInfo.getRecordId()))
                .map(LikeStatusMapper.getInstance());

        Observable<Boolean> sendNotification = scriptApi.postNotificationsToUser(ApiRequests.builderParams(
                ((LikeRequest) new LikeRequest().withUserId(SessionState.getUserInfo().getId()))
                        .withOwner(recordInfo.getRecordOwner()).withPointer(recordInfo.getRecordId())))
                .map(AlwaysTrueJsonMapper.getInstance());

        Observable<Boolean> sendNews = scriptApi.postRSSFromUser(ApiRequests.requestParams(((LikeRecordRequest) new LikeRecordRequest()
                .setUserId(SessionState.getUserInfo().getId())).setRecordId(recordInfo.getRecordId())))
                .map(AlwaysTrueResponseMapper.getInstance());

        // news and notification are sent only after a successful like
        // first() reduces the chain to one Boolean. If the chain completes without a value, the
        // error consumer gets NoSuchElementException.
        return likeRecordRequest
                .flatMap(NewsAfterLikeMapper.create(sendNews, sendNotification))
                .first();
    }

    static Boolean parseLikeStatus(JsonElement result) {
        JsonObject jsonObject = result.getAsJsonObject();
        // True only when the response object's status string is "1". A missing status key makes
        // get return null and the chain fails into the error consumer; a non-object response makes
        // getAsJsonObject throw.
        return jsonObject.get("status").getAsString().equals("1");
    }

    /**
     * The news and notification responses are not inspected, and any response counts as success.
     */
    static Boolean alwaysTrueJson(JsonElement result) {
        return true;
    }

    static Boolean alwaysTrueResponse(JsonElement result) {
        return true;
    }

    /**
     * The news result is ignored, and the chain continues with the notification observable this
     * was created with.
     */
    static Observable notificationAfterNews(Observable chained, Boolean firstResult) {
        return chained;
    }

    /**
     * A successful like runs the news request, then the notification request through the mapper. A
     * refused like yields a single false and sends neither, which onLikeResult reports as already
     * liked.
     */
    static Observable chainNewsAfterLike(Observable sendNews, Observable sendNotification, Boolean likeResult) {
        return likeResult
                ? sendNews.flatMap(NotificationAfterNewsMapper.create(sendNotification))
                : Observable.just(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Comments are requested only once the activity exists, because the handlers use
        // getActivity(). On error a toast is shown and the content stays hidden behind the
        // progress view.
        loadCommentsSubscription = loadComments()
                .subscribe(CommentsLoadedAction.create(this), throwable -> MainActivityToolbar.showExceptionToast(getActivity(), throwable));
    }

    void showComments(List comments) {
        CommentsAdapter adapter = new CommentsAdapter(getActivity(), comments, null);
        commentsList.setAdapter(adapter);

        // The buffering dialog can be cancelled with back but not by touching outside it;
        // onVideoPrepared dismisses it.
        final MaterialDialog pDialog = new MaterialDialog.Builder(getActivity())
                .content("Buffering...")
                .widgetColorRes(R.color.colorMain)
                .cancelable(true)
                .progress(true, 0)
                .build();
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        mediaController = null;
        // A bad URI is reported but does not stop the setup, so the controller and the start call
        // still run.
        try {
            Uri video = Uri.parse(recordInfo.getRecordURL());
            videoView.setVideoURI(video);
        } catch (Exception e) {
            DebugLog.toast(getActivity(), e.toString());
            Log.e("caraoke", e.toString());
            e.printStackTrace();
        }

        videoView.requestFocus();
        mediaController = new NoTimeoutMediaController(getActivity(), false);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(contentContainer);

        // VideoView remembers the start request and begins playback once preparation finishes, so
        // calling it before the prepared listener is set still plays.
        videoView.start();
        videoView.setOnPreparedListener(PreparedDialogListener.create(PlayVideoFragment.this, pDialog));
        DebugLog.log("Prepared videoView");
    }

    void onVideoPrepared(MaterialDialog pDialog, MediaPlayer mp) {
        pDialog.dismiss();
        // The controls are shown 300 ms after preparation by posting to the controller's view
        // queue.
        mediaController.postDelayed(ShowControlsRunnable.create(PlayVideoFragment.this), 300L);
        mp.setOnVideoSizeChangedListener(VideoSizeListener.getInstance());
    }

    final void showControls() {
        mediaController.show();
    }

    static void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    private Subscription loadCommentsSubscription;

    private Observable<List<Comment>> loadComments() {
        // The response is mapped to Comment objects, and doOnNext passes each list to an action
        // built with this fragment before the subscriber gets it. Only the subscribeOn nearest the
        // source decides where the request starts, and delivery stays on the main thread.
        return scriptApi.getCommentsForRecord(ApiRequests.recordLogParams(recordInfo.getRecordId()))
                .map(ParseCommentsMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ShowCommentsAction.create(PlayVideoFragment.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static List parseComments(JsonElement result) {
        return Comment.parseList(result);
    }

    void onCommentsLoaded(List comments) {
        // Storing the list on the record means the record that openComments later passes to
        // CommentsActivity carries these comments.
        recordInfo.setComments(comments);
        DebugLog.log("comments loaded");
        // Switches the ProgressFragment from its progress indicator to the content view.
        setContentShown(true);
        DebugLog.log("content showed");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is captured before pausing and restored by onResume; for example, 42000 ms
        // resumes playback at 42 s.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
        DebugLog.log("PV pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume savedPosition is still 0, so playback starts from the beginning.
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
        }
        DebugLog.log("PV resume");
    }

    @Override
    public void onDestroy() {
        DebugLog.log("PV on Destroy");
        if(loadCommentsSubscription != null && !loadCommentsSubscription.isUnsubscribed()) loadCommentsSubscription.unsubscribe();
        if(downloadSubscription != null && !downloadSubscription.isUnsubscribed()) downloadSubscription.unsubscribe();
        // After this call the CompositeSubscription also unsubscribes anything added later, so a
        // late like or access callback cannot reach this fragment.
        requests.unsubscribe();
        EventBus2.INSTANCE.bus.unregister(this);
        if (this.cacheDir != null) DirectoryUtils.clearDirectory(new File(this.cacheDir + File.separator + "caraoke"));
        // suspend releases the media player's resources once the screen is gone.
        videoView.suspend();
        super.onDestroy();
    }
}
