/*
 * List adapter that shows one row per user: avatar, active badge and name. The fragment creates it
 * over an empty list and appends pages through addUsers. Tapping an avatar goes through
 * AvatarClickListener back to openProfile, which starts the profile screen for non-guest sessions
 * and shows the registration dialog for guests.
 */
package com.dratanex.airoke.profile.subscription;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.profile.ProfileActivity;
import com.dratanex.airoke.profile.b.UserInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Subscription;

public class SubscriptionAdapter extends ArrayAdapter<UserInfo> {
    /**
     * The same list handed to the ArrayAdapter constructor; getCount and getView read it directly,
     * so additions go through addUsers or appendUsers, which call notifyDataSetChanged to redraw.
     */
    private List<UserInfo> users;

    public SubscriptionAdapter(Context context, List<UserInfo> users) {
        super(context, R.layout.item_subscription_user, users);
        this.users = users;
    }

    public void addUsers(List<? extends UserInfo> infos) {
        users.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the previous user's state, so every view below is reset on each call:
        // badge visibility both ways, image or placeholder, a fresh click listener and the name.
        final UserInfo userInfo = users.get(position);

        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_subscription_user, null);

        ImageView vipIndicator = (ImageView) convertView.findViewById(R.id.vip_image);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the badge shows.
        vipIndicator.setVisibility(userInfo.isActive() ? View.VISIBLE : View.INVISIBLE);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.subscription_user_image);
        // No avatar (null or an empty string) shows the local placeholder and makes no network load.
        if (userInfo.getAvatar() == null || userInfo.getAvatar().isEmpty()) {
            imageView.setImageResource(R.drawable.ic_profile_placeholder);
        } else {
            Picasso.with(getContext())
                    .load(userInfo.getAvatar())
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .fit()
                    .into(imageView);
        }

        imageView.setOnClickListener(AvatarClickListener.create(this, userInfo));

        TextView userName = (TextView) convertView.findViewById(R.id.subscription_user_name);
        userName.setText(userInfo.getUserName());

        return convertView;
    }

    final void openProfile(UserInfo user, View v) {
        // Any non-guest session opens ProfileActivity with the user's id under "profile_id_key".
        if (com.dratanex.airoke.network.SessionState.isGuest()) {
            MainActivityToolbar.showRegistrationDialog(getContext());
        } else {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("profile_id_key", user.getUserId());
            getContext().startActivity(intent);
        }
    }

    private Subscription subscription;

    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void appendUsers(List<? extends UserInfo> newData) {
        users.addAll(newData);
        notifyDataSetChanged();
    }
}
