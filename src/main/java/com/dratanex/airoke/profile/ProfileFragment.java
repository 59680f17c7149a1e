/*
 * Shows a user's profile: a header with status, avatar, follower and subscription counts and a
 * follow button, above a list of that user's records. On activity creation it builds two request
 * chains, one for the signed-in user and one for the viewed user. The viewed user's chain then
 * requests that user's records, and the results are zipped and bound on the main thread. Otto
 * events registered in onCreate patch the header afterwards. The myInfo and viewedUserInfo fields
 * are set during loading and read later by the menu, click and event handlers.
 */
package com.dratanex.airoke.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.bus.InstanceBus;
import com.dratanex.airoke.bus.UserSubscriptions;
import com.dratanex.airoke.bus.profile.UpdateProfileEvent;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.a.StatusEvent;
import com.dratanex.airoke.profile.a.SubscriptionChangedEvent;
import com.dratanex.airoke.profile.b.UserInfo;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.profile.settings.ProfileSettingsActivity;
import com.dratanex.airoke.profile.subscription.SubscriptionActivity;
import com.dratanex.airoke.profile.subscription.listener.SubscribeClickListener;
import com.dratanex.airoke.profile.subscription.listener.UnsubscribeClickListener;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.api.model.RecordUserPair;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileFragment extends ProgressFragment {
    /**
     * Argument key for the viewed user's id; onCreate reads it once.
     */
    public final static String PROFILE_ID_KEY = "profile_id_key";
    /**
     * Intent extra key under which the settings screen receives the signed-in user's info.
     */
    public final static String PROFILE_USERINFO_KEY = "profile_userinfo_key";

    private IScriptApi scriptApi = ApiRequests.getApi();
    /**
     * Id of the profile shown, compared with the session user's id to choose own-profile
     * behaviour.
     */
    private String userId;
    private ListView recordList;
    private TextView followersText;
    private TextView statusText;
    private ImageView avatarImage;
    private TextView subscriptionsText;
    private View statusContainer;
    private ImageView vipImage;
    private Button followButton;
    /**
     * Handle to the load chain; onDestroy cancels it, and it is also passed to the follow button
     * listeners.
     */
    private Subscription subscription;
    /**
     * Set only when showUserInfo runs; until then onFollowersChanged ignores events.
     */
    private UserInfo3 viewedUserInfo;
    /**
     * The signed-in user's parsed info, written by parseUserInfo on the io thread during loading.
     */
    private UserInfo3 myInfo;
    private Menu menu;

    /**
     * Stores the id in the arguments, which survive fragment recreation. onCreate reads it back,
     * so a fragment built with the empty constructor needs these arguments set.
     */
    public static ProfileFragment newInstance(String userId) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(PROFILE_ID_KEY, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; the @Subscribe handlers are called only between
        // the two.
        InstanceBus.INSTANCE.bus.register(this);
        userId = getArguments().getString(PROFILE_ID_KEY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;

        // Only one's own profile gets the settings menu.
        if (userId.equals(SessionState.getUserInfo().getUserId())) {
            inflater.inflate(R.menu.myprofile, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_profile_settings:
                // The menu can appear before loading sets myInfo; returning false leaves the item
                // unhandled.
                if (myInfo == null) {
                    return false;
                }

                Intent intent = new Intent(getActivity(), ProfileSettingsActivity.class);
                intent.putExtra(ProfileFragment.PROFILE_USERINFO_KEY, myInfo);
                getActivity().startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        recordList = (ListView) v.findViewById(R.id.profile_listview);

        // Inflated without a parent and then added to the list, so the header scrolls with the
        // records; all the views looked up below live inside it.
        View headerView = inflater.inflate(R.layout.part_profile_header, null);
        followersText = (TextView) headerView.findViewById(R.id.profile_followers_text);
        statusText = (TextView) headerView.findViewById(R.id.profile_status_text);
        subscriptionsText = (TextView) headerView.findViewById(R.id.profile_my_subscription_text);
        avatarImage = (ImageView) headerView.findViewById(R.id.profile_image);
        statusContainer = headerView.findViewById(R.id.status_profile_container);
        vipImage = (ImageView) headerView.findViewById(R.id.vip_image);
        followButton = (Button) headerView.findViewById(R.id.profile_follow_btn);

        // On older platforms addHeaderView must come before setAdapter; showUserInfo sets the
        // adapter later.
        recordList.addHeaderView(headerView);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        // Shows the progress indicator until showUserInfo or showError calls
        // setContentShown(true).
        setContentShown(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The session user read here is fixed for this load and is also handed to bindProfile to
        // choose the follow-button behaviour.
        UserInfo myUserInfo = SessionState.getUserInfo();
        loadProfiles(myUserInfo);
    }

    private void loadProfiles(UserInfo myUserInfo) {
        // Through parseUserInfo, this response is also stored in the myInfo field, which the
        // settings menu and the follower screens read.
        Observable<UserInfo3> myInfoObservable = scriptApi.getUserInfo(ApiRequests.userIdParams(myUserInfo.getUserId()))
                .map(ProfileUserInfoMapper.newInstance(this));

        // The second request is for the viewed user; when the two ids match, both calls ask for
        // the same user.
        Observable<JsonElement> sharedUserInfo = scriptApi.getUserInfo(ApiRequests.userIdParams(userId));

        // cache replays the parsed user to any further subscriber instead of repeating the
        // request.
        Observable<UserInfo3> userInfoObservable = sharedUserInfo
                .map(UserInfoParser.getInstance())
                .cache();


        // For the viewed user, fetchRecordInfo requests that user's records and emits Pair(viewed
        // user, records).
        Observable<Pair<UserInfo3, List<RecordInfo>>> infoWithRecordsObservable =
                userInfoObservable.flatMap(RecordInfoFetcher.newInstance(this));

        // zipWith waits for one item from each chain and combines them as Pair(my info,
        // Pair(viewed user, records)); an error in either chain goes to ProfileLoadErrorAction.
        // The requests run on an io thread, and binding happens on the main thread.
        subscription = myInfoObservable.zipWith(infoWithRecordsObservable, ProfilePairZipper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileInfoLoadedAction.newInstance(this, myUserInfo), ProfileLoadErrorAction.newInstance(this));
    }

    /**
     * Called through ProfileUserInfoMapper on the io thread. It parses the first user in the
     * response and, as a side effect, stores it in myInfo.
     */
    final UserInfo3 parseUserInfo(JsonElement element) {
        myInfo = UserInfo3.parseFirst(element);
        return myInfo;
    }

    /**
     * The variant used for the viewed user; it has no state, so it leaves myInfo untouched.
     */
    static UserInfo3 toUserInfo(JsonElement element) {
        return UserInfo3.parseFirst(element);
    }

    /**
     * Returns an untyped Observable that emits Pair(info, parsed records) through
     * RecordInfoMapper.
     */
    Observable fetchRecordInfo(final UserInfo3 info) {

        // The record ids come from the viewed user, while the user id parameter is the signed-in
        // user's id.
        return scriptApi.getRecordInfo(ApiRequests.userRecordsParams(SessionState.getUserInfo().getUserId(), info.getRecords()))
                .map(RecordInfoMapper.newInstance(info));
    }

    /**
     * Builds the inner pair, which bindProfile reads as pair.second.
     */
    static Pair createUserRecordPair(UserInfo3 info, JsonElement element) {
        return Pair.create(info, RecordInfo.parseList(element));
    }

    /**
     * The outer pair: first is the signed-in user, second is the viewed user with records.
     */
    static Pair pairWithRecords(UserInfo3 myInfo, Pair secondPair) {
        return Pair.create(myInfo, secondPair);
    }

    /**
     * Runs on the main thread with the zipped result. For another user's profile, the button label
     * and listener depend on whether the signed-in user's subscriptions contain the viewed user's
     * id. For example, subscriptions [a, b] and viewed id b give the unsubscribe listener. On
     * one's own profile the button is hidden.
     */
    void bindProfile(UserInfo myUserInfo, Pair<UserInfo3, Pair<UserInfo3, List<RecordInfo>>> pair) {
        Log.d("caraoke", pair.toString());
        Toast.makeText(getActivity(), pair.toString(), Toast.LENGTH_SHORT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pair.second.first.getUserName());

        if (!userId.equals(myUserInfo.getUserId())) {
            if (pair.first.getSubscriptions().contains(pair.second.first.getUserId())) {
                followButton.setText("- Отписаться");
                followButton.setOnClickListener(new UnsubscribeClickListener(getActivity(),
                        subscription, followButton, pair.second.first, pair.first));
            } else {
                followButton.setText("+ Подписаться");
                followButton.setOnClickListener(new SubscribeClickListener(getActivity(),
                        subscription, followButton, pair.second.first, pair.first));
            }
        } else {
            followButton.setVisibility(View.GONE);
        }

        showUserInfo(pair.second.second, pair.second.first);
    }


    /**
     * Reveals the content so the progress indicator does not stay up after a failed load, then
     * logs the message and shows a toast.
     */
    void showError(Throwable throwable) {
        setContentShown(true);
        DebugLog.log(throwable.getMessage());
        MainActivityToolbar.showExceptionToast(getActivity(), throwable);
    }

    /**
     * Only a loaded profile of the user followed or unfollowed changes. The count is derived from
     * the list as loaded, not fetched again: the other followers, plus the signed-in user when
     * subscribed. With 4 other loaded subscribers, a subscribe event shows 5 and an unsubscribe
     * event shows 4.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onFollowersChanged(SubscriptionChangedEvent event) {
        if (viewedUserInfo == null || !userId.equals(event.userId)) {
            return;
        }
        List<String> followers = viewedUserInfo.getMySubscribers();
        int others = followers.size() - (followers.contains(SessionState.getUserInfo().getUserId()) ? 1 : 0);
        followersText.setText(String.valueOf(others + (event.subscribed ? 1 : 0)) + " Подписчики");
    }

    /**
     * The status and profile events come from the signed-in user's settings, so only one's own
     * profile changes.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onStatusChanged(StatusEvent event) {
        if (!userId.equals(SessionState.getUserInfo().getUserId())) {
            return;
        }
        statusText.setText(event.status);
        // An empty status hides the container and a non-empty one shows it, so clearing the status
        // works in both directions.
        statusContainer.setVisibility(event.status.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Updates the title and, only when an avatar is given, the header image; a null avatar keeps
     * the current picture.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onProfileChanged(UpdateProfileEvent event) {
        if (!userId.equals(SessionState.getUserInfo().getUserId())) {
            return;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(event.getName());
        if (event.getAvatar() != null) {
            Picasso.with(getActivity()).load(event.getAvatar()).fit().placeholder(R.drawable.ic_profile_placeholder).into(avatarImage);
        }
    }

    /**
     * Binds the header and the list for the viewed user and sets viewedUserInfo, which
     * onFollowersChanged needs. An empty status leaves the container as the layout defines it.
     * Counts are list sizes: three subscriber ids show 3.
     */
    private void showUserInfo(List<RecordInfo> info, UserInfo3 userInfo) {
        viewedUserInfo = userInfo;
        if (!userInfo.getStatus().isEmpty()) {
            statusContainer.setVisibility(View.VISIBLE);
            statusText.setText(userInfo.getStatus());
        }

        followersText.setText(String.valueOf(userInfo.getMySubscribers().size()) + " Подписчики");
        followersText.setOnClickListener(FollowersClickListener.newInstance(this, userInfo));
        subscriptionsText.setText(String.valueOf(userInfo.getSubscriptions().size()) + " Подписки");
        subscriptionsText.setOnClickListener(SubscriptionsClickListener.newInstance(this, userInfo));

        // Each record is paired with the viewed user before reaching the adapter, and the session
        // key is passed alongside.
        HotRecordAdapter adapter = new HotRecordAdapter(RecordUserPair.pairWithUser(info, userInfo),
                SessionState.getSessionKey(), getActivity());
        recordList.setAdapter(adapter);
        setContentShown(true);

        String imageUrl = userInfo.getAvatar();
        // The VIP badge uses INVISIBLE rather than GONE, so it keeps its space in the header.
        vipImage.setVisibility(viewedUserInfo.isActive() ? View.VISIBLE : View.INVISIBLE);
        Picasso.with(getActivity()).load(imageUrl).fit().placeholder(R.drawable.ic_profile_placeholder).into(avatarImage);
    }

    /**
     * The list travels by a sticky EventBus event, not the intent, and the true extra marks it as
     * the followers list. The event carries the myInfo field, which is set from the signed-in
     * user's response.
     */
    void openFollowers(UserInfo3 userInfo, View view) {
        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
        intent.putExtra("key_subscription", true);
        EventBus.getDefault().postSticky(new UserSubscriptions(myInfo, userInfo.getMySubscribers()));
        getActivity().startActivity(intent);
    }

    /**
     * Same hand-off as openFollowers, but with the viewed user's subscriptions and the false
     * extra.
     */
    void openSubscriptions(UserInfo3 userInfo, View view) {
        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
        intent.putExtra("key_subscription", false);
        EventBus.getDefault().postSticky(new UserSubscriptions(myInfo, userInfo.getSubscriptions()));
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching this fragment, and unsubscribing stops a
        // pending load from calling bindProfile after destruction.
        InstanceBus.INSTANCE.bus.unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
