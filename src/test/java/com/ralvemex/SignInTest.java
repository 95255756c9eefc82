/*
 * Sign-in tests drive AuthActivity against the stub server and check three things: what reaches
 * the stub (its last form per path, the last PIN per phone), what the app stores (client id,
 * token) and what the screens show. The private helpers wrap field typing, clicks that let queued
 * work run, and PIN entry in the SMS dialog. Each test boots a fresh stub through SignIn.boot and
 * takes an unused phone from SignIn.newPhone, so stub clients and stored ids from one test never
 * collide with another's.
 */
package com.ralvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvemex.api.Api;
import com.ralvemex.dialogs.AccessSMSCodeDialog;
import com.ralvemex.host.Host;
import com.ralvemex.release2.ui.MainActivity;
import com.ralvemex.stub.StubServer;
import com.ralvemex.utils.SettingsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Sign-in jobs against the stub server: login, registration, password recovery, a stale token.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static void type(AuthActivity auth, int id, String text) {
        ((EditText) auth.findViewById(id)).setText(text);
    }

    private static String text(AuthActivity auth, int id) {
        return ((EditText) auth.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, then waits on a condition that already holds; the call is made for the
     * looper work Host.await does, so that the click's effects are on screen before the caller
     * reads it.
     */
    private static void click(AuthActivity auth, int id) {
        auth.findViewById(id).performClick();
        Host.await(() -> true);
    }

    /** Runs the main looper for half a second, so that answers on their way are delivered. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        Host.await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Counts dialogs of this type that are still showing; dismissed ones stay in the shadow's
     * list, which is why isShowing is checked too.
     */
    private static long shown(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).count();
    }

    private static void enterPin(String pin) {
        // The SMS dialog appears only after the stub answers, so the wait must come before reading
        // the latest dialog.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AccessSMSCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_et)).setText(pin);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void loginWithPhoneTypedAs7OpensMainScreenWithSessionGroups() {
        StubServer server = SignIn.boot();
        String phone = SignIn.newPhone();
        String clientId = server.addClient(phone, null, SignIn.PASSWORD);
        AuthActivity auth = Host.launch(SignIn.launcher());
        type(auth, R.id.login_et, phone.substring(1));
        type(auth, R.id.password_et, SignIn.PASSWORD);
        click(auth, R.id.log_in_btn);

        MainActivity main = Host.next(MainActivity.class);
        assertEquals(phone, server.lastForm("/user/login").get("login[login]"));
        assertEquals(clientId, Api.getClientId());
        // The four group titles in list order, taken from the insertion-ordered map that
        // SignIn.shown builds.
        assertEquals(Arrays.asList("Задания", "Спецпредложения", "Новости", "Опросы"), new ArrayList<>(SignIn.shown(main).keySet()));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void wrongPasswordIsToldAndCleared() {
        StubServer server = SignIn.boot();
        String phone = SignIn.newPhone();
        server.addClient(phone, null, SignIn.PASSWORD);
        AuthActivity auth = Host.launch(SignIn.launcher());
        type(auth, R.id.login_et, phone);
        type(auth, R.id.password_et, "wrong1");
        click(auth, R.id.log_in_btn);

        // The message arrives with the stub's answer, so it is awaited rather than read straight
        // after the click.
        Host.await(() -> auth.getString(R.string.login_and_pass_wrong).equals(SignIn.message()));
        assertEquals("", text(auth, R.id.password_et));
        assertNull(Api.getClientId());
    }

    @Test
    public void loginThatTheServerLeavesUnansweredIsToldAsAServerError() {
        StubServer server = SignIn.boot();
        String phone = SignIn.newPhone();
        server.addClient(phone, null, SignIn.PASSWORD);
        AuthActivity auth = Host.launch(SignIn.launcher());
        type(auth, R.id.login_et, phone);
        type(auth, R.id.password_et, SignIn.PASSWORD);
        // The stub answers under its own lock: held here, the request times out.
        synchronized (server) {
            click(auth, R.id.log_in_btn);
            Host.await(() -> auth.getString(R.string.auth_server_error).equals(SignIn.message()));
        }
        // After the timeout the progress dialog shown for the request must be gone, not just
        // covered by the error.
        assertEquals(0, shown(ProgressDialog.class));
        assertNull(Api.getClientId());
    }

    @Test
    public void answersThatArriveAfterTheScreenIsGoneAreDropped() {
        StubServer server = SignIn.boot();
        String phone = SignIn.newPhone();
        server.addClient(phone, null, SignIn.PASSWORD);
        ActivityController<AuthActivity> login = Robolectric.buildActivity(AuthActivity.class, SignIn.launcher()).setup();
        type(login.get(), R.id.login_et, phone);
        type(login.get(), R.id.password_et, SignIn.PASSWORD);
        // Clicked without click(), so no looper turn runs before the activity is destroyed.
        login.get().findViewById(R.id.log_in_btn).performClick();
        login.pause().stop().destroy();
        // The login form reaching the stub proves the request went out; settle then lets its
        // answer reach the dead screen, which must not save a client id.
        Host.await(() -> server.lastForm("/user/login") != null && phone.equals(server.lastForm("/user/login").get("login[login]")));
        settle();
        assertNull(Api.getClientId());

        ActivityController<AuthActivity> registration = Robolectric.buildActivity(AuthActivity.class, SignIn.launcher()).setup();
        // The first tap on register_btn switches the form to registration; the second tap sends
        // it.
        click(registration.get(), R.id.register_btn);
        String newPhone = SignIn.newPhone();
        fillRegistration(registration.get(), newPhone);
        registration.get().findViewById(R.id.register_btn).performClick();
        registration.pause().stop().destroy();
        // The stub issuing a PIN for this phone means it answered the registration; the PIN dialog
        // must then not appear.
        Host.await(() -> server.lastPin(newPhone) != null);
        settle();
        assertEquals(0, shown(AccessSMSCodeDialog.class));
    }

    @Test
    public void aCancelledSplashLeavesTheNextStartFreeToDownloadImages() {
        StubServer server = SignIn.boot();
        Api.saveClientId(server.addClient(SignIn.newPhone(), null, SignIn.PASSWORD));
        AuthActivity first = Robolectric.buildActivity(AuthActivity.class, SignIn.launcher()).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        Host.await(first::isFinishing);

        Host.launch(SignIn.launcher());
        FailReason[] failed = {null};
        // The host does not resolve, so the load fails either way; NETWORK_DENIED is the type the
        // loader reports when network downloads are denied, and any other type shows that a
        // download was attempted.
        ImageLoader.getInstance().loadImage("http://img.shop.example/new.png", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                failed[0] = failReason;
            }
        });
        Host.await(() -> failed[0] != null);
        assertNotEquals(FailReason.FailType.NETWORK_DENIED, failed[0].getType());
    }

    @Test
    public void startWithoutClientIdShowsTheLoginFormThatNamesEmptyFields() {
        StubServer server = SignIn.boot();
        // Captured before the app starts; assertSame at the end proves no login form, null or the
        // earlier map, was replaced by a new request.
        Map<String, String> lastLogin = server.lastForm("/user/login");
        AuthActivity auth = Host.launch(SignIn.launcher());
        // The start dialog must close before the login form is shown.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(auth.findViewById(R.id.login_et).isShown());
        assertTrue(auth.findViewById(R.id.log_in_btn).isShown());
        // Each row is login, password and the message expected for that pair of empty fields.
        String[][] cases = {
                {"", "", auth.getString(R.string.zero_both_fields_text)},
                {"", SignIn.PASSWORD, auth.getString(R.string.zero_login_field_text)},
                {"+79110000000", "", auth.getString(R.string.zero_password_field_text)},
        };
        for (String[] c : cases) {
            type(auth, R.id.login_et, c[0]);
            type(auth, R.id.password_et, c[1]);
            click(auth, R.id.log_in_btn);
            assertEquals(c[2], SignIn.message());
        }
        assertSame(lastLogin, server.lastForm("/user/login"));
    }

    private static void fillRegistration(AuthActivity auth, String phone) {
        type(auth, R.id.register_name_et, "Анна");
        type(auth, R.id.register_last_name_et, "Иванова");
        type(auth, R.id.register_email_et, "anna" + phone.substring(1) + "@mail.example");
        // Typed as eight digits; the birthday mask shows them as "01.02.1990".
        type(auth, R.id.register_birthday_et, "01021990");
        ((Spinner) auth.findViewById(R.id.register_sex_spinner)).setSelection(1);
        type(auth, R.id.register_phone_et, "8" + phone.substring(2));
        type(auth, R.id.register_password_et, SignIn.PASSWORD);
    }

    @Test
    public void registrationIsCheckedThenConfirmedByTheSmsPin() {
        StubServer server = SignIn.boot();
        AuthActivity auth = Host.launch(SignIn.launcher());
        click(auth, R.id.register_btn);
        String phone = SignIn.newPhone();
        fillRegistration(auth, phone);
        type(auth, R.id.register_email_et, "anna@");
        click(auth, R.id.register_btn);
        assertEquals(auth.getString(R.string.wrong_email), SignIn.message());
        assertNull(server.lastForm("/user/registration"));

        fillRegistration(auth, phone);
        assertEquals("01.02.1990", text(auth, R.id.register_birthday_et));
        click(auth, R.id.register_btn);
        enterPin("x");
        Host.await(() -> auth.getString(R.string.wrong_pin).equals(SignIn.message()));

        // Registration is sent again and the stub's latest PIN for the phone is entered.
        click(auth, R.id.register_btn);
        enterPin(server.lastPin(phone));
        Host.next(MainActivity.class);
        // Spinner index 1 is sent as registration[sex] "0".
        assertEquals("0", server.lastForm("/user/registration").get("registration[sex]"));
        assertEquals(server.lastForm("/user/pincode").get("pincode[pincode]"), server.lastPin(phone));
        assertTrue(Api.getClientId() != null);
    }

    @Test
    public void registrationRulesNameTheFirstWrongField() {
        StubServer server = SignIn.boot();
        Map<String, String> lastRegistration = server.lastForm("/user/registration");
        AuthActivity auth = Host.launch(SignIn.launcher());
        click(auth, R.id.register_btn);
        // Rows are field id, bad text and expected message: a 2100 birthday or a short date, a
        // 10-digit phone, and passwords of 5 or 21 characters or with Cyrillic letters, while the
        // valid "secret1" has 7.
        Object[][] cases = {
                {R.id.register_name_et, "", R.string.register_empty_name},
                {R.id.register_last_name_et, "", R.string.register_empty_last_name},
                {R.id.register_email_et, "", R.string.register_empty_email},
                {R.id.register_birthday_et, "01012100", R.string.wrong_birthday},
                {R.id.register_birthday_et, "0101", R.string.wrong_birthday},
                {R.id.register_phone_et, "8911123456", R.string.wrong_phone},
                {R.id.register_password_et, "abc12", R.string.wrong_pass},
                {R.id.register_password_et, "пароль123", R.string.wrong_pass},
                {R.id.register_password_et, "a23456789012345678901", R.string.wrong_pass},
        };
        for (Object[] c : cases) {
            fillRegistration(auth, "+79110000000");
            type(auth, (Integer) c[0], (String) c[1]);
            click(auth, R.id.register_btn);
            assertEquals(auth.getString((Integer) c[2]), SignIn.message());
        }
        fillRegistration(auth, "+79110000000");
        ((Spinner) auth.findViewById(R.id.register_sex_spinner)).setSelection(0);
        click(auth, R.id.register_btn);
        assertEquals(auth.getString(R.string.register_empty_sex), SignIn.message());
        assertSame(lastRegistration, server.lastForm("/user/registration"));
    }

    @Test
    public void birthdayIsMaskedAndKeptToARealDate() {
        SignIn.boot();
        AuthActivity auth = Host.launch(SignIn.launcher());
        click(auth, R.id.register_btn);
        // "31131800" lowers month 13 to 12 and raises 1800 to 1900; "31042001" lowers day 31 to
        // 30, April's last day.
        String[][] cases = {
                {"12", "12.мм.гггг"},
                {"1503", "15.03.гггг"},
                {"31131800", "31.12.1900"},
                {"31042001", "30.04.2001"},
        };
        for (String[] c : cases) {
            type(auth, R.id.register_birthday_et, "");
            type(auth, R.id.register_birthday_et, c[0]);
            assertEquals(c[1], text(auth, R.id.register_birthday_et));
        }
    }

    @Test
    public void passwordRecoveryRulesNameTheWrongFields() {
        SignIn.boot();
        AuthActivity auth = Host.launch(SignIn.launcher());
        click(auth, R.id.lost_pass_btn);
        // Rows are login, password, repeat and the expected message: all empty, password empty, a
        // mismatch, then matching but too short "abc".
        String[][] cases = {
                {"", "", "", "Введите логин, пароль, повтор пароля"},
                {"+79110000000", "", "secret1", "Введите пароль"},
                {"+79110000000", "secret1", "secret2", auth.getString(R.string.fields_dont_equals)},
                {"+79110000000", "abc", "abc", auth.getString(R.string.wrong_pass)},
        };
        for (String[] c : cases) {
            type(auth, R.id.login_et, c[0]);
            type(auth, R.id.password_et, c[1]);
            type(auth, R.id.et_again_pass, c[2]);
            click(auth, R.id.log_in_btn);
            assertEquals(c[3], SignIn.message());
        }
    }

    @Test
    public void passwordRecoveryFindsTheClientThenConfirmsByPin() {
        StubServer server = SignIn.boot();
        String phone = SignIn.newPhone();
        String clientId = server.addClient(phone, null, SignIn.PASSWORD);
        AuthActivity auth = Host.launch(SignIn.launcher());
        click(auth, R.id.lost_pass_btn);
        // A phone the stub has no client for gives client_not_found and clears the login field.
        type(auth, R.id.login_et, "+79119999999");
        type(auth, R.id.password_et, "newpass2");
        type(auth, R.id.et_again_pass, "newpass2");
        click(auth, R.id.log_in_btn);
        Host.await(() -> auth.getString(R.string.client_not_found).equals(SignIn.message()));
        assertEquals("", text(auth, R.id.login_et));

        type(auth, R.id.login_et, phone);
        type(auth, R.id.password_et, "newpass2");
        type(auth, R.id.et_again_pass, "newpass2");
        click(auth, R.id.log_in_btn);
        // The stub's PIN for the known phone confirms recovery; the main screen opens with that
        // client's id saved.
        enterPin(server.lastPin(phone));
        Host.next(MainActivity.class);
        assertEquals(clientId, Api.getClientId());
    }

    @Test
    public void staleTokenIsReplacedAndTheStartBeginsAgain() {
        StubServer server = SignIn.boot();
        Api.saveClientId(server.addClient(SignIn.newPhone(), null, SignIn.PASSWORD));
        Api.saveToken("no-longer-known");
        AuthActivity auth = Host.launch(SignIn.launcher());

        AuthActivity again = Host.next(AuthActivity.class);
        assertTrue(auth.isFinishing());
        String token = SettingsHelper.getString(Host.app(), "token_key", null);
        assertNotEquals("no-longer-known", token);
        assertTrue(token != null);
        assertNull(Api.getClientId());
        // The restarted screen shows the login form once its start work is done.
        Host.await(() -> again.findViewById(R.id.login_et) != null);
    }
}
