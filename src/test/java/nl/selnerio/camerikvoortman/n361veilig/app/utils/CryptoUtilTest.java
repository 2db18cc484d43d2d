/*
 * Checks that LocalStorageTask.saveSecurityToken stores the token and id in the "n361LocalData"
 * shared preferences as text other than the plain values, and that getSecurityToken turns them
 * back into the same values.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.utils;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.selnerio.camerikvoortman.n361veilig.app.TestApp;
import nl.selnerio.camerikvoortman.n361veilig.app.domain.SecurityToken;
import nl.selnerio.camerikvoortman.n361veilig.app.services.task.LocalStorageTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void securityTokenIsStoredEncryptedAndReadBack() {
        SecurityToken token = new SecurityToken();
        token.setId("42");
        token.setToken("a1b2c3-token");

        LocalStorageTask.saveSecurityToken(token);

        // Read straight from the preferences, bypassing LocalStorageTask, to see the raw stored
        // text; mode 0 is MODE_PRIVATE.
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("n361LocalData", 0);
        String storedToken = stored.getString("securityToken", "");
        String storedId = stored.getString("securityId", "");
        // An empty value fails too, so a save that wrote nothing cannot pass as encrypted.
        assertFalse(storedToken, storedToken.isEmpty() || storedToken.contains("a1b2c3-token"));
        // Compared whole, not searched for, since a short value like "42" could appear inside
        // encoded text by chance.
        assertFalse(storedId, storedId.isEmpty() || storedId.equals("42"));

        SecurityToken read = LocalStorageTask.getSecurityToken();
        assertEquals("a1b2c3-token", read.getToken());
        assertEquals("42", read.getId());
    }
}
