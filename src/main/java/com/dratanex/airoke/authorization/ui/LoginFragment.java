/*
 * Login screen fragment with five ways in: a saved account, email and password, Facebook, VK, and
 * a guest connect. Email, saved-account and Facebook logins call the script API to log in, save
 * the user, then open a karaoke API session, while the guest path only opens the karaoke session.
 * Each chain shows a non-cancelable progress dialog when it is subscribed, and on success restarts
 * MainActivityToolbar as a fresh task. Dialogs travel in one-element arrays so the subscribe-time
 * action and the later success or error handler share the same dialog. Small listener and function
 * classes forward to the package-private methods here, and onDestroy cancels both subscriptions.
 */
package com.dratanex.airoke.authorization.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratanex.airoke.DebugLog;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.LoginActivity;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.FFmpegApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.util.Utils;
import com.squareup.picasso.Picasso;
import com.vk.sdk.VKSdk;

import java.util.Arrays;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginFragment extends Fragment {
    /**
     * Belongs to the hosting LoginActivity; Facebook results reach it through onActivityResult
     * below.
     */
    private CallbackManager callbackManager;

    /**
     * Saved user from storage, or null when none; when set, onCreateView offers one-tap login and
     * autoLogin reads its email and password.
     */
    private UserInfo account;
    /**
     * Holds whichever of the guest connect or the credential login was started last; onDestroy
     * unsubscribes it.
     */
    private Subscription connectSubscription;

    /**
     * Loads the saved account before the view is built, since onCreateView branches on it; the
     * cast requires the host to be a LoginActivity, otherwise a ClassCastException is thrown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        account = UserInfo.loadUserInfo(getActivity());

        // The activity's callback manager handles the login responses.
        callbackManager = ((LoginActivity) getActivity()).getCallbackManager();

        // Success continues in handleFacebookLogin, cancel is only logged, and an error is logged
        // and shown as a long toast.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookLogin(loginResult);
                    }
                    @Override
                    public void onCancel() {
                        DebugLog.log("cancel fb");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        DebugLog.log(error.getMessage());
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Passes the Facebook id, name and a 200 by 200 picture URI to checkSocialAccount. When
     * getCurrentProfile is still null right after login, a ProfileTracker waits for the first
     * profile change and runs the check with the new profile instead.
     */
    public void handleFacebookLogin(LoginResult loginResult) {
        DebugLog.log(loginResult.toString());
        if (Profile.getCurrentProfile() == null) {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(
                        Profile oldProfile,
                        Profile currentProfile) {
                    String fbId = currentProfile.getId();
                    String name = currentProfile.getName();
                    String avatar = currentProfile.getProfilePictureUri(200, 200).toString();
                    DebugLog.log("NAME: " + name + " AVATAR_: " + avatar);
                    checkSocialAccount(fbId, name, avatar);
                    // Stopping after the first change keeps later profile updates from starting a
                    // second account check.
                    profileTracker.stopTracking();
                }
            };
            profileTracker.startTracking();
        } else {
            Profile currentProfile = Profile.getCurrentProfile();
            String fbId = currentProfile.getId();
            String name = currentProfile.getName();
            String avatar = currentProfile.getProfilePictureUri(200, 200).toString();
            DebugLog.log("fb... NAME: " + name + " AVATAR_: " + avatar + "ID: " + fbId);
            checkSocialAccount(fbId, name, avatar);
        }
    }

    /**
     * A field rather than a local so the anonymous tracker can stop itself from inside its
     * callback.
     */
    private ProfileTracker profileTracker = null;

    /**
     * Inflates the two-part login layout and wires each control to a forwarding listener. With a
     * saved account the entry text shows its name, a tap logs in with the stored credentials, and
     * the avatar loads with a placeholder. Without one, a tap hides the first part and reveals the
     * second.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_milenium, container, false);
        View emailButton = v.findViewById(R.id.login_email_button);
        TextView entryView = (TextView) v.findViewById(R.id.login_entry_text);
        View firstPart = v.findViewById(R.id.login_part_first_id);
        View secondPart = v.findViewById(R.id.login_part_second_id);
        ImageView profileImage = (ImageView) v.findViewById(R.id.login_profile_image);
        TextView backText = (TextView) v.findViewById(R.id.login_back_text);
        Button loginButton = (Button) v.findViewById(R.id.login_login_button);
        final EditText emailEdit = (EditText) v.findViewById(R.id.login_email_edittext);
        final EditText passwordEdit = (EditText) v.findViewById(R.id.login_password_edittext);
        TextView regLaterButton = (TextView) v.findViewById(R.id.login_reg_later_text);
        Button fbLogin = (Button) v.findViewById(R.id.login_facebook_button);
        Button vkLogin = (Button) v.findViewById(R.id.login_vk_button);

        vkLogin.setOnClickListener(VkLoginClickListener.create(this));
        fbLogin.setOnClickListener(FacebookLoginClickListener.create(this));
        regLaterButton.setOnClickListener(ConnectToApiClickListener.create(this));
        // Pressing Done on the password keyboard submits the same way as the login button.
        passwordEdit.setOnEditorActionListener(EditorActionListener.create(this, emailEdit, passwordEdit));
        loginButton.setOnClickListener(SubmitLoginClickListener.create(this, emailEdit, passwordEdit));
        // Receives the two parts in the reverse order from the reveal listener.
        backText.setOnClickListener(BackClickListener.create(secondPart, firstPart));
        emailButton.setOnClickListener(OpenRegistrationClickListener.create(this));

        if (account != null) {
            entryView.setText(account.getName());
            entryView.setOnClickListener(AutoLoginClickListener.create(this));
            Picasso.with(getContext()).load(account.getAvatar())
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .fit()
                    .into(profileImage);
        } else {
            entryView.setOnClickListener(ShowSecondPartClickListener.create(firstPart, secondPart));
        }

        return v;
    }

    /**
     * Logs out any VK session through MainActivityToolbar before starting a new VK login with the
     * email, nohttps and photos scopes.
     */
    final void vkLogin(View vkLogin) {
        MainActivityToolbar.logoutVk();
        VKSdk.login(getActivity(), "email", "nohttps", "photos");
    }

    /**
     * Logs out of Facebook first, then asks only for public_profile; passing the fragment makes
     * the result arrive in this fragment's onActivityResult.
     */
    final void facebookLogin(View v) {
        MainActivityToolbar.logoutFacebook();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * Guest entry that opens a karaoke API session without user credentials. Each reply passes
     * through SessionJsonAction before being moved to the main thread. The connecting-dialog
     * action fills the array at subscribe time, and the success and error handlers both read it.
     */
    final void connectToApi(final View view) {
        final MaterialDialog[] progressDialog = new MaterialDialog[1];
        connectSubscription =
                caraokeApi.connectToApiKaraoke(CaraokeApiProvider.sessionRequest(getContext()))
                        .doOnNext(SessionJsonAction.getInstance())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(ShowConnectingDialogAction.create(this, progressDialog))
                .subscribe(ConnectSuccessAction.create(this, progressDialog),
                            ConnectErrorAction.create(this, progressDialog)
                );
    }

    /**
     * Works only through its side effect: parseSessionKey saves the key in SessionState, and this
     * wrapper returns nothing.
     */
    static void handleSessionJson(JsonElement json) {
        parseSessionKey(json);
    }

    /**
     * Shows the error as a toast through MainActivityToolbar, then dismisses the dialog; this
     * needs slot 0 to have been filled at subscribe time, otherwise it fails with
     * NullPointerException.
     */
    final void onConnectError(MaterialDialog[] progressDialog, Throwable throwable) {
        Activity activity = getActivity();
        MainActivityToolbar.showExceptionToast(activity, throwable);
        progressDialog[0].dismiss();
    }

    /**
     * Stores a non-cancelable, indeterminate progress dialog in slot 0, so the user cannot dismiss
     * it while the request runs.
     */
    void showConnectingDialog(MaterialDialog[] progressDialog) {
        progressDialog[0] = new MaterialDialog.Builder(getActivity())
                .content("Входим...")
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    /**
     * Marks the session as guest and starts MainActivityToolbar with NEW_TASK and CLEAR_TASK,
     * which removes the login screens from the back stack.
     */
    void onConnectSuccess(MaterialDialog[] progressDialog, JsonElement json) {
        progressDialog[0].dismiss();
        SessionState.setGuest(true);
        Intent intent = new Intent(getActivity(), MainActivityToolbar.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);

    }

    /**
     * Only the Done action submits and reports the event as handled; any other action returns
     * false so the editor keeps its default behaviour.
     */
    boolean onEditorAction(EditText emailEdit, EditText passwordEdit, TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginWithFields(emailEdit, passwordEdit);
            handled = true;
        }
        return handled;
    }

    void submitLogin(EditText emailEditText, EditText passwordEditText, View v) {
        loginWithFields(emailEditText, passwordEditText);
    }

    /**
     * Hides the first view and shows the second; INVISIBLE keeps the hidden view's space in the
     * layout.
     */
    static void revealSecondPart(View first, View second, View v) {
                first.setVisibility(View.INVISIBLE);
                second.setVisibility(View.VISIBLE);
    }

    /**
     * Starts RegistrationActivity from the fragment's context without finishing the login screen.
     */
    void openRegistration(View view) {
        Intent registrationIntent = new Intent(getContext(), RegistrationActivity.class);
        getContext().startActivity(registrationIntent);
    }

    /**
     * Wired only when a saved account exists, so account is non-null here; it logs in through the
     * same path as the form.
     */
    void autoLogin(View v) {
        loginWithCredentials(account.getEmail(), account.getPassword());
    }

    /**
     * Called by ShowSecondPartClickListener; the view argument is ignored.
     */
    static void showSecondPart(View first, View second, View v) {
                first.setVisibility(View.INVISIBLE);
                second.setVisibility(View.VISIBLE);
    }

    /**
     * Kept apart from connectSubscription so a social check and a credential login can both be
     * cancelled in onDestroy.
     */
    private Subscription socialSubscription;

    /**
     * Social login chain for Facebook. In order, it asks the script API whether the social id is
     * known, parses the status, creates a user when the status is 0, requires a final status of 1,
     * then logs in with the id as login and an empty password. The request starts on the io
     * scheduler and every later step runs on the main thread. Any exception thrown along the way
     * ends in the error action.
     */
    public void checkSocialAccount(final String fbId, final String name, final String avatar) {
        final String params = ApiRequests.socialParams(fbId);
        final MaterialDialog[] progressDialog = new MaterialDialog[1];

        socialSubscription = scriptApi
                .checkSocial(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(SocialStatusMapper.getInstance())
                .flatMap(CreateUserIfNeededMapper.create(this, fbId, name, avatar))
                .doOnNext(CheckRegistrationStatusAction.getInstance())
                .flatMap(LoginSocialMapper.create(this, fbId))
                .doOnSubscribe(ShowAuthDialogAction.create(this, progressDialog))
                .subscribe(LoginSuccessAction.create(this, progressDialog), AuthErrorAction.create(this, progressDialog));
    }

    /**
     * Delegates to Utils.parseStatus; the result drives createUserIfNeeded.
     */
    static Integer parseSocialStatus(JsonElement json) {
        return Utils.parseStatus(json);
    }

    /**
     * A status of 0 creates a user from the id, name and avatar, with empty email, password and
     * last argument, and emits the create status. Any other value, for example 1, skips creation
     * and emits 1 so checkRegistrationStatus passes. A null status fails on unboxing with
     * NullPointerException.
     */
    final Observable createUserIfNeeded(String fbId, String name, String avatar, Integer status) {
        return status == 0 ? scriptApi
                .createUser(ApiRequests.registerParams("", "", fbId, name, avatar, ""))
                .map(CreateUserStatusMapper.getInstance()) : Observable.just(1);
    }

    static Integer parseCreateUserStatus(JsonElement json) {
        return Utils.parseStatus(json);
    }

    /**
     * Определяет успешность операции регистрации
     * @param status - полученный аргумент в результате mapping-a
     */
    static void checkRegistrationStatus(Integer status) {
        // Any value other than 1 throws with a registration error message; a null status fails on
        // unboxing instead.
        if (status != 1) {
            throw new RuntimeException("Ошибка регистрации, повторите поптыку позже");
        }
    }

    /**
     * Logs in with the social id as the login and an empty password through loginRequest; the
     * status argument only matches the flatMap step's signature.
     */
    Observable loginSocial(String social, Integer statusCode) {
        return loginRequest(social, "", scriptApi, caraokeApi, getActivity());
    }

    /**
     * Fills slot 0 with a non-cancelable progress dialog for a later handler to dismiss.
     */
    void showAuthDialogAlt(MaterialDialog[] progressDialog) {
        progressDialog[0] = new MaterialDialog.Builder(getActivity())
                .content("Авторизация...")
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    /**
     * Dismisses the dialog and opens MainActivityToolbar as a fresh task; unlike onConnectSuccess,
     * it leaves the guest flag as saveUserSession set it.
     */
    void onAuthSuccess(MaterialDialog[] progressDialog, String sessionKey) {
        progressDialog[0].dismiss();
        Intent intent = new Intent(getActivity(), MainActivityToolbar.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * Same handling as onConnectError: a toast through MainActivityToolbar, then dismissal of the
     * dialog in slot 0.
     */
    void onAuthError(MaterialDialog[] progressDialog, Throwable throwable) {
        Activity activity = getActivity();
        MainActivityToolbar.showExceptionToast(activity, throwable);
        progressDialog[0].dismiss();
    }

    /**
     * An empty or whitespace-only email gets a short toast and no request is sent. The password is
     * not checked, so an empty one still reaches the server, and the email is sent untrimmed.
     */
    public void loginWithFields(EditText emailEditText, EditText passwordEditText) {
        final String emailFromEditText = emailEditText.getText().toString();
        final String passwordFromEditText = passwordEditText.getText().toString();
        if (emailFromEditText.trim().length() == 0) {
            Toast.makeText(getActivity(), "Email введен неправильно", Toast.LENGTH_SHORT).show();
            return;
        }
        loginWithCredentials(emailFromEditText, passwordFromEditText);
    }

    /**
     * Every result goes to the Facebook callback manager, which drives the callback registered in
     * onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("onActivityResult fragment " + requestCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The version check with the string "26" runs first, and CheckVersionMapper receives the
     * prepared login observable; checkVersionOrFail shows how that choice is made. The dialog
     * appears at subscribe time, and the result is handled on the main thread.
     */
    public void loginWithCredentials(final String loginEmail, final String loginPwd) {
        final MaterialDialog[] progressDialog = new MaterialDialog[1];
        Observable<String> versionCheckObservable = FFmpegApiProvider
                .getApi().checkVersion(String.valueOf(26));
        Observable<String> defaultLoginObservable = LoginFragment
                .loginRequest(loginEmail, loginPwd, scriptApi, caraokeApi, getActivity());
        Observable<String> loginObservable =
                versionCheckObservable.flatMap(CheckVersionMapper.create(this, defaultLoginObservable));

        connectSubscription = loginObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ShowAuthDialogAltAction.create(this, progressDialog))
                .subscribe(AuthSuccessAction.create(this, progressDialog),
                        LoginErrorAction.create(this, progressDialog));
    }

    /**
     * Example: a reply of "old_version" gives an OldVersionException error, which onLoginError
     * turns into an update prompt. Any other string, such as "ok", returns the login observable
     * unchanged, and a null version throws NullPointerException.
     */
    Observable checkVersionOrFail(Observable loginObservable, String version) {
        return version.equals("old_version") ?
                Observable.error(new OldVersionException("old version")) :
                loginObservable;
    }

    void showAuthDialog(MaterialDialog[] progressDialog) {
        progressDialog[0] = new MaterialDialog.Builder(getActivity())
                .content("Авторизация...")
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    /**
     * Same ending as onAuthSuccess: dismiss the dialog, then open MainActivityToolbar as a new
     * task.
     */
    void onLoginSuccess(MaterialDialog[] progressDialog, String sessionKey) {
        progressDialog[0].dismiss();
        Intent intent = new Intent(getActivity(), MainActivityToolbar.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * Logs the error, dismisses the dialog and picks feedback by type. A RetrofitError shows the
     * no-internet string, OldVersionException asks for an update and opens this package's store
     * page, and AuthException shows its own message. Any other type is only logged.
     */
    void onLoginError(MaterialDialog[] progressDialog, Throwable throwable) {
        DebugLog.logTagged("caraoke", throwable.getMessage());
        progressDialog[0].dismiss();
        final String message = throwable.getLocalizedMessage();
        String toastMessage = null;
        if (throwable instanceof RetrofitError) {
            toastMessage = getString(R.string.error_no_internet);
            Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
        }
        if (throwable instanceof OldVersionException) {
            Toast.makeText(getActivity(), "Пожалуйста, обновите приложение до последней версии",
                    Toast.LENGTH_LONG).show();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
        if (throwable instanceof AuthException) {
            Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-static inner class, so it can only be created from an instance, as checkVersionOrFail
     * does.
     */
    class OldVersionException extends RuntimeException {
        public OldVersionException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Its message is meant for the user; onLoginError shows it as is.
     */
    static class AuthException extends RuntimeException {
        public AuthException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Фабрика для создания Observable, которые будут загружать информацию по текущему сеансу
     *
     * @param loginPwd   Пароль пользователя
     * @param loginEmail Email пользователя
     * @param mApi       интерфейс IScriptApi
     * @param cApi       интерфейс ICaraokeApi
     * @param context    текущий контекст... для сессии...
     */
    public static Observable<String> loginRequest(final String loginEmail, final String loginPwd, IScriptApi mApi, ICaraokeApi cApi, final Context context) {
        // The login reply goes through saveUserSession before the karaoke session request, so a
        // null reply ends with AuthException and no session is opened. The login runs on io,
        // saving happens on the main thread, and the chain emits a String from the karaoke step.
        return mApi.loginUser(ApiRequests.loginParams(loginEmail, loginPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(SaveUserSessionAction.create(loginPwd, loginEmail, context))
                .flatMap(FetchKaraokeApiMapper.create(cApi, context))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Сохраняет информацию об текущем пользователе, для дальнейшего использоваиня
     * @param context контекст, в котором функция вызвана
     * @param json входящие данные, которые надо сохранить
     */
    static void saveUserSession(final String password, final String loginEmail, final Context context, final JsonElement json) {
        // A null or JSON-null reply is treated as a wrong login or password; the exception reaches
        // the subscriber as an error.
        if (json == null || json.isJsonNull()) {
            throw new AuthException("Имя пользователя или пароль неверны");
        }
        DebugLog.log(json.toString());
        StrictUserInfo in = StrictUserInfo.fromJson(json);
        // Session state is updated first. The name, avatar, email and password are then saved
        // through UserInfo.saveUserInfo, which onCreate reads back to offer one-tap login.
        SessionState.setUserInfo(in);
        SessionState.setCurrentPassword(password);
        SessionState.setGuest(false);
        UserInfo pui = new UserInfo();
        pui.setEmail(loginEmail);
        pui.setName(in.getName());
        pui.setAvatar(in.getAvatar());
        pui.setPassword(password);
        UserInfo.saveUserInfo(pui, context);
    }

    /**
     * Opens a karaoke API session on the io scheduler and maps the reply through SessionKeyMapper;
     * the login reply passed as jee only orders this call after the login.
     */
    static Observable fetchKaraokeApi(ICaraokeApi api, Context context, JsonElement jee) {
        return api.connectToApiKaraoke(CaraokeApiProvider.sessionRequest(context))
                .subscribeOn(Schedulers.io())
                .map(SessionKeyMapper.getInstance());
    }

    static String sessionKeyFromJson(JsonElement responce) {
        return parseSessionKey(responce);
    }

    /**
     * Scans the array for the first object whose _class is SessionModel and takes its _self
     * string. For [{"_class":"X"},{"_class":"SessionModel","_self":"k1"}] it returns "k1" and
     * stores it in SessionState. With no match it returns an empty string and leaves SessionState
     * unchanged. A reply that is not an array, or an element that is not an object, makes Gson
     * throw IllegalStateException.
     */
    public static String parseSessionKey(JsonElement responce) {
        JsonArray array = responce.getAsJsonArray();
        String key = "";
        for (JsonElement elem : array) {
            JsonObject ob = elem.getAsJsonObject();
            if (ob.has("_class") && ob.get("_class").getAsString().equals("SessionModel")) {
                key = ob.get("_self").getAsString();
                DebugLog.log("Ssssion From network");
                SessionState.setSessionKey(key);
                // Stops at the first match, so any later SessionModel entries are ignored.
                break;
            }
        }
        return key;
    }

    /**
     * Field initializers run when the fragment is constructed, so both API clients exist before
     * onCreate and before any chain is built.
     */
    protected IScriptApi scriptApi = ApiRequests.getApi();
    protected ICaraokeApi caraokeApi = CaraokeApiProvider.getApi();

    /**
     * Unsubscribes both chains so no handler runs after the fragment is destroyed; a progress
     * dialog already on screen is not dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectSubscription != null) {
            connectSubscription.unsubscribe();
        }
        if (socialSubscription != null) {
            socialSubscription.unsubscribe();
        }
    }
}
