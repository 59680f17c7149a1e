/*
 * List adapter that renders each RecordInfo as a row with a cover image, counters, time and name,
 * and opens a video screen when the cover is tapped. The row count and items come from the records
 * list, not from the ArrayAdapter's own Song storage, which this class never fills. Each bind
 * installs a fresh ProfileRecordClickListener that calls back into openRecord with that row's
 * record.
 */
package com.dratanex.airoke.profile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanex.airoke.R;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.hotrecords.HotRecordAdapter;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.library.model.Song;
import com.dratanex.airoke.util.Utils;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

@Deprecated
public class ProfileRecordAdapter extends ArrayAdapter<Song> {

    /**
     * Held by reference, not copied; getCount and getView read it directly.
     */
    private List<RecordInfo> records;

    public ProfileRecordAdapter(Context context, List<RecordInfo> items) {
        // The layout id given to super is not used for rows, because the overridden getView
        // inflates its own.
        super(context, R.layout.item_profile_myrecord);
        records = items;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Recycled rows are reused, but findViewById still runs on every bind because no view
        // holder is kept.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.item_profile_myrecord, null);
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.profile_myrec_imageview);
        TextView myrecLikes = (TextView) v.findViewById(R.id.profile_myrec_likes);
        TextView myrecCount = (TextView) v.findViewById(R.id.profile_myrec_count);
        TextView myrecTime = (TextView) v.findViewById(R.id.profile_myrec_time);
        TextView myrecName = (TextView) v.findViewById(R.id.profile_myrec_name);

        RecordInfo recordInfo = records.get(position);
        bindRecord(imageView, myrecLikes, myrecCount, myrecTime, myrecName, recordInfo);

        return v;
    }

    private void bindRecord(ImageView imageView, TextView myrecLikes, TextView myrecCount, TextView myrecTime,
                            TextView myrecName, RecordInfo recordInfo) {
        myrecCount.setText(recordInfo.getRecordVisiting());
        myrecLikes.setText(recordInfo.getRecordLikes());
        myrecTime.setText(recordInfo.getRecordTime());
        myrecName.setText(Utils.passThrough(recordInfo.getRecordName()));

        // An empty cover name shows the placeholder without a network load; otherwise the URL is
        // built from the cover and the session key.
        if (recordInfo.getRecordCover().isEmpty()) {
            imageView.setImageResource(R.drawable.ic_profile_placeholder);
        } else {
            String imageUrl = HotRecordAdapter.getImageUrl(recordInfo.getRecordCover(),
                    SessionState.getSessionKey());
            // fit() scales the image to the ImageView's measured size, and the placeholder shows
            // until loading finishes.
            Picasso.with(getContext()).load(imageUrl).fit()
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .into(imageView);
        }

        // A new listener on every bind keeps the click tied to the record currently shown in a
        // recycled row.
        imageView.setOnClickListener(ProfileRecordClickListener.newInstance(this, recordInfo));
    }

    /**
     * Starts PlayVideoActivity with the record under the hot_rec_key extra; the view argument is
     * not read.
     */
    final void openRecord(RecordInfo record, View view) {
        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
        intent.putExtra("hot_rec_key", record);
        getContext().startActivity(intent);
    }
}
