package com.dratanex.airoke.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.api.model.RecordUserPair;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.network.download.FileDownloader;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.DirectoryUtils;
import com.dratanex.airoke.util.Utils;
import com.dratanex.airoke.video.PlayVideoActivity;
import com.dratanex.airoke.video.PlayVideoFragment;
import com.dratanex.airoke.video.comments.CommentsActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * List row adapter for records paired with their owners. It handles likes, comments, profile links
 * and downloading a record to share it.
 */
public class HotRecordAdapter extends ArrayAdapter<RecordUserPair> {

    private IScriptApi scriptApi;
    private List<RecordUserPair> records;
    private String session;
    private File cacheDir;
    private Subscription downloadSubscription;

    public HotRecordAdapter(
            List<RecordUserPair> elements, String session, Context context) {
        // ArrayAdapter keeps this same list object, so the records field and getItem() always see
        // the same elements.
        super(context, R.layout.item_my_hotrecord, elements);
        this.scriptApi = ApiRequests.getApi();
        this.records = elements;
        this.session = session;
        // getExternalCacheDir() returns null when external storage is unavailable. In that case
        // the cache folder is not cleared.
        this.cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            DirectoryUtils.clearDirectory(new File(cacheDir + File.separator + "caraoke"));
        }
    }

    public void addRecords(List<RecordUserPair> newData) {
        // This changes the shared list in place; notifyDataSetChanged() makes the list view show
        // the added rows.
        records.addAll(newData);
        notifyDataSetChanged();
    }


    @Override public int getCount() {
        return records.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RecordUserPair hotRecordElement = records.get(position);
        final RecordInfo hotRec = hotRecordElement.getRecordInfo();
        final UserInfo3 userInfo = hotRecordElement.getUserInfo();

        View view;

        // Recycled rows are reused, so every view below is rebound on each call. Otherwise a
        // reused row would keep the previous record's data and listeners.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_my_hotrecord, null);
        } else {
            view = convertView;
        }

        TextView recordNameTv = (TextView) view.findViewById(R.id.recordname_text);
        ImageView coverImage = (ImageView) view.findViewById(R.id.hotrec_imageview);
        ImageView vipIndicator = (ImageView) view.findViewById(R.id.vip_image);
        vipIndicator.setVisibility(hotRecordElement.getUserInfo().isActive() ? View.VISIBLE :
                View.INVISIBLE);

        // An empty cover path shows the placeholder instead of passing an empty URL to Picasso.
        if (hotRec.getRecordCover().isEmpty()) {
            coverImage.setImageResource(R.drawable.ic_profile_placeholder);
        } else {
            Picasso.with(getContext()).load(resolveImageUrl(hotRec.getRecordCover(), session)).fit().into
                    (coverImage);
        }

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(hotRec, v);
            }
        });


        TextView recComments = (TextView) view.findViewById(R.id.hotrec_profile_comments);
        TextView recLikes = (TextView) view.findViewById(R.id.hotrec_profile_likes);
        TextView recCount = (TextView) view.findViewById(R.id.hotrec_profile_reccount);
        TextView recTime = (TextView) view.findViewById(R.id.hotrec_profile_time);
        recComments.setText(hotRec.getCommentsCount());

        recLikes.setText(hotRec.getRecordLikes());

        recCount.setText(hotRec.getRecordVisiting());
        recTime.setText(Utils.timeAgoFromServer(hotRec.getRecordTime()));
        recLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeRecord(hotRec, position, v);
            }
        });

        bindComments(recComments, hotRec, getContext());

        ImageView profileIV = (ImageView) view.findViewById(R.id.hotrec_profile_imageview);
        Picasso.with(getContext()).load(userInfo.getAvatar()).fit().placeholder(R.drawable
                .ic_profile_placeholder).into(profileIV);

        bindProfileImage(profileIV, hotRec.getRecordOwner(), getContext());

        TextView profileTV = (TextView) view.findViewById(R.id.hotrec_profile_name);
        profileTV.setText(userInfo.getUserName());

        recordNameTv.setText(Utils.passThrough(hotRec.getRecordName()));

        Button instagramShare = (Button) view.findViewById(R.id.my_hotrec_profile_instagram);
        instagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(hotRec, v);
            }
        });

        return view;
    }

    final void openVideo(RecordInfo hotRec, View bv) {
        Intent videoIntent = new Intent(getContext(), PlayVideoActivity.class);
        videoIntent.putExtra("hot_rec_key", hotRec);
        getContext().startActivity(videoIntent);
    }

    private void likeRecord(final RecordInfo record, final int i, View v) {
        if (SessionState.isGuest()) {
            MainActivityToolbar.showRegistrationDialog(getContext());
        } else {
            PlayVideoFragment.likeRecord(scriptApi, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override public void call(Object o) {
                        onLikeResult(record, i, (Boolean) o);
                    }
                }, new Action1() {
                    @Override public void call(Object o) {
                        onLikeError((Throwable) o);
                    }
                });
        }
    }

    private void onLikeResult(final RecordInfo record, final int i, Boolean isOk) {
        if (isOk) {
            String countText = record.getRecordLikes();
            // The count must be a decimal integer string; "41" becomes "42". Only the local copy
            // is bumped, so the list updates without a refetch.
            int old = Integer.valueOf(countText);
            int newV = old + 1;
            String countNewText = String.valueOf(newV);

            HotRecordAdapter.this.getItem(i).getRecordInfo().setRecordLikes(countNewText);
            HotRecordAdapter.this.notifyDataSetChanged();
            Toast.makeText(getContext(), "Спасибо", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Уже лайкнули", Toast.LENGTH_SHORT).show();
        }
    }

    private void onLikeError(Throwable throwable) {
        Toast.makeText(getContext(), "Ошибка, повторите позже", Toast.LENGTH_SHORT).show();
    }

    private void onShareClick(RecordInfo record, View v) {
        downloadAndShare(record);
    }

    public static void bindComments(TextView recComments, final RecordInfo r, final Context ctx) {
        recComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComments(ctx, r, v);
            }
        });
    }

    private static void openComments(Context context, RecordInfo recordInfo, View v) {
        if (SessionState.isGuest()) {
            MainActivityToolbar.showRegistrationDialog(context);
        } else {
            Intent intent = new Intent(context, CommentsActivity.class);
            intent.putExtra("record_info_key", recordInfo);
            context.startActivity(intent);
        }
    }


    public static void bindProfileImage(ImageView profileIV, final String userId, final Context ctx) {
        profileIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(ctx, userId, v);
            }
        });
    }

    private static void openProfile(Context context, String userId, View v) {
        if (SessionState.isGuest()) {
            MainActivityToolbar.showRegistrationDialog(context);
        } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("profile_id_key", userId);
            context.startActivity(intent);
        }
    }

    public static String resolveImageUrl(String path, String session) {
        return path.startsWith("http://")
                ? CaraokeApiProvider.appendSession(path, session)
                : ""+path;
    }

    private void downloadAndShare(RecordInfo hotRec) {
        // Files go under the same "caraoke" folder that the constructor and release() empty.
        File caraokeDir = new File(cacheDir + File.separator + "caraoke");
        if (!caraokeDir.exists()) {
            caraokeDir.mkdirs();
        }
        String filePathProfile = new File(caraokeDir, new File(hotRec.getRecordURL()).getName())
                .getAbsolutePath();
        downloadVideo(filePathProfile, hotRec);
    }

    private void downloadVideo(final String filePathToSave, final RecordInfo hotRec) {
        final MaterialDialog dialogProgress = new MaterialDialog.Builder(getContext())
                .content("Это займет некоторое время...")
                .progress(false, 100)
                .cancelable(true)
                .negativeText("Отмена")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        cancelDownload(dialog, which);
                    }
                })
                .build();

        String associatedName = new File(hotRec.getRecordURL()).getName();

        dialogProgress.show();
        // The bar runs 0..100; updateProgress converts bytes into this percentage.
        dialogProgress.setMaxProgress(100);
        // The subscription is kept so that cancelDownload and release() can stop the transfer.
        downloadSubscription = FileDownloader.download(hotRec.getRecordURL(), filePathToSave,
                (current, max) -> updateProgress(dialogProgress, current, max))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1() {
                            @Override public void call(Object o) {
                                shareVideo(dialogProgress, (File) o);
                            }
                        },
                        new Action1() {
                            @Override public void call(Object o) {
                                onDownloadError(dialogProgress, (Throwable) o);
                            }
                        });

    }

    void cancelDownload(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (downloadSubscription != null)
            downloadSubscription.unsubscribe();
    }

    static void updateProgress(MaterialDialog dialog, long current, long max) {
        // Bytes are mapped to a percentage; for example current 512 of max 2048 gives 25.
        int currentProgressInView = (int) (current * 100f / max);
        dialog.setProgress(currentProgressInView);
        DebugLog.log(String.valueOf(currentProgressInView));
    }

    void shareVideo(MaterialDialog dialog, File fileToSend) {
        dialog.dismiss();
        Intent share = new Intent(Intent.ACTION_SEND);
        // setPackage limits the share to the Instagram app; the chooser offers only that target.
        share.setPackage("com.instagram.android");
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToSend));
        getContext().startActivity(Intent.createChooser(share, "Поделиться"));
    }

    void onDownloadError(MaterialDialog dialog, Throwable throwable) {
        MainActivityToolbar.showExceptionToast(getContext(), throwable);
        dialog.dismiss();
    }

    /**
     * The owner calls this when finished. It stops any running download and deletes the shared
     * files in the cache folder.
     */
    public void release() {
        if ( downloadSubscription != null && !downloadSubscription.isUnsubscribed() ) {
            downloadSubscription.unsubscribe();
        }
        if (cacheDir != null) {
            DirectoryUtils.clearDirectory(new File(cacheDir + File.separator + "caraoke"));
        }
    }
}
