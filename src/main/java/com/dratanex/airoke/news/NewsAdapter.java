/*
 * Renders the news feed rows and handles their actions. getView builds a fresh row for each item:
 * follow events get a user row, while comment, like and new-record events share a record row that
 * differs only in its header text. Click handlers built per row call back into openVideo and
 * likeRecord. The like request runs on the io scheduler, and its result returns on the main thread
 * to onLikeResult, which raises the stored count and redraws the list. addNews appends each loaded
 * page to the shared list.
 */
package com.dratanex.airoke.news;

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
import com.dratanex.airoke.hotrecords.HotRecordAdapter;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.notification.NewsItem;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.Utils;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.PlayVideoFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsAdapter extends ArrayAdapter<NewsItem> {
  /**
   * The same list is passed to the ArrayAdapter constructor, so appending to it also updates the
   * items the base class sees through getItem.
   */
  private List<NewsItem> news;
  private String session;

  IScriptApi api;

  public NewsAdapter(List<NewsItem> news, String session, Context ctx) {
    super(ctx, R.layout.item_news_events, news);
    api = ApiRequests.getApi();
    this.news = news;
    this.session = session;
  }

  /**
   * Appends after the existing items instead of replacing them, which is how each scrolled page
   * extends the feed.
   */
  public void addNews(List<NewsItem> newData) {
    news.addAll(newData);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return news.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context
            .LAYOUT_INFLATER_SERVICE);

    NewsItem ne = news.get(position);

    // Types not listed fall through and return convertView unchanged.
    switch (ne.getType()) {
      case ADD_ME:
        convertView = buildUserView(vi, parent, ne);
        break;
      case COMMENT:
      case LIKE_RECORD:
      case MAKE_RECORD:
        convertView = buildRecordView(vi, parent, ne, position, ne.getType());
        break;
      default:
        break;
    }
    return convertView;
  }

  /**
   * The news item's user is the person who acted, and its source must be a RecordInfo; the cast
   * fails otherwise.
   */
  private View buildRecordView(LayoutInflater vi, ViewGroup newsContainer, NewsItem ne, int position, NewsItem.NewsType type) {
    View v = vi.inflate(R.layout.item_hotrecord, null);
    UserInfo3 user = ne.getUserInfo();
    final RecordInfo hotRec = (RecordInfo) ne.getSource();

    if (v == null)
      v = LayoutInflater.from(getContext())
              .inflate(R.layout.item_hotrecord, null);

    final TextView recordNameTv = (TextView) v.findViewById
            (R.id.recordname_text);

    final ImageView coverImage = (ImageView) v.findViewById(R.id.hotrec_imageview);

    if (hotRec.getRecordCover().isEmpty())
      coverImage.setImageResource(R.drawable.ic_profile_placeholder);
    else
      Picasso.with(getContext())
              .load(buildImageUrl(hotRec.getRecordCover(), session))
              .fit()
              .into(coverImage);
    coverImage.setOnClickListener(VideoClickListener.create(this, hotRec));

    final TextView recComments = (TextView) v.findViewById(R.id.hotrec_profile_comments);
    final TextView recLikes = (TextView) v.findViewById(R.id.hotrec_profile_likes);
    final TextView recCount = (TextView) v.findViewById(R.id.hotrec_profile_reccount);
    final TextView recTime = (TextView) v.findViewById(R.id.hotrec_profile_time);

    recComments.setText(hotRec.getCommentsCount());
    recLikes.setText(hotRec.getRecordLikes());
    recCount.setText(hotRec.getRecordVisiting());
    recTime.setText(Utils.timeAgoFromServer(hotRec.getRecordTime()));

    // The position is captured so a successful like updates the count of this row's item.
    recLikes.setOnClickListener(LikeClickListener.create(this, hotRec, position));

    HotRecordAdapter.bindCommentsClick(recComments, hotRec, getContext());

    final ImageView profileIV = (ImageView) v.findViewById(R.id.hotrec_profile_imageview);
    if (user.getImageUrl().isEmpty())
      profileIV.setImageResource(R.drawable.ic_profile_placeholder);
    else
      Picasso.with(getContext())
              .load(user.getImageUrl())
              .fit()
              .placeholder(R.drawable.ic_profile_placeholder)
              .into(profileIV);

    HotRecordAdapter.bindProfileClick(profileIV, user.getId(), getContext());
    final TextView profileTV = (TextView) v.findViewById(R.id.hotrec_profile_name);
    final StringBuilder newsType = new StringBuilder();
    // LIKE_RECORD and COMMENT get a fixed verb, while MAKE_RECORD also quotes the record name;
    // ADD_ME rows are built by buildUserView and never reach here.
    switch (type) {
      case LIKE_RECORD:
        newsType.append("Отметил(а)");
        break;
      case MAKE_RECORD:
        newsType.append("Записал(а) новую композицию \"");
        newsType.append(Utils.passThrough(hotRec.getRecordName())).append("\"");
        break;
      case COMMENT:
        newsType.append("Прокомментировал(а)");
        break;
    }
    profileTV.setText(newsType.toString());

    // bind data
    recordNameTv.setText(ne.getUserInfo().getName());
    return v;
  }

  /**
   * RecordInfo must be Serializable or Parcelable for putExtra to accept it; the player screen
   * reads it under the same key.
   */
  void openVideo(RecordInfo record, View view) {
    Intent intent = new Intent(getContext(), PlayVideoActivity.class);
    intent.putExtra("hot_rec_key", record);
    getContext().startActivity(intent);
  }

  /**
   * The request runs on the io scheduler and delivers on the main thread, because the success
   * handler touches the list and shows toasts; errors go to LikeErrorAction.
   */
  void likeRecord(RecordInfo record, int position, View view) {
    PlayVideoFragment.likeRecord(api, record)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LikeResultAction.create(this, record, position), LikeErrorAction.create(this));
  }

  /**
   * On true the count is raised locally instead of being reloaded: a stored "12" becomes "13", is
   * written into the item at position, and the list is redrawn. The count must parse as an int, or
   * Integer.valueOf throws. On false only a toast is shown and the count is left unchanged.
   */
  void onLikeResult(RecordInfo record, int position, Boolean isOk) {
    if (isOk) {
      final String countText = record.getRecordLikes();
      final Integer old = Integer.valueOf(countText);
      final int newV = old + 1;
      final String countNewText = String.valueOf(newV);
      // change data & refresh
      ((RecordInfo) getItem(position).getSource()).setRecordLikes(countNewText);
      notifyDataSetChanged();
      Toast.makeText(getContext(), "Спасибо", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(getContext(), "Уже лайкнули", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shows one fixed toast whatever the throwable is.
   */
  void showError(Throwable throwable) {
    Toast.makeText(getContext(), "Ошибка, повторите позже", Toast.LENGTH_SHORT).show();
  }

  /**
   * Row for a follow event: the news item's user is the follower, and its source, which must be a
   * UserInfo3, is the followed user, shown by the second name and image.
   */
  private View buildUserView(LayoutInflater vi, ViewGroup newsContainer, NewsItem ne) {
    UserInfo3 user = ne.getUserInfo();
    UserInfo3 followedUser = (UserInfo3) ne.getSource();
    View v = vi.inflate(R.layout.item_news_user, null);
    if (v == null)
      v = LayoutInflater.from(getContext())
              .inflate(R.layout.item_news_user, null);

    // user image
    final ImageView profileIV = (ImageView) v.findViewById(R.id.hotrec_profile_imageview);
    if (user.getImageUrl().isEmpty())
      profileIV.setImageResource(R.drawable.ic_profile_placeholder);
    else
      Picasso.with(getContext())
              .load(user.getImageUrl())
              .fit()
              .placeholder(R.drawable.ic_profile_placeholder)
              .into(profileIV);

    HotRecordAdapter.bindProfileClick(profileIV, user.getId(), getContext());

    final TextView recordNameTv = (TextView) v.findViewById
            (R.id.recordname_text);
    recordNameTv.setText(user.getName());

    // main text
    final TextView profileTV = (TextView) v.findViewById(R.id.hotrec_profile_name);
    profileTV.setText("следит за обновлениями");

    // time
    final TextView recTime = (TextView) v.findViewById(R.id.hotrec_profile_time);
    // The time comes from the news item itself, while record rows use the record's own time.
    recTime.setText(Utils.timeAgoFromServer(ne.getTime()));


    // source image
    final ImageView srcProfileIV = (ImageView) v.findViewById(R.id.news_user_image_src);
    final TextView srcProfileTV = (TextView) v.findViewById(R.id.news_user_text_src);
    srcProfileTV.setText(followedUser.getName());
    if (followedUser.getImageUrl().isEmpty())
      srcProfileIV.setImageResource(R.drawable.ic_profile_placeholder);
    else
      Picasso.with(getContext())
              .load(followedUser.getImageUrl())
              .fit()
              .placeholder(R.drawable.ic_profile_placeholder)
              .into(srcProfileIV);


    return v;
  }

  private static String buildImageUrl(String source, String session) {
    if (source.startsWith("http://"))
      return CaraokeApiProvider.appendSession(source, session);
    else
      return "" + source;
  }
}
