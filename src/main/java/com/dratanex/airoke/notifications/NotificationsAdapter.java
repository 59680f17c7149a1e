/*
 * Binds notification items into list rows, choosing a row layout by the item's type: follow,
 * comment or like. In like rows, tapping the cover opens the record's video and tapping the like
 * counter sends a like through the API on an IO thread. The result comes back on the main thread
 * through LikeResultAction into onLikeResult, and failures go to LikeErrorAction. The adapter
 * shares one list with ArrayAdapter and grows it page by page through addNotifications.
 */
package com.dratanex.airoke.notifications;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.hotrecords.HotRecordAdapter;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.news2.NewsItem;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.PlayVideoFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationsAdapter extends ArrayAdapter<NewsItem> {

  /**
   * This is the same list instance given to the ArrayAdapter superclass, so appending here also
   * changes what getItem sees.
   */
  private List<NewsItem> notifications;
  private IScriptApi api;
  private String session;

  public NotificationsAdapter(List<NewsItem> notifications, String session, Context context) {
    super(context, R.layout.item_notif_notification, notifications);
    api = ApiRequests.getApi();
    this.notifications = notifications;
    this.session = session;
  }

  /**
   * Called once per loaded page; items are appended in arrival order and the list view is asked to
   * redraw.
   */
  public void addNotifications(List<NewsItem> newData) {
    this.notifications.addAll(newData);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.notifications.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Each call inflates a fresh row for the item's type; for the three handled types a recycled
    // convertView passed in is not reused.
    final LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    final NewsItem item = notifications.get(position);
    switch (item.getType()) {
      case ADD_ME:
        convertView = buildFollowView(inflater, item, position);
        break;
      case COMMENT:
        convertView = buildCommentView(inflater, item, position);
        break;
      case LIKE_RECORD:
        convertView = buildLikeView(inflater, item, position);
        break;
    }
    return convertView;
  }

  private View buildLikeView(LayoutInflater inflater, final NewsItem item, final int position) {
    final View convertView = inflater.inflate(R.layout.item_notif_like, null);
    final UserInfo3 userInfo = item.getFromUser();
    final RecordInfo record = item.getRecord();
    final TextView name = (TextView) convertView.findViewById(R.id.recordname_text);
    final ImageView cover = (ImageView) convertView.findViewById(R.id.hotrec_imageview);
    // An empty cover string shows the profile placeholder instead of starting a Picasso load.
    if (record.getRecordCover().isEmpty()) {
      cover.setImageResource(R.drawable.ic_profile_placeholder);
    } else {
      Picasso.with(getContext())
              .load(resolveAvatarUrl(record.getRecordCover(), session))
              .fit().into(cover);
    }
    cover.setOnClickListener(RecordClickListener.create(this, record));
    final TextView comments = (TextView) convertView.findViewById(R.id.hotrec_profile_comments);
    final TextView likes = (TextView) convertView.findViewById(R.id.hotrec_profile_likes);
    final TextView views = (TextView) convertView.findViewById(R.id.hotrec_profile_reccount);
    comments.setText(record.getCommentsCount());
    likes.setText(record.getRecordLikes());
    views.setText(record.getRecordVisiting());
    // The row position travels with the like so that onLikeResult can update the matching item's
    // count.
    likes.setOnClickListener(RecordLikeClickListener.create(this, record, position));
    HotRecordAdapter.bindCommentsClick(comments, record, getContext());

    final ImageView profile = (ImageView) convertView.findViewById(R.id.hotrec_profile_imageview);
    // In this row the emptiness test uses getImageUrl, but the load uses getAvatar directly,
    // without resolveAvatarUrl, and shows a placeholder while loading.
    if (userInfo.getImageUrl().isEmpty()) {
      profile.setImageResource(R.drawable.ic_profile_placeholder);
    } else {
      Picasso.with(getContext())
              .load(userInfo.getAvatar())
              .placeholder(R.drawable.ic_profile_placeholder)
              .fit()
              .into(profile);
    }

    HotRecordAdapter.bindProfileClick(profile,
            userInfo.getId(), getContext());
    name.setText(userInfo.getName() + " понравилась Ваша запись");
    return convertView;
  }

  void openRecordVideo(RecordInfo record, View view) {
    Intent intent = new Intent(getContext(), PlayVideoActivity.class);
    // The record object itself is put into the intent under the key hot_rec_key.
    intent.putExtra("hot_rec_key", record);
    getContext().startActivity(intent);
  }

  void likeRecord(RecordInfo record, int position, View view) {
    Observable<Boolean> likeOb = PlayVideoFragment.likeRecord(api, record);

    // The like request runs on Rx's IO scheduler and its result is delivered on the Android main
    // thread, so the callbacks can touch views and show toasts.
    likeOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    LikeResultAction.create(this, record, position),
                    LikeErrorAction.create(this));
  }

  void onLikeResult(RecordInfo record, int position, Boolean isOk) {
    // On success the count string is parsed, incremented and stored back, so "12" becomes "13"; a
    // non-numeric count throws NumberFormatException. A false result only shows a toast.
    if (isOk) {
      // update the like count and show a toast
      final String countText = record.getRecordLikes();
      int old = Integer.valueOf(countText);
      final int newValue = old + 1;
      final String countNewText = String.valueOf(newValue);
      // The new value is read from the record argument but written to the item currently at
      // position, and the list then redraws to show it.
      getItem(position).getRecord().setRecordLikes(countNewText);
      notifyDataSetChanged();
      Toast.makeText(getContext(), "Спасибо", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(getContext(), "Уже лайкнули", Toast.LENGTH_SHORT).show();
    }
  }

  void showLikeError(Throwable throwable) {
    Toast.makeText(getContext(), "Ошибка, повторите позже", Toast.LENGTH_SHORT)
            .show();
  }


  private View buildFollowView(LayoutInflater inflater, NewsItem item, int position) {
    final View convertView = inflater.inflate(R.layout.item_notif_follow, null);
    final UserInfo3 userInfo = item.getFromUser();
    final TextView name = (TextView) convertView.findViewById(R.id.notif_follow_text);
    final ImageView profileImage = (ImageView) convertView
            .findViewById(R.id.notif_follow_profile_image);
    // As in the comment row, an empty image URL shows the placeholder; otherwise the avatar URL
    // passes through resolveAvatarUrl.
    if (userInfo.getImageUrl().isEmpty()) {
      profileImage.setImageResource(R.drawable.ic_profile_placeholder);
    } else {
      Picasso.with(getContext())
              .load(resolveAvatarUrl(userInfo.getAvatar(), session))
              .fit().into(profileImage);
    }
    HotRecordAdapter.bindProfileClick(profileImage,
            userInfo.getId(), getContext());
    name.setText(userInfo.getName() + " следит за Вашими обновлениями");
    return convertView;
  }

  private View buildCommentView(LayoutInflater inflater, NewsItem item, int position) {
    View convertView = inflater.inflate(R.layout.item_notif_comment, null);
    final UserInfo3 userInfo = item.getFromUser();
    final TextView name = (TextView) convertView.findViewById(R.id.notif_comment_name);
    final TextView commentText = (TextView) convertView.findViewById(R.id.notif_comment_text);
    final ImageView imageView = (ImageView) convertView
            .findViewById(R.id.notif_comment_profile_imageview);
    if (userInfo.getImageUrl().isEmpty()) {
      imageView.setImageResource(R.drawable.ic_profile_placeholder);
    } else {
      Picasso.with(getContext())
              .load(resolveAvatarUrl(userInfo.getAvatar(), session))
              .fit().into(imageView);
    }
    HotRecordAdapter.bindProfileClick(imageView,
            userInfo.getId(), getContext());
    name.setText(userInfo.getName() + " оставил(а) Вам комментарий");
    commentText.setText(item.getText());
    return convertView;
  }

  // absolute http URLs on the catalog's host get the session appended
  private static String resolveAvatarUrl(String source, String session) {
    if (source.startsWith("http://")) {
      return CaraokeApiProvider.appendSession(source, session);
    }
    return "" + source;
  }
}
