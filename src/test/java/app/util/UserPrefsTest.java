/*
 * Checks UserPrefs through Robolectric's application SharedPreferences. Login data is stored in
 * PREF_FILE_NAME under its keys, and clear resets every getter to its default: "0" for uid and
 * token, "" for user and null for home data. The first-show-dialog flag is kept per uid. Each test
 * starts from a cleared store.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Before
    public void setUp() {
        UserPrefs.clear();
    }

    @Test
    public void keepsTheLoginInItsFileAndClearForgetsIt() {
        UserPrefs.setUid("42");
        UserPrefs.setToken("tok");
        UserPrefs.setLogin(true);
        UserPrefs.setUser("{\"nickname\":\"n\"}");

        assertTrue(UserPrefs.isLogin());
        assertTrue(UserPrefs.isCurrentUser("42"));
        // Reading the file directly, not through UserPrefs, shows the token is really written
        // under KEY_TOKEN.
        assertEquals("tok", RuntimeEnvironment.getApplication()
                .getSharedPreferences(UserPrefs.PREF_FILE_NAME, Context.MODE_PRIVATE).getString(UserPrefs.KEY_TOKEN, null));

        UserPrefs.clear();
        assertFalse(UserPrefs.isLogin());
        assertEquals("0", UserPrefs.getUid());
        assertEquals("0", UserPrefs.getToken());
        assertEquals("", UserPrefs.getUser());
        assertNull(UserPrefs.getHomeLocalData());
        assertFalse(UserPrefs.contains(UserPrefs.KEY_USER));
    }

    @Test
    public void firstShowDialogIsKeptPerUser() {
        UserPrefs.setUid("1");
        UserPrefs.setFirstShowDialog(false);
        assertFalse(UserPrefs.isFirstShowDialog());
        // After switching to uid 2 the flag is true again, so the false stored for uid 1 belongs
        // to that user alone.
        UserPrefs.setUid("2");
        assertTrue(UserPrefs.isFirstShowDialog());
    }
}
