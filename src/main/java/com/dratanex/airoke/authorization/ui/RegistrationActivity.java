/*
 * Runs the sign-up screen: validates the form, then chains RxJava steps that check the email,
 * create the account, log in, set the password again and save it, then open the main screen. A
 * one-element dialog array is shared between the lambdas, so the progress dialog shown when the
 * email check starts can be dismissed by either final callback. Each step runs only after the
 * previous one emits. A thrown exception skips the rest and reaches onRegistrationError, which
 * shows its message. The subscription field lets onDestroy stop the chain.
 */
package com.dratanex.airoke.authorization.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.CaraokeApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.ICaraokeApi;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.util.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistrationActivity extends AppCompatActivity {
    private IScriptApi scriptApi = ApiRequests.getApi();
    private ICaraokeApi caraokeApi = CaraokeApiProvider.getApi();
    private EditText emailEdit, nameEdit, passEdit, passConfirmEdit;
    private Button registerButton;
    /**
     * Holds the chain from the most recent click; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_milenium);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Регистрация");
        emailEdit = (EditText) findViewById(R.id.reg_email_edittext);
        nameEdit = (EditText) findViewById(R.id.reg_name_edittext);
        passEdit = (EditText) findViewById(R.id.reg_pass_edittext);
        passConfirmEdit = (EditText) findViewById(R.id.reg_pass_confirm_edittext);
        registerButton = (Button) findViewById(R.id.reg_btn_goreg);

        // An array is used because lambdas can capture only effectively final locals, yet the
        // dialog reference has to be replaced. The same array is reused across clicks.
        MaterialDialog[] dialog = new MaterialDialog[1];
        registerButton.setOnClickListener(v -> startRegistration(dialog, v));
    }

    void startRegistration(MaterialDialog[] dialog, View v) {
        // The observeOn before the first flatMap makes checkEmail subscribe on the main thread, so
        // its doOnSubscribe can build the dialog there. The last observeOn puts the success and
        // error callbacks on the main thread, where the dialog and Toast need to run.
        subscription = createRegistrationObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(form -> checkEmail(dialog, form))
                .flatMap(this::createUser)
                .flatMap(this::signIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onRegistrationSuccess(dialog, json), e -> onRegistrationError(dialog, e));
    }

    Observable<RegistrationForm> checkEmail(MaterialDialog[] dialog, RegistrationForm regHolder) {
            // The dialog appears only once validation has emitted a form, so validation errors
            // show no progress dialog.
            return scriptApi.checkEmail(ApiRequests.emailParams(emailEdit.getText().toString()))
                    .doOnSubscribe(() -> showProgressDialog(dialog))
                    .map(json -> verifyEmailAvailable(regHolder, json));
    }

    void showProgressDialog(MaterialDialog[] dialog) {
        dialog[0] = new MaterialDialog.Builder(this)
                .content("Регистрация...")
                .progress(true, 0)
                .show();
    }

    //test for an available email
    static RegistrationForm verifyEmailAvailable(RegistrationForm registrationForm, JsonElement json) {
        // Status 0 means the email is free. Any other value, such as 1, throws inside map and
        // becomes an onError.
        int status = json.getAsJsonObject().get("status").getAsInt();
        if (status != 0) {
            throw new EmailTakenException("Указанный email существует");
        }
        return registrationForm;
    }

    final Observable<RegistrationForm> createUser(RegistrationForm rh) {
        // The three other parameters are sent as empty strings.
        return scriptApi.createUser(ApiRequests.registerParams(rh.email, "", "", rh.name, "", rh.pass))
                .map(json -> checkRegistrationResult(rh, json));
    }

    static RegistrationForm checkRegistrationResult(RegistrationForm form, JsonElement createUserAnswer) {
        int createUserStatus = createUserAnswer.getAsJsonObject().get("status").getAsInt();
        // Here success is status 1, unlike the email check, where 0 is the good answer.
        if (createUserStatus != 1) {
            throw new RegistrationFailedException("Ошибка регистрации, повторите позже");
        }
        return form;
    }

    // signs in with the chosen password, which the account was created with, then sets it once more
    Observable<JsonElement> signIn(RegistrationForm rf) {
        // The message emitted by loginRequest only orders the steps; updatePassword does not read
        // it.
        return LoginFragment.loginRequest(rf.email, rf.pass, scriptApi, caraokeApi, this)
                .flatMap(accessMessage -> updatePassword(rf, accessMessage));
    }

    Observable<JsonElement> updatePassword(RegistrationForm rf, String accessMessage) {
        // The user id is read from SessionState at this point, after login has emitted. The chosen
        // password is passed as both the old and the new value.
        return scriptApi.updateUserPass(ApiRequests.changePassParams(SessionState.getUserInfo().getId(), rf.pass, rf.pass))
                .doOnNext(json -> saveCredentials(rf, json));
    }

    final void saveCredentials(RegistrationForm rf, JsonElement data) {
        // A non-1 status throws inside doOnNext, which ends the chain with an error. Success
        // stores the password in the session and only under the "password" preference key.
        if (Utils.parseStatus(data) == 1) {
            SessionState.setCurrentPassword(rf.pass);
            SessionState.setGuest(false);
            UserInfo.saveString("password", rf.pass, this );
        } else {
            throw new RegistrationFailedException("Ошибка регистрации, повторите позже");
        }
    }

    void onRegistrationSuccess(MaterialDialog[] dialog, JsonElement json) {
        if (dialog[0] != null) {
            dialog[0].dismiss();
        }
        Intent intent = new Intent(this, MainActivityToolbar.class);
        // Clearing the task means Back cannot return to this screen or the ones beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void onRegistrationError(MaterialDialog[] dialog, Throwable e) {
        // Both password fields are cleared on every error, validation errors included, while the
        // email and name stay.
        passEdit.getText().clear();
        passConfirmEdit.getText().clear();
        if (dialog[0] != null) {
            dialog[0].dismiss();
        }
        // Shows the exception's message, for example the validation text from collectForm.
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Checks run in order and the first failure wins, with "ok" marking success. A 31-character
     * name reports the long-name error even if the email is malformed. Passwords "abc" and "abcd"
     * get the length message, not the mismatch, because length is checked first.
     */
    private RegistrationForm collectForm() {
        String pass1 = passEdit.getText().toString();
        String pass2 = passConfirmEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String name = nameEdit.getText().toString();
        if (email.length() == 0)
            return new RegistrationForm(email, name, pass1, "Пожалуйста, введите email");
        if (name.length() == 0)
            return new RegistrationForm(email, name, pass1, "Пожалуйста, введите псевдоним");
        if (name.length() > 30)
            return new RegistrationForm(email, name, pass1, "Слишком длинное имя");
        if (!Utils.isValidEmail(email))
            return new RegistrationForm(email, name, pass1, "Введен некорректный email");
        if (pass1.length() == 0)
            return new RegistrationForm(email, name, pass1, "Пожалуйста, введите пароль");
        if (pass2.length() == 0)
            return new RegistrationForm(email, name, pass1, "Пожалуйста, введите пароль");
        if (pass1.length() < 4 || pass2.length() < 4)
            return new RegistrationForm(email, name, pass1, "Пароль должен содержать не меньше 4 символов");
        if (!pass1.equals(pass2))
            return new RegistrationForm(email, name, pass1, "Пароли не совпадают");
        else return new RegistrationForm(email, name, pass1, "ok");
    }

    private Observable<RegistrationForm> createRegistrationObservable() {
        // create runs validateAndEmit on each subscription, so every click reads the fields again.
        return Observable.create(this::validateAndEmit);
    }

    void validateAndEmit(Subscriber subscriber) {
        RegistrationForm res = collectForm();
        if (res.message.equals("ok")) {
            subscriber.onNext(res);
        } else {
            subscriber.onError(new ValidationException(res.message));
        }
        // After onNext, this ends the one-item stream.
        subscriber.onCompleted();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Goes to the parent activity declared for this one in the manifest.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unchangeable holder for the entered values, with message carrying the validation result.
     */
    public static class RegistrationForm {
        public final String email, name, pass, message;

        public RegistrationForm(String email, String name, String pass, String message) {
            this.email = email;
            this.name = name;
            this.pass = pass;
            this.message = message;
        }
    }

    /**
     * These are unchecked exceptions so they can be thrown from map and doOnNext lambdas. Their
     * text is what the error Toast shows.
     */
    public static class ValidationException extends RuntimeException {
        public ValidationException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class EmailTakenException extends RuntimeException {
        public EmailTakenException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class RegistrationFailedException extends RuntimeException {
        public RegistrationFailedException(String detailMessage) {
            super(detailMessage);
        }
    }
}
