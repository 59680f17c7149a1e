/*
 * Binds each record-and-owner pair of the hot-records list to a row and routes the row's taps:
 * cover to video playback, like counter to a like request, comment counter to the comments screen,
 * avatar to the owner's profile. The tap handlers are small listener objects that call back into
 * the adapter's package-level or static methods. The adapter keeps the same list it passed to
 * ArrayAdapter, so addRecords and the like-count update both change what getItem and getCount see.
 * Guests get the registration dialog instead of likes, comments or profiles; video playback has no
 * such check.
 */
package com.dratanex.airoke.hotrecords;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.api.model.RecordUserPair;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.Utils;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.PlayVideoFragment;
import com.dratanex.airoke.video.comments.CommentsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotRecordAdapter extends ArrayAdapter<RecordUserPair> {
	/**
	 * Shared with the ArrayAdapter superclass; addRecords appends to it and getView reads it by
	 * position.
	 */
	private List<RecordUserPair> elements;
	private IScriptApi scriptApi;

	/**
	 * Session key that getImageUrl appends to http cover URLs.
	 */
	private String session;

	public HotRecordAdapter(List<RecordUserPair> elements, String session, Context context) {
		super(context, R.layout.item_hotrecord, elements);
		scriptApi = ApiRequests.getApi();
		this.elements = elements;
		this.session = session;
	}

	/**
	 * Appends a page to the end and redraws; earlier rows keep their positions, so a like started
	 * before the append still updates the right item.
	 */
	public void addRecords(List<RecordUserPair> newData) {
		elements.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecordUserPair hotRecordElement = elements.get(position);
		final RecordInfo hotRec = hotRecordElement.getRecordInfo();
		final UserInfo3 userInfo = hotRecordElement.getUserInfo();

		// Rows are recycled, so every view property below is set in both branches; otherwise a
		// reused row would keep, for example, the VIP badge of the record it showed before.
		if(convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hotrecord, null);
		TextView recordNameTv = (TextView) convertView.findViewById(R.id.recordname_text);
		ImageView coverImage = ((ImageView) convertView.findViewById(R.id.hotrec_imageview));
		ImageView vipIndicator = ((ImageView) convertView.findViewById(R.id.vip_image));
		if (!hotRecordElement.getUserInfo().isVip())
			vipIndicator.setVisibility(View.INVISIBLE);
		else
			vipIndicator.setVisibility(View.VISIBLE);

		// An empty cover string shows the placeholder; otherwise the cover goes through
		// getImageUrl so that http covers carry the session.
		if(hotRec.getRecordCover().isEmpty())
			coverImage.setImageResource(R.drawable.ic_profile_placeholder);
		else Picasso.with(getContext()).load(getImageUrl(hotRec.getRecordCover(), session)).fit().into(coverImage);
        // Listeners are replaced on every bind, so a recycled row acts on the record it now shows
        // rather than on the one it showed before.
        coverImage.setOnClickListener(PlayVideoClickListener.create(this, hotRec));
		
		TextView recComments = (TextView) convertView.findViewById(R.id.hotrec_profile_comments);
		TextView recLikes = (TextView) convertView.findViewById(R.id.hotrec_profile_likes);
		TextView recCount = (TextView) convertView.findViewById(R.id.hotrec_profile_reccount);
		TextView recTime = (TextView) convertView.findViewById(R.id.hotrec_profile_time);

		recComments.setText(hotRec.getCommentsCount());
		recLikes.setText(hotRec.getRecordLikes());
		recCount.setText(hotRec.getRecordVisiting());
		recTime.setText(Utils.timeAgoFromServer(hotRec.getRecordTime()));
        // The position is kept so that onLikeResult can update this row's item after the request
        // answers.
        recLikes.setOnClickListener(LikeClickListener.create(this, hotRec, position));
        bindCommentsClick(recComments, hotRec, getContext());

		ImageView profileIV = (ImageView) convertView.findViewById(R.id.hotrec_profile_imageview);
		// Avatars load straight from the stored URL with no session appended, and show the
		// placeholder while loading.
		if (userInfo.getAvatarUrl().isEmpty())
			profileIV.setImageResource(R.drawable.ic_profile_placeholder);
		else
			Picasso.with(getContext()).load(userInfo.getAvatarUrl())
				.fit().placeholder(R.drawable.ic_profile_placeholder).into(profileIV);

		bindProfileClick(profileIV, hotRec.getRecordOwner(), getContext());
		TextView profileTV = (TextView) convertView.findViewById(R.id.hotrec_profile_name);
		profileTV.setText(userInfo.getName());

		recordNameTv.setText(Utils.passThrough(hotRec.getRecordName()));

		return convertView;
	}

	void playVideo(RecordInfo recordInfo, View view) {
		Intent intent = new Intent(getContext(), PlayVideoActivity.class);
		intent.putExtra("hot_rec_key", recordInfo);
		getContext().startActivity(intent);
	}

	/**
	 * Needs a logged-in session. The request runs on the io scheduler, and its outcome is
	 * delivered on the main thread to onLikeResult or showLikeError.
	 */
	void likeRecord(final RecordInfo recordInfo, final int position, View view) {
        if (SessionState.isGuest()) {
			MainActivityToolbar.showRegistrationDialog(getContext());
            return;
        }
		PlayVideoFragment.likeRecord(scriptApi, recordInfo)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(LikeResultAction.create(this, recordInfo, position),
						LikeErrorAction.create(this));
	}

	/**
	 * On success the like count string is parsed, incremented and written back ("41" becomes
	 * "42"), and the list is redrawn. A count that does not parse as an integer throws
	 * NumberFormatException. A false result leaves the count unchanged and only shows a toast.
	 */
	void onLikeResult(RecordInfo recordInfo, int position, Boolean isOk) {
		if (isOk) {
			String countText = recordInfo.getRecordLikes();
			int old = Integer.valueOf(countText);
			int newV = old + 1;
			String countNewText = String.valueOf(newV);

			// Written to the item at the bound position so that the new count survives the next
			// getView of that row.
			getItem(position).getRecordInfo().setRecordLikes(countNewText);

			notifyDataSetChanged();
			Toast.makeText(getContext(), "Спасибо", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(getContext(), "Уже лайкнули", Toast.LENGTH_SHORT).show();
	}

	void showLikeError(Throwable throwable) {
		Toast.makeText(getContext(), "Ошибка, повторите позже",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static, so it needs no adapter instance; only the given view, record and context are used.
	 */
	public static void bindCommentsClick(TextView recComments, final RecordInfo recordInfo, final Context ctx) {
		recComments.setOnClickListener(CommentsClickListener.create(ctx, recordInfo));
	}

	/**
	 * Called from CommentsClickListener; it starts the activity from the given context rather than
	 * through an adapter, so it works without one.
	 */
	static void openComments(Context context, RecordInfo recordInfo, View view) {
		if (SessionState.isGuest()) {
			MainActivityToolbar.showRegistrationDialog(context);
			return;
		}

		Intent i = new Intent(context, CommentsActivity.class);
		i.putExtra("record_info_key", recordInfo);
		context.startActivity(i);
	}

	public static void bindProfileClick(ImageView profileIV, String userId, final Context ctx) {
		profileIV.setOnClickListener(ProfileClickListener.create(ctx, userId));
	}

	/**
	 * Same guest check as openComments; the user id is the record owner bound in getView.
	 */
	static void openProfile(Context context, String userId, View view) {
		if (SessionState.isGuest()) {
			MainActivityToolbar.showRegistrationDialog(context);
			return;
		}

		Intent i = new Intent(context, ProfileActivity.class);
		i.putExtra("profile_id_key", userId);
		context.startActivity(i);
	}

	public static String getImageUrl(String source, String session) {
		if (source.startsWith("http://"))
			return CaraokeApiProvider.appendSession(source, session);
		else
			return "" + source;
	}
}
