/*
 * Logs in through the inherited helper and checks what is persisted: the user row keeps the email
 * but a null password, and shared preferences hold the email under "username".
 */
package com.belsavex.ichoicebppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belsavex.common.SharedPrefs;
import com.belsavex.ichoicebppro.dao.UserManager;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void logInStoresUserAndOpensHome() {
        assertNotNull(logIn());
        assertEquals(EMAIL, new UserManager(app()).findByAccount(userId()).getEmail());
        assertNull(new UserManager(app()).findByAccount(userId()).getPassword());
        assertEquals(EMAIL, SharedPrefs.get(app(), "username", ""));
    }
}
