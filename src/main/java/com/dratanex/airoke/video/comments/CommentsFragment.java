/*
 * Shows a record's comments and posts new ones. onActivityCreated takes the RecordInfo from the
 * arguments and the session user, then loadComments either reuses comments already on the
 * RecordInfo or fetches and parses them off the main thread behind a progress view. showComments
 * stores the list, builds the adapter and only then wires the send button. sendComment posts the
 * comment, shows it once the server replies, then sends the notification and RSS requests. The
 * small action and listener classes in this package route Rx callbacks and clicks back into these
 * methods, and onDestroy ends both kinds of subscription.
 */
package com.dratanex.airoke.video.comments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.Comment;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.model.UserInfo;
import com.dratanex.airoke.request2.CommentRequest;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentsFragment extends ProgressFragment {

    public static final String RECORD_INFO_KEY = "record_info_key";

    private ListView commentsListView;
    private CommentsAdapter adapter;
    private Button sendButton;
    private EditText commentEditText;
    private RecordInfo recordInfo;
    private UserInfo userInfo;

    /**
     * Subscription of the initial comment load; each send is tracked in sendSubscriptions instead.
     */
    private Subscription subscription;
    private final CompositeSubscription sendSubscriptions = new CompositeSubscription();

    IScriptApi scriptApi = ApiRequests.getApi();

    /**
     * The RecordInfo travels in the arguments bundle, which the fragment manager keeps when it
     * recreates the fragment.
     */
    public static CommentsFragment newInstance(RecordInfo recordInfo) {
        CommentsFragment f = new CommentsFragment();
        Bundle args = new Bundle();
        args.putSerializable(RECORD_INFO_KEY, recordInfo);
        f.setArguments(args);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comments, container, false);

        commentsListView = (ListView) v.findViewById(R.id.video_comments_list_view);
        sendButton = (Button) v.findViewById(R.id.comment_send_btn);
        commentEditText = (EditText) v.findViewById(R.id.video_comments_edittext);

        Log.d("caraoke", "CommentsFragment onCreateView");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the comments must be fetched, the loading step later hides this content again when
        // the request is subscribed.
        setContentShown(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recordInfo = (RecordInfo) getArguments().getSerializable(RECORD_INFO_KEY);
        userInfo = SessionState.getUserInfo();

        subscription = loadComments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommentsListAction.create(this), ShowErrorAction.create(this));

    }

    /**
     * The list is also stored on recordInfo, so a later loadComments on the same object returns it
     * without a request. Sending is wired only here, so the button does nothing until comments are
     * loaded.
     */
    void showComments(List<Comment> comments) {
        recordInfo.setComments(comments);
        adapter = new CommentsAdapter(getActivity(), recordInfo.getComments(), userInfo);
        commentsListView.setAdapter(adapter);
        sendButton.setOnClickListener(SendCommentClickListener.create(this));
    }

    /**
     * Text of only whitespace, such as "   ", fails the trim check and goes to the else branch,
     * which clears the field and shows a toast.
     */
    void sendComment(View v) {
        String myComment = commentEditText.getText().toString();
        if (!myComment.isEmpty() && myComment.trim().length() != 0) {
            // Stays disabled until the send chain emits an item, which runs
            // EnableSendButtonAction, or fails, which runs showError.
            sendButton.setEnabled(false);
            Observable<JsonElement> commentObservable = scriptApi.postCommentForRecord(ApiRequests.recordCommentParams(
                            userInfo.getId(),
                            recordInfo.getRecordId(),
                            commentEditText.getText().toString())
            );

            // если ты сам себе написал коммент, то не нужно давать нотификейшен
            Observable notifyObservable = userInfo.getId().equals(recordInfo.getRecordOwner())
                    ? Observable.just("empty")
                    : scriptApi.postNotificationsToUser(
                    ApiRequests.builderParams(
                            new CommentRequest()
                                    .withText(myComment)
                                    .withPointer(recordInfo.getRecordId())
                                    .withFromId(userInfo.getId())
                                    .withUserId(recordInfo.getRecordOwner())
                    ));

            Observable rssObservable = scriptApi.postRSSFromUser(
                    ApiRequests.requestParams(
                            new com.dratanex.airoke.request.CommentRequest()
                                    .setText(myComment)
                                    .setRecordId(recordInfo.getRecordId())
                                    .setUserId(userInfo.getId())
                    ));
            // Both requests run at once and their items reach the subscriber in arrival order; the
            // "empty" item used for one's own record keeps a second source in the merge.
            final Observable notifyRSS = Observable.merge(notifyObservable, rssObservable);

            // The first observeOn lets showNewComment touch views on the main thread, and the
            // second brings the merged requests' results back there for the button and error
            // handlers.
            final Observable<Object> sendCommentObservable = commentObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(AddCommentAction.create(this, myComment))
                    .flatMap(CommentPostFlatMapper.create(notifyRSS))
                    .observeOn(AndroidSchedulers.mainThread());

            // subscribeOn moves the post request off the main thread. observeOn brings UI steps
            // back to main. cache() lets the requests finish after the screen is left; onDestroy
            // cancels only the subscriber below.
            sendSubscriptions.add(sendCommentObservable
                    .subscribeOn(Schedulers.io())
                    .cache()
                    .subscribe(EnableSendButtonAction.create(this), ShowErrorAction.create(this)));
        } else {
            commentEditText.setText("");
            Toast.makeText(getActivity(), "Нельзя отправить пустой комментарий", Toast.LENGTH_SHORT).show();
        }
    }

    final void showNewComment(String myComment, JsonElement result) {
        Log.d("caraoke", result.toString());

        // The reply must be a JSON object with a "time" string; otherwise this throws, and the
        // chain sends the error to showError.
        Comment newComment = Comment.create(userInfo, myComment, result.getAsJsonObject().get("time").getAsString());
        adapter.addComment(newComment);
        commentEditText.getText().clear();
    }

    /**
     * The JSON is ignored, so the comment reply is replaced downstream by the items of the given
     * stream.
     */
    final static Observable passObservable(Observable obs, JsonElement json) {
        return obs;
    }

    /**
     * Any item re-enables the button, so the first notification or RSS reply is enough.
     */
    void enableSendButton(Object o) {
        sendButton.setEnabled(true);
    }

    void showError(Object throwable) {
        // A failed send may be tried again.
        sendButton.setEnabled(true);
        Log.d("caraoke", throwable.toString());
        Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Cached comments are emitted at once with no loading state. Otherwise the request and parsing
     * run on the io scheduler, while the loading and content switches run on the main thread.
     */
    private Observable<List<Comment>> loadComments() {
        if (recordInfo.getComments() != null) {
            return Observable.just(recordInfo.getComments());
        } else {
            return scriptApi.getCommentsForRecord(ApiRequests.recordLogParams(recordInfo.getRecordId()))
                    .map(CommentListMapper.getInstance())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(ShowLoadingAction.create(this))
                    .doOnNext(ShowContentAction.create(this));
        }
    }

    static List parseComments(JsonElement json) {
        return Comment.parseList(json);
    }

    final void showLoading() {
        setContentShown(false);
    }

    void showContent(List list) {
        setContentShown(true);
    }

    /**
     * With no focused view there is no window token and nothing is hidden.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A CompositeSubscription stays unsubscribed, and anything added to it later is
        // unsubscribed at once.
        sendSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
