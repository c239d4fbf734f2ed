/*
 * Drives the Settings sub-screens end to end. Each test logs in, opens a Settings entry through
 * fromSettings and answers its dialogs through ShadowDialog's latest dialog. It then waits for the
 * screen to finish and checks the inherited server object's stored password, profile or avatar,
 * together with the local copies in shared preferences and HdfApplication's session. The avatar
 * test plays the gallery and crop activities by hand, answering each started intent with
 * ShadowActivity.receiveResult.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.belsavex.common.SharedPrefs;
import com.belsavex.ichoicebppro.activity.AdvanceSettingActivity;
import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.activity.SettingPwdActivity;
import com.belsavex.ichoicebppro.activity.SettingUnitActivity;
import com.belsavex.ichoicebppro.activity.SettingUserInfoActivity;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Settings' password, units, profile and avatar screens against the account server stand-in. */
public class ProfileTest extends AppTest {

    /** Logs in and opens Settings' entry. */
    private <T extends Activity> T fromSettings(int item, Class<T> screen) {
        HomeActivity home = logIn();
        // Tab 2 is Settings, the same index SettingsTest uses.
        tab(home, 2);
        click(home, item);
        return next(home, screen);
    }

    private static void clickInDialog(int id) {
        // Acts only on the most recently shown dialog, so each call must follow the click that
        // opened that dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static byte[] bytes(File file) {
        try {
            // A missing file gives null instead of an exception, so a polling comparison at the
            // end of the avatar test keeps waiting until the download lands; the IOException is
            // wrapped so the method can be used inside a lambda.
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void changePasswordUpdatesServerAndSavedPassword() {
        AdvanceSettingActivity advance = fromSettings(R.id.advanceSetting, AdvanceSettingActivity.class);
        click(advance, R.id.pwdItem);
        SettingPwdActivity pwd = next(advance, SettingPwdActivity.class);
        type(pwd, R.id.oldPwd, PASSWORD);
        type(pwd, R.id.newPwd, "secret2");
        type(pwd, R.id.confirmNewPwd, "secret2");
        click(pwd, R.id.rightSave);
        // Saving finishes only after the server answers, so the checks wait for the screen to
        // close.
        waitFor(pwd::isFinishing);
        assertEquals("secret2", server.password(EMAIL));
        assertEquals("secret2", SharedPrefs.get(app(), "password", ""));
    }

    @Test
    public void wrongOldPasswordIsNotSent() {
        AdvanceSettingActivity advance = fromSettings(R.id.advanceSetting, AdvanceSettingActivity.class);
        click(advance, R.id.pwdItem);
        SettingPwdActivity pwd = next(advance, SettingPwdActivity.class);
        type(pwd, R.id.oldPwd, "wrong12");
        type(pwd, R.id.newPwd, "secret2");
        type(pwd, R.id.confirmNewPwd, "secret2");
        click(pwd, R.id.rightSave);
        // The mismatch is reported with a toast, the screen stays open, and the server still holds
        // the original password.
        assertEquals(pwd.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());
        assertEquals(PASSWORD, server.password(EMAIL));
    }

    @Test
    public void changeUnitsStoresThemOnServer() {
        AdvanceSettingActivity advance = fromSettings(R.id.advanceSetting, AdvanceSettingActivity.class);
        click(advance, R.id.unitItem);
        SettingUnitActivity unit = next(advance, SettingUnitActivity.class);
        click(unit, R.id.weightUnitItem);
        // Each unit dialog is saved on its own before the next one is opened.
        clickInDialog(R.id.poundUnit);
        clickInDialog(R.id.save);
        click(unit, R.id.heightUnitItem);
        clickInDialog(R.id.inchUnit);
        clickInDialog(R.id.save);
        assertEquals(unit.getString(R.string.pound), text(unit, R.id.weightUnit));
        click(unit, R.id.rightSave);
        waitFor(unit::isFinishing);
        JsonObject profile = server.profile(EMAIL);
        // Choosing pound and inch is stored as 2 in both unit fields, and the same value lands in
        // the session's user info.
        assertEquals(2, profile.get("WeightShowUnitSystem").getAsInt());
        assertEquals(2, profile.get("LengthShowUnitSystem").getAsInt());
        assertEquals(2, HdfApplication.getSession().userInfo.getData().getWeightShowUnitSystem());
    }

    @Test
    public void editProfileUploadsIt() {
        SettingUserInfoActivity info = fromSettings(R.id.userInfo, SettingUserInfoActivity.class);
        click(info, R.id.userNameItem);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputName)).setText("Bea");
        clickInDialog(R.id.save);
        click(info, R.id.userGanderItem);
        clickInDialog(R.id.woman);
        clickInDialog(R.id.save);
        click(info, R.id.userHeightItem);
        // The wheel dialog is a DialogFragment whose commit is posted to the main looper, so it
        // must be idled before findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheels = ((DialogFragment) info.getFragmentManager().findFragmentByTag("customDialogFragment")).getDialog();
        ((WheelView<?>) wheels.findViewById(R.id.WheelOne)).setSelection(175 - 10);
        wheels.findViewById(R.id.confirm).performClick();
        assertEquals("175", text(info, R.id.userHeight));
        click(info, R.id.rightSave);
        waitFor(info::isFinishing);
        JsonObject profile = server.profile(EMAIL);
        assertEquals("Bea", profile.get("NickName").getAsString());
        // Choosing woman is stored as Gender 3; Height is compared as a double with a tolerance.
        assertEquals(3, profile.get("Gender").getAsInt());
        assertEquals(175.0, profile.get("Height").getAsDouble(), 0.01);
        assertEquals("Bea", HdfApplication.getSession().userInfo.getData().getNickName());
    }

    @Test
    public void avatarFromGalleryIsUploadedAndShownFromServer() throws Exception {
        // Avatar files go to the healthPhoto folder on external storage, which needs the storage
        // mounted and the read permission granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photos = new File(Environment.getExternalStorageDirectory(), "healthPhoto");
        SettingUserInfoActivity info = fromSettings(R.id.userInfo, SettingUserInfoActivity.class);
        // no avatar yet: the server's default one for the gender is downloaded and shown
        File defaultAvatar = new File(photos, "male.png");
        waitFor(defaultAvatar::exists);

        // the gallery hands over a picture file, the crop writes it to the output it was given
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        // The downloaded default avatar is reused as the picked image, so the upload carries real
        // image bytes.
        Files.copy(defaultAvatar.toPath(), picked.toPath());
        click(info, R.id.userPhotoItem);
        clickInDialog(R.id.camera_phone);
        ShadowActivity screen = shadowOf(info);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answers with a file Uri, and the app then starts a crop intent.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result exists only as the file written to the EXTRA_OUTPUT path, so the result
        // Intent can be null.
        Files.copy(picked.toPath(), new File(out.getPath()).toPath());
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> server.avatar(EMAIL) != null);
        // The server must hold exactly the picked bytes.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), server.avatar(EMAIL));

        // shown on the next visit: downloaded from the server
        waitFor(() -> info.getString(R.string.settingUserPhotoSuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The folder is emptied so that the next visit has to download the avatar again.
        for (File f : photos.listFiles()) {
            f.delete();
        }
        String url = HdfApplication.getSession().userInfo.getData().getPhoto200x200();
        // The local file name is the last path segment of the session's 200x200 photo URL.
        File avatar = new File(photos, url.substring(url.lastIndexOf('/') + 1));
        // A fresh activity loads the profile and downloads the avatar into that file.
        Robolectric.buildActivity(SettingUserInfoActivity.class).setup();
        waitFor(() -> Arrays.equals(server.avatar(EMAIL), bytes(avatar)));
    }
}
