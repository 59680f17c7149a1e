/*
 * Edit screen for the signed-in user's profile, opened with a UserInfo3 under
 * "profile_userinfo_key" that fills the header, avatar, status and name. A save validates the form
 * with collectForm and then runs buildUploadChain. That chain uploads a newly picked avatar if
 * there is one, shows a progress dialog, updates the profile, and then changes the password when
 * one was entered. The resulting status ends in onProfileUpdated, and any error in onUpdateError.
 * A one-element dialog array shares the progress dialog between the step that shows it and the
 * callbacks that dismiss it. Picking an image fills avatarFile, which the next save uploads.
 */
package com.dratanex.airoke.profile.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.SessionActivity;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.authorization.ui.RegistrationActivity;
import com.dratanex.airoke.bus.EventBus2;
import com.dratanex.airoke.bus.profile.UpdateProfileEvent;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.a.StatusEvent;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.dratanex.airoke.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileSettingsActivity extends SessionActivity {

    /**
     * Snapshot of the form fields; message is "ok" when the fields pass validation, and otherwise
     * holds the first rule they broke.
     */
    public static class ProfileForm {
        public final String name;
        public final String password;
        public final String status;
        public final String message;

        public ProfileForm(String name, String pass, String status, String message) {
            this.name = name;
            this.password = pass;
            this.status = status;
            this.message = message;
        }
    }

    /**
     * Supplies the initial view values and the user id sent with the profile update.
     */
    private UserInfo3 userInfo;
    private AvatarUploader avatarUploader = new AvatarUploader();
    private IScriptApi api = ApiRequests.getApi();

    private ImageView avatarView;
    private TextView nameHeader;
    private TextView emailView;
    private Button logoutButton;
    private EditText statusEdit;
    private EditText nameEdit;
    private EditText passEdit, passConfirmEdit;
    private SwitchCompat vkSwitch, fbSwitch;
    private TextView privacyText;
    private Button saveButton;
    /**
     * Stays null until an image is picked and saved; while non-null, each save uploads it.
     */
    private File avatarFile;
    private Subscription saveSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a UserInfo3 under this key; without extras or with another type
        // this line throws.
        userInfo = (UserInfo3) getIntent().getExtras().getSerializable("profile_userinfo_key");
        setContentView(R.layout.activity_profile_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        nameHeader = (TextView) findViewById(R.id.profile_settings_name_header);
        nameHeader.setText(userInfo.getUserName());


        privacyText = (TextView) findViewById(R.id.txt_privacy_policy);
        privacyText.setText(Html.fromHtml("<a href='http://privacy.example/policy.html'>PRIVACY POLICY</a> "));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setClickable(true);

        avatarView = (ImageView) findViewById(R.id.profile_settings_image);
        Picasso.with(this)
                .load(userInfo.getAvatar())
                .fit()
                .placeholder(R.drawable.ic_profile_placeholder)
                .into(avatarView);

        avatarView.setOnClickListener(AvatarClickListener.create(this));

        statusEdit = (EditText) findViewById(R.id.profile_settings_status);
        statusEdit.setText(userInfo.getStatus());
        statusEdit.setOnEditorActionListener(EditorActionListener.create(this));

        emailView = (TextView) findViewById(R.id.profile_settings_email);
        // The e-mail comes from the stored login data, not from the passed profile.
        emailView.setText(UserInfo.loadUserInfo(this).getEmail());

        logoutButton = (Button) findViewById(R.id.profile_settings_logout_button);
        logoutButton.setOnClickListener(LogoutClickListener.create(this));

        nameEdit = (EditText) findViewById(R.id.profile_settings_name_edit);
        passEdit = (EditText) findViewById(R.id.profile_settings_pass_edit);
        passConfirmEdit = (EditText) findViewById(R.id.profile_settings_pass_confirm_edit);
        nameEdit.setText(userInfo.getUserName());
        vkSwitch = (SwitchCompat) findViewById(R.id.profile_settings_vk_switchcompat);
        fbSwitch = (SwitchCompat) findViewById(R.id.profile_settings_fb_switchcompat);

        vkSwitch.setOnCheckedChangeListener(VkCheckedChangeListener.getInstance());

        TextView helpTextView = (TextView) findViewById(R.id.profile_settings_help);
        helpTextView.setOnClickListener(FeedbackClickListener.create(this));

        saveButton = (Button) findViewById(R.id.profile_settings_save_btn);
        saveButton.setOnClickListener(SaveClickListener.create(this));
    }

    final void onAvatarClicked(View view) {
        pickImage();
    }

    final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Done action saves, and returning true consumes that key event.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveProfile();
            handled = true;
        }
        return handled;
    }

    final void onLogoutClicked(View view) {
        MainActivityToolbar.logout(this);
    }

    static void onVkChecked(CompoundButton buttonView, boolean isChecked) {

    }

    void sendFeedbackEmail(View view) {
        Intent feedback = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@support.example", null));
        feedback.putExtra(Intent.EXTRA_SUBJECT, "Airoke Android from application");

        startActivity(Intent.createChooser(feedback, "Отправить e-mail..."));
    }

    void onSaveClicked(View view) {
        saveProfile();
    }

    private void saveProfile() {
        // The one-element array lets showProgressDialog store the dialog that the final callbacks
        // dismiss. It stays null when validation fails before the progress step, which is why
        // those callbacks check for null.
        final MaterialDialog[] dialog = new MaterialDialog[1];
        // Validation runs first. A valid form is flat-mapped into the upload chain, and the final
        // Integer status or error is delivered on the main thread.
        saveSubscription = createSaveObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(UploadChainFunc.create(this, dialog))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ProfileUpdatedAction.create(this, dialog),
                        UpdateErrorAction.create(this, dialog)
                );
    }

    Observable buildUploadChain(MaterialDialog[] dialogs, ProfileForm form) {
        // With no picked image, this marker flows on instead of an uploaded avatar, and
        // updateProfile turns it into null.
        Observable<String> tryUploadAvatar = Observable.just("avatar_dont_need");
        if (avatarFile != null) {
            // The upload's result, the new avatar value, is persisted by doOnNext before the
            // profile update runs.
            tryUploadAvatar = avatarUploader.upload(avatarFile.getAbsolutePath())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(PersistAvatarAction.create(this));

        }
        // The dialog appears when the chain is subscribed, which happens only after validation has
        // emitted a form.
        return tryUploadAvatar
                .doOnSubscribe(ShowProgressAction.create(this, dialogs))
                .flatMap(UpdateProfileFunc.create(this, form));
    }

    void persistAvatar(String newAvatar) {
        // Updates the session user and the stored "avatar" string, then posts an
        // UpdateProfileEvent carrying the new avatar and the current name.
        SessionState.getUserInfo().setAvatar(newAvatar);
        UserInfo.saveString("avatar", newAvatar, this);
        EventBus2.INSTANCE.post(new UpdateProfileEvent(
                newAvatar,
                SessionState.getUserInfo().getName(),
                null,
                null
        ));
        DebugLog.log(newAvatar);
    }

    void showProgressDialog(MaterialDialog[] dialogs) {
        dialogs[0] = new MaterialDialog.Builder(this)
                .content("Обновление...")
                .progress(true, 0)
                .show();
    }

    Observable updateProfile(ProfileForm form, String newAvatar) {
        // For example, an empty password field gives null, so updatePassword skips the server call
        // and emits 1.
        String uploadedAvatar = newAvatar.equals("avatar_dont_need") ? null : newAvatar;
        final String password = form.password.equals("") ? null : form.password;
        // Sends the name, the status and the avatar (null when unchanged) for the user id of the
        // passed profile; the other positions are sent as null.
        return api.updateUserProfile(ApiRequests.profileParams(userInfo.getUserId(),
                        form.name,
                        null,
                        null,
                        uploadedAvatar,
                        form.status,
                        null
                ))
                .doOnNext(LogResponseAction.getInstance())
                .flatMap(UpdatePasswordFunc.create(this, password));
    }

    static void logResponse(JsonElement it) {
        DebugLog.log(it.toString());
    }

    Observable updatePassword(String newPassword, JsonElement json) {
        // Without a new password this emits 1, the same status a successful change gives, so
        // onProfileUpdated reports success. The status it receives always comes from this step.
        Observable updatePass = Observable.just(1);
        if (newPassword != null) {
            // The session's current password is sent as the old one.
            updatePass = api.updateUserPass(ApiRequests.changePassParams(SessionState.getUserInfo().getUserId(),
                                            SessionState.getCurrentPassword(), newPassword))
                    .map(PasswordStatusFunc.create(newPassword))
                    .doOnNext(PasswordUpdatedAction.create(this, newPassword));
        }
        return updatePass;
    }

    static Integer parsePasswordStatus(String newPassword, JsonElement it) {
        DebugLog.log("updateUserPass: " + it.toString());
        return Utils.parseStatus(it);
    }

    void onPasswordUpdated(String newPassword, Integer status) {
        // Only status 1 makes the new password current in the session and in storage.
        if (status.equals(1)) {
            SessionState.setCurrentPassword(newPassword);
            UserInfo.saveString("password", newPassword, this);
        }
    }

    void onProfileUpdated(MaterialDialog[] dialogs, Integer status) {
        if (dialogs[0] != null)
            dialogs[0].dismiss();
        // On status 1 the new status and name are broadcast, and the session name is updated from
        // the edit field.
        if (status.equals(1)) {
            EventBus2.INSTANCE.post(new StatusEvent(statusEdit.getText().toString()));
            SessionState.getUserInfo().setUserName(nameEdit.getText().toString());
            EventBus2.INSTANCE.post(new UpdateProfileEvent(null, SessionState.getUserInfo().getName(), null, null));
            Toast.makeText(this, "Профиль успешно обновлен", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Ошибка обновления пароля", Toast.LENGTH_LONG).show();
        }
    }

    void onUpdateError(MaterialDialog[] dialogs, Throwable throwable) {
        if (dialogs[0] != null)
            dialogs[0].dismiss();
        // Errors from any step, including validation failures, end here.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    private Observable<ProfileForm> createSaveObservable() {
        return Observable.create(ValidateFormOnSubscribe.create(this));
    }

    void emitValidation(Subscriber subscriber) {
        ProfileForm res = collectForm();
        // A valid form is emitted; otherwise the chain fails with the validation message.
        if (res.message.equals("ok")) {
            subscriber.onNext(res);
        } else {
            subscriber.onError(new RegistrationActivity.ValidationException(res.message));
        }
        subscriber.onCompleted();
    }

    private ProfileForm collectForm() {
        String status = statusEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String pass = passEdit.getText().toString();
        String passConfirm = passConfirmEdit.getText().toString();

        // A status of only whitespace is sent as "".
        if (status.trim().length() == 0) {
            status = "";
        }

        // Rules are checked in order, and the first failure wins. The name must be 3 to 30
        // characters long. When a password is typed, both fields need at least 4 characters and
        // must match. For example, pass "" with confirm "abc" passes the length check but fails
        // the match check.
        if (name.length() < 3) {
            return new ProfileForm(name, pass, status, "Слишком короткое имя");
        } else if (name.length() > 30) {
            return new ProfileForm(name, pass, status, "Слишком длинное имя");
        } else if (pass.length() > 0 && (pass.length() < 4 || passConfirm.length() < 4)) {
            return new ProfileForm(name, pass, status, "Пароль должен содержать не меньше 4 символов");
        } else if (!pass.equals(passConfirm)) {
            return new ProfileForm(name, pass, status, "Пароли не совпадают");
        }

        return new ProfileForm(name, pass, status, "ok");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow returns to the parent activity.
                NavUtils.navigateUpFromSameTask(this);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: {
                Bitmap bitmap = ImagePicker.getBitmapFromResult(this, resultCode, data);
                if (bitmap != null) {
                    // Center-crops and scales the picked image to 480 by 480.
                    Bitmap resized = ThumbnailUtils.extractThumbnail(bitmap, 480, 480);
                    try {
                        // avatarFile and the preview change only if saving succeeds; on
                        // IOException the earlier pick, if any, stays in place.
                        avatarFile = saveBitmap(resized, Utils.randomFileName("jpg"));
                        avatarView.setImageBitmap(resized);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    private File saveBitmap(Bitmap bmp, String fileName) throws IOException {
        File caraokeDir = getExternalCacheDir();
        String file_path = caraokeDir.getAbsolutePath() + "/caraoke";
        File dir = new File(file_path);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream fOut = new FileOutputStream(file);
        // Written as JPEG at quality 85 into a "caraoke" folder in the external cache, created
        // when missing.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
        fOut.flush();
        fOut.close();
        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a save still running so its callbacks do not reach a destroyed activity.
        if (saveSubscription != null)
            saveSubscription.unsubscribe();
    }

    /**
     * Request code that onActivityResult matches to route the picked image.
     */
    private static final int REQUEST_PICK_IMAGE = 134;

    public void pickImage() {
        Intent chooseImageIntent = ImagePicker.createChooserIntent(this);
        startActivityForResult(chooseImageIntent, REQUEST_PICK_IMAGE);
    }
}
