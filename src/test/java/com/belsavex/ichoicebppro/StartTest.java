/*
 * Launches WelcomeActivity with no prior login and checks that it hands over to LoginActivity and
 * finishes itself, leaving the login button shown.
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertTrue;

import com.belsavex.ichoicebppro.activity.LoginActivity;
import com.belsavex.ichoicebppro.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void welcomeOpensLoginWithoutAutoLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginActivity login = next(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }
}
