/*
 * Drives the account screens end to end against the AccountServer started by AppTest. Helpers fill
 * and submit forms, run the register flow, and pick values from the wheel dialog. Each test then
 * checks three things: what reached the server, the local user row, and what the app shows. Tests
 * that end on Home call bindService before the screen that opens Home, so that Home's bind is
 * answered with the service.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Dialog;
import android.widget.EditText;

import com.belsavex.common.SharedPrefs;
import com.belsavex.ichoicebppro.activity.ForGotPwdActivity;
import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.activity.LoginActivity;
import com.belsavex.ichoicebppro.activity.RegisterActivity;
import com.belsavex.ichoicebppro.activity.RegisterActivityStep2;
import com.belsavex.ichoicebppro.activity.WelcomeActivity;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.UserManager;
import com.belsavex.ichoicebppro.greendao.User;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Welcome's auto-login, register steps 1 and 2, forgot password, log out, and the form rules. */
public class AccountTest extends AppTest {

    /**
     * Looks the row up by the session's user id, so it works only after a login has filled the
     * session.
     */
    private User userRow() {
        return new UserManager(app()).findByAccount(userId());
    }

    /**
     * Writes the three preferences WelcomeActivity reads to decide on auto-login; a password other
     * than the server's gives a refused auto-login.
     */
    private void savedLogin(String password) {
        SharedPrefs.put(app(), "autoLogin", true);
        SharedPrefs.put(app(), "username", EMAIL);
        SharedPrefs.put(app(), "password", password);
    }

    /** Fills and sends register step 1; returns step 2. */
    private RegisterActivityStep2 register() {
        // The same PASSWORD goes in both fields and EMAIL is well formed, so the form passes its
        // checks and the sign-up is sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit, EMAIL);
        type(register, R.id.passWord, PASSWORD);
        type(register, R.id.confirmPwd, PASSWORD);
        click(register, R.id.next_btn);
        return next(register, RegisterActivityStep2.class);
    }

    /** Opens the wheel dialog of the field, lets its delayed start selection apply, picks, confirms. */
    private static void pick(Activity activity, int field, int unit, int value, int decimal) {
        // The tap opens the dialog fragment; the looper must run before the fragment and its
        // dialog exist.
        click(activity, field);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Each wheel index is the value minus the wheel's first value. For example, inches start
        // at 4, so 70 inches is index 66, and WheelThree chooses the unit (1 inch, 0 kg).
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("customDialogFragment")).getDialog();
        ((WheelView<?>) dialog.findViewById(R.id.WheelThree)).setSelection(unit);
        ((WheelView<?>) dialog.findViewById(R.id.WheelOne)).setSelection(value);
        ((WheelView<?>) dialog.findViewById(R.id.WheelTwo)).setSelection(decimal);
        // Confirming writes the picked value into the field the dialog was opened from.
        dialog.findViewById(R.id.confirm).performClick();
    }

    /**
     * Resolves a string resource so toasts can be compared with the text in the app's current
     * locale.
     */
    private static String text(int id) {
        return app().getString(id);
    }

    /**
     * The service is bound before Welcome starts, because Welcome goes straight on to Home, which
     * binds it.
     */
    @Test
    public void autoLoginOpensHome() {
        server.addUser(EMAIL, PASSWORD);
        savedLogin(PASSWORD);
        bindService();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, HomeActivity.class);
        assertEquals(EMAIL, userRow().getEmail());
        // The session's user is the same user as the row stored locally on login.
        assertEquals(userRow().getUserId(), HdfApplication.getSession().user.getUserId());
    }

    /**
     * The server knows the user, but the saved password "changed1" is refused, so Welcome falls
     * back to Login and leaves no user info in the session.
     */
    @Test
    public void autoLoginRefusedOpensLogin() {
        server.addUser(EMAIL, PASSWORD);
        savedLogin("changed1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, LoginActivity.class);
        assertNull(HdfApplication.getSession().userInfo);
    }

    @Test
    public void registerSignsUpAndOpensStep2() {
        register();
        // The sign-up reached the server with the typed password. The local row carries the id the
        // server assigned, which is the id later used to find the user's rows.
        assertEquals(PASSWORD, server.password(EMAIL));
        assertEquals(EMAIL, userRow().getEmail());
        assertEquals(server.profile(EMAIL).get("UserId").getAsString(), userRow().getUserId());
    }

    @Test
    public void registerStep2UploadsPickedProfileAndOpensHome() {
        RegisterActivityStep2 step2 = register();
        type(step2, R.id.nickName, "Ann");
        click(step2, R.id.btnSelectFemale);
        // The height picked in inches is sent as inches divided by 0.39, about 179.487. The unit
        // choice is sent as LengthShowUnitSystem 2, and the female button is sent as Gender 3.
        pick(step2, R.id.height, 1, 70 - 4, 0);   // 70 inch
        pick(step2, R.id.weight, 0, 65 - 5, 5);   // 65.5 kg
        assertEquals("70", ((EditText) step2.findViewById(R.id.height)).getText().toString());
        bindService();
        click(step2, R.id.button_next);
        next(step2, HomeActivity.class);
        JsonObject profile = server.profile(EMAIL);
        assertEquals("Ann", profile.get("NickName").getAsString());
        assertEquals(3, profile.get("Gender").getAsInt());
        assertEquals(70 / 0.39, profile.get("Height").getAsDouble(), 0.01);
        assertEquals(2, profile.get("LengthShowUnitSystem").getAsInt());
        assertEquals(65.5, profile.get("Weight").getAsDouble(), 0.01);
        // The local row keeps 179.5, while the server got about 179.487; the 0.01 tolerance tells
        // the two values apart.
        assertEquals(179.5, userRow().getHeight(), 0.01);
        assertEquals("Ann", userRow().getNickName());
        // Finishing step 2 turns auto-login on, so the next start goes through Welcome.
        assertTrue((Boolean) SharedPrefs.get(app(), "autoLogin", false));
    }

    @Test
    public void registerStep2SkipConfirmsAndOpensHome() {
        RegisterActivityStep2 step2 = register();
        bindService();
        click(step2, R.id.skipTextView);
        // Skipping asks for confirmation in a SweetAlert dialog; confirming it uploads an empty
        // profile.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        next(step2, HomeActivity.class);
        assertEquals("", server.profile(EMAIL).get("NickName").getAsString());
    }

    @Test
    public void forgotPasswordSendsReset() {
        server.addUser(EMAIL, PASSWORD);
        ForGotPwdActivity forgot = Robolectric.buildActivity(ForGotPwdActivity.class).setup().get();
        type(forgot, R.id.email, EMAIL);
        click(forgot, R.id.sentBt);
        // Waits for the success toast, because the reset request returns on a network thread.
        waitFor(() -> text(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.resetSent(EMAIL));
    }

    @Test
    public void resetOfUnknownEmailShowsItsMessage() {
        ForGotPwdActivity forgot = Robolectric.buildActivity(ForGotPwdActivity.class).setup().get();
        type(forgot, R.id.email, EMAIL);
        click(forgot, R.id.sentBt);
        waitFor(() -> text(R.string.error_email_unknown).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.resetSent(EMAIL));
    }

    @Test
    public void logOutTurnsAutoLoginOffAndOpensLogin() {
        HomeActivity home = logIn();
        tab(home, 2);
        click(home, R.id.exitLogin);
        next(home, LoginActivity.class);
        // The default passed is true, so false proves that logout wrote the preference rather than
        // leaving it unset.
        assertFalse((Boolean) SharedPrefs.get(app(), "autoLogin", true));
        // Home is finishing, so Back cannot return to the logged-out screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedLoginShowsMessageAndStays() {
        server.addUser(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit, EMAIL);
        type(login, R.id.pwd, "wrong12");
        click(login, R.id.login_btn);
        waitFor(() -> text(R.string.error_login_refused).equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no screen and keeps Login open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void formWithEmptyOrMalformedFieldIsNotSent() {
        server.addUser(EMAIL, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each step leaves one field wrong and expects that field's own message, shown at once
        // without any wait.
        type(login, R.id.edit, EMAIL);
        click(login, R.id.login_btn);
        assertEquals(text(R.string.error_password_required), ShadowToast.getTextOfLatestToast());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "bea@example" has no dot after the at sign and counts as invalid. Once the email is
        // fixed, a different confirmation gives the mismatch message.
        type(register, R.id.edit, "bea@example");
        type(register, R.id.passWord, PASSWORD);
        type(register, R.id.confirmPwd, PASSWORD);
        click(register, R.id.next_btn);
        assertEquals(text(R.string.error_email_invalid), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit, "bea@example.com");
        type(register, R.id.confirmPwd, "other12");
        click(register, R.id.next_btn);
        assertEquals(text(R.string.error_password_notMatch), ShadowToast.getTextOfLatestToast());

        ForGotPwdActivity forgot = Robolectric.buildActivity(ForGotPwdActivity.class).setup().get();
        click(forgot, R.id.sentBt);
        assertEquals(text(R.string.error_email_required_login), ShadowToast.getTextOfLatestToast());

        // only a sent form opens the progress dialog
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog was opened and no profile exists for the second email, so none of the forms
        // was sent.
        assertNull(server.profile("bea@example.com"));
    }
}
