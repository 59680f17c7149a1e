/*
 * Drives the sign-in and registration screens under Robolectric against the server
 * StandInServer.start() provides. Each test checks the screen started, the toast shown, and what
 * SessionState and saved user info hold afterwards. setUp resets SessionState to a signed-out,
 * non-guest user before every test, since that state is set through static calls. loginWith and
 * register tap the real widgets and return before any reply arrives; waitFor-based helpers then
 * poll while the main looper is pumped. withServer points one API at a small loopback server so a
 * test chooses the replies.
 */
package com.dratanex.airoke.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.authorization.storage.UserInfo;
import com.dratanex.airoke.authorization.ui.LoginFragment;
import com.dratanex.airoke.authorization.ui.RegistrationActivity;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.FFmpegApiProvider;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.profile.b.StrictUserInfo;
import com.dratanex.airoke.util.Utils;
import com.facebook.FacebookActivity;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs (LoginActivity/LoginFragment, RegistrationActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private String base;

    @Before
    public void setUp() {
        base = backend.StandInServer.start();
        SessionState.setGuest(false);
        SessionState.setSessionKey(null);
        SessionState.setUserInfo(new StrictUserInfo());
    }

    /**
     * Runs up to 1200 rounds of 25 ms, at least 30 seconds, idling the main looper each round so
     * posted callbacks run; the final assert turns a timeout into a failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String toast() throws InterruptedException {
        // Any toast ends the wait, so a test that can see several toasts resets ShadowToast first.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertMainScreenStarted(Activity a) throws InterruptedException {
        // peek leaves the intent queued, so getNextStartedActivity below can take it and check its
        // class.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivityToolbar.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SessionState.getSessionKey().isEmpty());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns right after the login click, before any reply, so callers wait for the outcome
     * themselves.
     */
    private static LoginActivity loginWith(String email, String pass) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_entry_text).performClick();
        type(a, R.id.login_email_edittext, email);
        type(a, R.id.login_password_edittext, pass);
        a.findViewById(R.id.login_login_button).performClick();
        return a;
    }

    /**
     * Kept so leavingTheRegistrationStopsIt can take the same activity through pause, stop and
     * destroy after register returns.
     */
    private ActivityController<RegistrationActivity> registration;

    /**
     * The confirmation is typed separately from the password so mismatches can be tested; the
     * button tap starts form validation and, if the form passes, the server calls.
     */
    private RegistrationActivity register(String email, String name, String pass, String confirm) {
        registration = Robolectric.buildActivity(RegistrationActivity.class).setup();
        RegistrationActivity r = registration.get();
        type(r, R.id.reg_email_edittext, email);
        type(r, R.id.reg_name_edittext, name);
        type(r, R.id.reg_pass_edittext, pass);
        type(r, R.id.reg_pass_confirm_edittext, confirm);
        r.findViewById(R.id.reg_btn_goreg).performClick();
        return r;
    }

    @Test
    public void emailLoginOpensMainScreen() throws Exception {
        LoginActivity a = loginWith("boris@example.com", "boris123");
        assertMainScreenStarted(a);
        // The server knows this account as id 2; sign-in must copy that id into SessionState and
        // save the name through UserInfo.
        assertEquals("2", SessionState.getUserInfo().getId());
        assertFalse(SessionState.isGuest());
        assertEquals("Борис", UserInfo.loadUserInfo(a).getName());
    }

    @Test
    public void wrongPasswordShowsItsMessage() throws Exception {
        LoginActivity a = loginWith("boris@example.com", "wrong");
        assertEquals("Имя пользователя или пароль неверны", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyEmailShowsItsMessage() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A lone space counts as empty, and DONE on the password field submits the form; the toast
        // comes at once, so no wait is needed.
        type(a, R.id.login_email_edittext, " ");
        ((EditText) a.findViewById(R.id.login_password_edittext)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Email введен неправильно", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickLoginWithSavedAccount() throws Exception {
        UserInfo saved = new UserInfo();
        saved.setEmail("vera@example.com");
        saved.setPassword("vera123");
        saved.setName("Вера");
        saved.setAvatar(base + "/media/avatar3.png");
        // With a saved account, the entry text shows that account's name, and one tap signs in
        // with the stored email and password.
        UserInfo.saveUserInfo(saved, RuntimeEnvironment.getApplication());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView entry = a.findViewById(R.id.login_entry_text);
        assertEquals("Вера", entry.getText().toString());
        entry.performClick();
        assertMainScreenStarted(a);
        assertEquals("3", SessionState.getUserInfo().getId());
    }

    @Test
    public void registrationFormRulesShowTheirMessages() throws Exception {
        // Each row gives email, nickname, password, confirmation and expected toast, and breaks
        // one rule: 31 characters is too long for a nickname, "abc" is one short of 4, and the
        // last row passes the form but names an address the server already has.
        String[][] cases = {
                {"", "Ник", "pass1", "pass1", "Пожалуйста, введите email"},
                {"a@b.ru", "", "pass1", "pass1", "Пожалуйста, введите псевдоним"},
                {"a@b.ru", "1234567890123456789012345678901", "pass1", "pass1", "Слишком длинное имя"},
                {"not-an-email", "Ник", "pass1", "pass1", "Введен некорректный email"},
                {"a@b.ru", "Ник", "", "", "Пожалуйста, введите пароль"},
                {"a@b.ru", "Ник", "abc", "abc", "Пароль должен содержать не меньше 4 символов"},
                {"a@b.ru", "Ник", "pass1", "pass2", "Пароли не совпадают"},
                {"anna@example.com", "Ник", "pass1", "pass1", "Указанный email существует"}};
        for (String[] c : cases) {
            // Reset so toast() waits for this row's message instead of returning the previous
            // row's.
            ShadowToast.reset();
            RegistrationActivity r = register(c[0], c[1], c[2], c[3]);
            assertEquals(c[4], toast());
            // Every refusal, whether by the form or by the server, clears the password field.
            assertEquals("", ((EditText) r.findViewById(R.id.reg_pass_edittext)).getText().toString());
            assertNull(shadowOf(r).getNextStartedActivity());
        }
    }

    @Test
    public void registerByEmailOpensMainScreenWithThePassword() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        RegistrationActivity r = register(email, "Новичок", "secret1", "secret1");
        assertMainScreenStarted(r);
        assertEquals("Новичок", SessionState.getUserInfo().getName());
        assertEquals("secret1", SessionState.getCurrentPassword());
        // The chosen password must work at once: signing in again through the API returns the id
        // that registration put into SessionState.
        JsonElement user = ApiRequests.getApi().loginUser(ApiRequests.loginParams(email, "secret1")).toBlocking().first();
        assertEquals(SessionState.getUserInfo().getId(), user.getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void aNewAccountHoldsItsPasswordFromTheStart() {
        String email = "new" + System.nanoTime() + "@example.com";
        // The password is the last argument to registerParams; after creation only that password
        // signs in, and an empty one gives JSON null.
        ApiRequests.getApi().createUser(ApiRequests.registerParams(email, "", "", "Новичок", "", "secret1")).toBlocking().first();
        assertTrue(ApiRequests.getApi().loginUser(ApiRequests.loginParams(email, "")).toBlocking().first().isJsonNull());
        assertFalse(ApiRequests.getApi().loginUser(ApiRequests.loginParams(email, "secret1")).toBlocking().first().isJsonNull());
    }

    @Test
    public void aFailedPasswordUpdateFailsTheRegistration() throws Throwable {
        // Only updateUserPass.php answers status 0; every other request is forwarded to the server
        // at base and its bytes returned, so registration proceeds until the password step fails.
        withServer(ApiRequests.class, "airoke.scripts.url", "/app/scripts", ex -> ex.getRequestURI().getPath().endsWith("/updateUserPass.php")
                ? "{\"status\":0}".getBytes() : new URL(base + ex.getRequestURI()).openStream().readAllBytes(), () -> {
            RegistrationActivity r = register("new" + System.nanoTime() + "@example.com", "Новичок", "secret1", "secret1");
            assertEquals("Ошибка регистрации, повторите позже", toast());
            assertNull(shadowOf(r).getNextStartedActivity());
        });
    }

    @Test
    public void leavingTheRegistrationStopsIt() throws Exception {
        RegistrationActivity r = register("new" + System.nanoTime() + "@example.com", "Новичок", "secret1", "secret1");
        // The activity is destroyed while registration is still in flight.
        registration.pause().stop().destroy();
        // This loop runs a fixed 120 rounds of 25 ms, about 3 seconds, rather than using waitFor,
        // because the expected result is that nothing happens once the activity is gone.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(shadowOf(r).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerLaterEntersAsGuest() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_reg_later_text).performClick();
        assertMainScreenStarted(a);
        assertTrue(SessionState.isGuest());
    }

    /**
     * Builds the body of the reply to one request; it may throw IOException, as forwarding to the
     * main server can.
     */
    private interface Answer {
        byte[] to(HttpExchange ex) throws IOException;
    }

    /** Runs the job with the provider's API pointed, through its URL property, at a loopback server that answers. */
    private static void withServer(Class<?> provider, String property, String path, Answer answer, ThrowingRunnable job) throws Throwable {
        // Port 0 lets the system choose a free loopback port; the bound port is read back below to
        // build the URL.
        HttpServer tiny = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path goes to the answer, which is sent with status 200 and its exact length; close
        // ends the exchange.
        tiny.createContext("/", ex -> {
            byte[] b = answer.to(ex);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        tiny.start();
        // The provider caches its API in a static field named api, so clearing it makes the next
        // use build the API from the new URL; null is passed as the receiver because the field is
        // static.
        Field api = provider.getDeclaredField("api");
        api.setAccessible(true);
        String old = System.getProperty(property);
        System.setProperty(property, "http://127.0.0.1:" + tiny.getAddress().getPort() + path);
        api.set(null, null);
        try {
            job.run();
        } finally {
            // The old property and a cleared cache are restored even when the job fails, so later
            // tests build the API against the original address.
            System.setProperty(property, old);
            api.set(null, null);
            tiny.stop(0);
        }
    }

    @Test
    public void oldVersionShowsUpdatePrompt() throws Throwable {
        // Every request to the API behind FFmpegApiProvider gets the JSON string "old_version".
        // Sign-in then stops at the update prompt, opens the store page and sets no session key.
        withServer(FFmpegApiProvider.class, "airoke.ffmpeg.url", "", ex -> "\"old_version\"".getBytes(), () -> {
            LoginActivity a = loginWith("boris@example.com", "boris123");
            assertEquals("Пожалуйста, обновите приложение до последней версии", toast());
            Intent update = shadowOf(a).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=com.dratanex.airoke", update.getDataString());
            assertNull(SessionState.getSessionKey());
        });
    }

    @Test
    public void upFromRegistrationGoesBackToSignIn() {
        RegistrationActivity r = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        assertTrue(shadowOf(r).clickMenuItem(android.R.id.home));
        // NavUtils.navigateUpFromSameTask goes to this parent (Robolectric does not carry out Activity.navigateUpTo)
        assertEquals(LoginActivity.class.getName(), NavUtils.getParentActivityIntent(r).getComponent().getClassName());
    }

    @Test
    public void socialButtonsStartTheirSdkScreens() {
        // With checkActivities on, starting an activity the manifest does not declare fails, so
        // both SDK screens must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_facebook_button).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.login_vk_button).performClick();
        assertEquals(VKServiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialResultRegistersNewUserAndLogsIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fragment sits in android.R.id.content. A fresh nanoTime id is unknown to the server,
        // so checkSocialAccount must register it, after which checkSocial reports status 1.
        LoginFragment f = (LoginFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        String id = String.valueOf(System.nanoTime());
        f.checkSocialAccount(id, "Соцсеть", base + "/media/avatar1.png");
        assertMainScreenStarted(a);
        assertEquals("Соцсеть", SessionState.getUserInfo().getName());
        assertEquals(1, Utils.parseStatus(ApiRequests.getApi().checkSocial(ApiRequests.socialParams(id)).toBlocking().first()));
    }

    @Test
    public void vkAuthorizationResultRegistersAndLogsIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String id = String.valueOf(System.nanoTime());
        // What VK's own screen leaves behind on success: the token saved where VKAccessToken.currentToken() reads it.
        VKSdk.logout();
        VKAccessToken.tokenFromUrlString("access_token=vk-token&user_id=" + id).save();
        // The request code is the VK SDK's authorization code, so the activity hands the result to
        // its VK handling.
        a.onActivityResult(VKServiceActivity.VKServiceType.Authorization.getOuterCode(), Activity.RESULT_OK, new Intent());
        // Logging out right after delivery clears the saved token so it does not reach later
        // tests.
        VKSdk.logout();
        assertMainScreenStarted(a);
        assertEquals(1, Utils.parseStatus(ApiRequests.getApi().checkSocial(ApiRequests.socialParams(id)).toBlocking().first()));
    }
}
