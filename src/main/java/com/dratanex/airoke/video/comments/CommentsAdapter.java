/*
 * ListView adapter for a record's comments. It keeps its own list, grows it with addComment, and
 * in getView binds each row's text, author name, relative time and Picasso-loaded avatar. Avatar
 * clicks come back through CommentAuthorClickListener to onAvatarClick, which opens the author's
 * profile or, for guests, a registration dialog.
 */
package com.dratanex.airoke.video.comments;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.Comment;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.profile.model.UserInfo;
import com.dratanex.airoke.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private List<Comment> comments;
    private UserInfo userInfo;
    private Context context;

    private static final int VIEW_TYPE_ZERO = 0;
    private static final int VIEW_TYPE_ONE = 1;


    /**
     * The list is copied, so later changes to the caller's list and appends made here stay
     * separate; a null list gives an empty adapter.
     */
    public CommentsAdapter(Context context, List<Comment> comments, @Nullable UserInfo userInfo) {
        if (comments != null) {
            this.comments = new ArrayList<>(comments);
        } else {
            this.comments = new ArrayList<>();
        }

        this.userInfo = userInfo;
        this.context = context;
    }

    /**
     * Appends at the end and tells the ListView to redraw; like any adapter change, this must
     * happen on the main thread.
     */
    public void addComment(Comment comment) {
        comments.add(comment);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ONE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * Positions serve as ids; since addComment only appends, existing rows keep their ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Comment comment = comments.get(position);

        int viewType = getItemViewType(position);
        // A recycled row keeps its inflated layout, and every field below is set again, so nothing
        // from the previous comment remains.
        if (convertView == null) {
            switch (viewType) {
                case VIEW_TYPE_ZERO:
                    convertView = View.inflate(this.context, R.layout.item_comment_their, null);
                    break;
                case VIEW_TYPE_ONE:
                    convertView = View.inflate(this.context, R.layout.item_comment_their, null);
                    break;
            }
        }

        TextView textView = (TextView) convertView.findViewById(R.id.comment_text);
        textView.setText(comment.getText());


        TextView authorView = (TextView) convertView.findViewById(R.id.comment_author);
        authorView.setText(comment.getUserInfo().getName());


        TextView timeView = (TextView) convertView.findViewById(R.id.comment_time);
        // The comment time is a string of seconds, scaled to milliseconds to compare with the
        // current time; for example "120" becomes 120000. A non-numeric value throws
        // NumberFormatException.
        timeView.setText(Utils.timeAgo(Long.parseLong(comment.getTime()) * 1000L, new Date().getTime()));

        ImageView avatarView = (ImageView) convertView.findViewById(R.id.comment_author_image);
        // The placeholder shows until the image loads; fit() scales it to the view's measured
        // size.
        Picasso.with(context).
                load(comment.getUserInfo().getImageUrl()).
                placeholder(R.drawable.ic_profile_placeholder).
                fit().
                into(avatarView);
        avatarView.setOnClickListener(CommentAuthorClickListener.create(this, comment));

        return convertView;
    }

    /**
     * Guests get the registration dialog. Otherwise the author's id is passed to ProfileActivity
     * under "profile_id_key".
     */
    final void onAvatarClick(Comment comment, View v) {
        if (SessionState.isGuest()) {
            MainActivityToolbar.showRegistrationDialog(context);
        } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("profile_id_key", comment.getUserInfo().getId());
            context.startActivity(intent);
        }
    }
}
