/*
 * Lets the user pick how to sing a song and lists that song's high scores. The solo path checks
 * guest status, then VIP or free access, then membership in the free-song list. A song in that
 * list gets a dialog offering a rewarded ad, and the interstitial listener opens
 * RecordPreStartActivity when the SDK reports a completed reward. If no ad is ready when the user
 * agrees, rewardPending makes the first reward ad that loads play at once. High scores load off
 * the main thread, and their subscription is cancelled in onDestroy, while the ad SDK is told of
 * each resume, pause and destroy.
 */
package com.dratanex.airoke.capture.milenium;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appintop.init.AdToApp;
import com.appintop.interstitialads.InterstitialListener;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.library.model.SongInfo;
import com.dratanex.airoke.library.model.SongList;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.model.HighScoreUserInfo;
import com.dratanex.airoke.profile.subscription.SubscriptionAdapter;
import com.dratanex.airoke.vip.VipActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordSelectionActivity extends SessionActivity {

    public static final String SONG_INFO_KEY = "key_song_info";
    public static final String FREE_INFO_KEY = "key_free_info";
    private SongInfo songInfo;
    private boolean isFree;
    private View progressContainer;
    private SubscriptionAdapter scoreAdapter;
    private IScriptApi api = ApiRequests.getApi();
    private Subscription scoreSubscription;
    /**
     * True only between the user agreeing to watch an ad and a reward ad being shown.
     */
    private boolean rewardPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdToApp.initializeSDK(this, "YOUR_ADTOAPP_SDK_KEY", 8);
        AdToApp.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onFirstInterstitialLoad(String adType, String provider) {
                DebugLog.log("onFirstInterstitialLoad");
                // Only a reward ad the user already agreed to is shown; other ad types, or loads
                // with no pending request, are only logged.
                if (adType.equals("reward") && rewardPending) {
                    AdToApp.showInterstitialAd("reward");
                    rewardPending = false;
                }
            }

            @Override
            public void onInterstitialStarted(String adType, String provider) {
                DebugLog.log("onInterstitialStarted");
            }

            @Override
            public void onInterstitialClicked(String adType, String provider) {
                DebugLog.log("onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed(String adType, String provider) {
                DebugLog.log("onInterstitialClosed");
            }

            @Override
            public void onRewardedCompleted(String adProvider, String currencyName, String currencyValue) {
                // A completed reward opens the pre-start screen directly, without the checks in
                // onSoloClicked.
                Intent intent = new Intent(RecordSelectionActivity.this, RecordPreStartActivity.class);
                intent.putExtra("key_song_info", songInfo);
                startActivity(intent);
            }

            @Override
            public boolean onInterstitialFailedToShow(String adType) {
                DebugLog.log("onInterstitialFailedToShow " + adType);
                return true;
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            songInfo = (SongInfo) extras.getSerializable("key_song_info");
            // A missing flag means the song is not free.
            isFree = extras.getBoolean(FREE_INFO_KEY, false);
        }
        setContentView(R.layout.activity_record_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(songInfo.getTitle());

        Button soloBtn = (Button) findViewById(R.id.btn_rec_selection_solo);
        soloBtn.setOnClickListener(SoloClickListener.create(this));
        Button killerBtn = (Button) findViewById(R.id.btn_rec_selection_killer);
        killerBtn.setOnClickListener(KillerClickListener.create());
        Button svobodaBtn = (Button) findViewById(R.id.btn_rec_selection_svoboda);
        svobodaBtn.setOnClickListener(SvobodaClickListener.create());

        progressContainer = findViewById(R.id.record_selection_progress_container);
        ListView highScoreListView = (ListView) findViewById(R.id.high_score_list);
        // Starts empty; showHighScores appends the loaded list.
        scoreAdapter = new SubscriptionAdapter(this, new ArrayList<>());
        highScoreListView.setAdapter(scoreAdapter);
        loadHighScores(songInfo.getId());
    }

    final void onSoloClicked(View view) {
        // Guests are stopped first, so even a free song requires registration.
        if (SessionState.isGuest()) {
            MainActivityToolbar.showRegistrationDialog(this);
            return;
        }
        // E.g. a non-VIP user with isFree false gets the ad dialog for a song whose id is in the
        // free list, and the VIP screen for any other song.
        if (SessionState.isVip() || isFree) {
            Intent intent = new Intent(RecordSelectionActivity.this, RecordPreStartActivity.class);
            intent.putExtra("key_song_info", songInfo);
            startActivity(intent);
        } else if (SongList.getFreeSongIds().containsKey(songInfo.getId())) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(RecordSelectionActivity.this);
            mBuilder
                    .content("Для того чтобы вы могли продолжить и исполнить композицию БЕСПЛАТНО, нужно посмотреть видео рекламу. Спасибо!")
                    .positiveText("ДА")
                    .negativeText("НЕТ")
                    .onNegative(RewardCancelCallback.create())
                    .onPositive(RewardConfirmCallback.create(this))
                    .show();
            DebugLog.log(" AdToApp.showInterstitialAd(AdToApp.REWARDED);");
        } else {
            Intent intent = new Intent(this, VipActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Needs no activity state; it only cancels the dialog.
     */
    static void onRewardCancelled(MaterialDialog dialog, DialogAction which) {
        dialog.cancel();
    }

    final void onRewardConfirmed(MaterialDialog dialog, DialogAction which) {
        // A ready reward ad plays at once; otherwise a loading toast appears and the interstitial
        // listener shows the ad when it first loads.
        if (AdToApp.isAvailableAd("reward")) {
            DebugLog.log("isAvailableAd true");
            AdToApp.showInterstitialAd("reward");
            rewardPending = false;
        } else {
            DebugLog.log("isAvailableAd false");
            Toast.makeText(this, "Реклама загружается, подождите... ", Toast.LENGTH_SHORT).show();
            rewardPending = true;
        }
        dialog.dismiss();
    }

    static void onKillerClicked(View view) {
    }

    static void onSvobodaClicked(View view) {
    }

    /**
     * The request runs on an io thread, and the mapped list is delivered on the main thread
     * through HighScoresAction. The subscription is kept so onDestroy can cancel it.
     */
    private void loadHighScores(String songId) {
        Observable<List<HighScoreUserInfo>> highScores = api.getHighScore(ApiRequests.songParams(songId))
                .map(JsonToProfileFunc.create());
        scoreSubscription = highScores.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HighScoresAction.create(this));

    }

    /**
     * Runs on the main thread, as loadHighScores observes there; the progress container is hidden
     * once the list arrives.
     */
    private void showHighScores(List<HighScoreUserInfo> values) {
        scoreAdapter.appendUsers(values);
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdToApp.onResume(this);
    }

    @Override
    protected void onPause() {
        AdToApp.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdToApp.onDestroy(this);
        // Unsubscribing keeps a late high-score result from reaching this activity's views after
        // destruction.
        if (scoreSubscription != null)
            scoreSubscription.unsubscribe();
        super.onDestroy();
    }

    // Entry point for the high score subscriber of this package
    static void deliverHighScores(RecordSelectionActivity activity, List list) {
        activity.showHighScores(list);
    }
}
