/*
 * Checks the Settings tab and the About pages. The server user gets a nickname before login, and a
 * DeviceDisplay row with bp set is inserted for the user before switching to tab 2, so the
 * bound-device list shows exactly one entry. The profile photo is awaited until its bitmap is 200
 * px wide. Each About page is checked by its WebView's last loaded URL and by opening the asset,
 * which throws if it is not bundled.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belsavex.ichoicebppro.activity.AboutUsActivity;
import com.belsavex.ichoicebppro.activity.AboutUsItemActivity;
import com.belsavex.ichoicebppro.activity.HomeActivity;
import com.belsavex.ichoicebppro.activity.PrivacyPolicyActivity;
import com.belsavex.ichoicebppro.application.HdfApplication;
import com.belsavex.ichoicebppro.dao.DeviceDisplayManager;
import com.belsavex.ichoicebppro.greendao.DeviceDisplay;

import org.junit.Test;

import java.io.IOException;

public class SettingsTest extends AppTest {

    @Test
    public void settingsShowUserAndBoundDevicesAndAbout() throws IOException {
        server.addUser(EMAIL, PASSWORD).addProperty("NickName", "Ann");
        shadowOf(HdfApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = logIn();
        DeviceDisplay display = new DeviceDisplay();
        display.setId("1");
        display.setUserId(userId());
        display.setBp(1);
        // Inserted before the tab is shown, so Settings reads it when it builds the device list.
        new DeviceDisplayManager(app()).insert(display);
        tab(home, 2);

        assertEquals("Ann", text(home, R.id.userName));
        assertEquals(EMAIL, text(home, R.id.userEmail));
        assertEquals(View.VISIBLE, home.findViewById(R.id.bindDevice).getVisibility());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.bindDeviceList)).getChildCount());
        // the server's default avatar (200 px) replaces the bundled one (48 px) once downloaded
        ImageView photo = home.findViewById(R.id.userPhoto);
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 200);

        click(home, R.id.aboutUs);
        AboutUsActivity about = next(home, AboutUsActivity.class);
        assertEquals(home.getString(R.string.hdf) + " V1.0.0", text(about, R.id.appVersion));
        click(about, R.id.aboutUsItem);
        assertPage(next(about, AboutUsItemActivity.class).findViewById(R.id.aboutUsWebView), "aboutus.html");
        click(about, R.id.privacyPolicyItem);
        assertPage(next(about, PrivacyPolicyActivity.class).findViewById(R.id.privacyPolicyWebView), "privacy.html");
    }

    /** The web view shows the bundled page. */
    private static void assertPage(WebView view, String asset) throws IOException {
        assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
        // Opening and closing at once is enough to prove the asset exists.
        app().getAssets().open(asset).close();
    }
}
