package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belsavex.common.SharedPrefs;
import com.belsavex.ichoicebppro.dao.UserManager;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void logInStoresUserAndOpensHome() {
        assertNotNull(logIn());
        assertEquals(EMAIL, new UserManager(app()).findByAccount(userId()).getEmail());
        assertEquals(EMAIL, SharedPrefs.get(app(), "username", ""));
    }
}
