/*
 * Checks two preference stores. AppStoreUserData must keep an int, boolean, string and double
 * across instances and return defaults after clearData. GlobalClass's static get and set pairs
 * must work once a GlobalClass exists.
 */
package com.elrivik.image.messengers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appStoreUserDataKeepsEachTypeUntilCleared() {
        AppStoreUserData data = new AppStoreUserData(context);
        data.setInt("appCount", 7);
        data.setBoolean("unlocked", true);
        data.setString("name", "Animals");
        data.setDouble("price", 1.99);

        // A second instance shows that the values were stored, not just held in the first object.
        AppStoreUserData reread = new AppStoreUserData(context);
        assertEquals(7, reread.getInt("appCount"));
        assertTrue(reread.getBoolean("unlocked"));
        assertEquals("Animals", reread.getString("name"));
        assertEquals(1.99, reread.getDouble("price"), 0.0);
        assertTrue(reread.is_exist("price"));

        reread.clearData();
        assertFalse(reread.is_exist("appCount"));
        // After clearData the getters return defaults: 0, false, "" and, for the double, null.
        assertEquals(0, reread.getInt("appCount"));
        assertFalse(reread.getBoolean("unlocked"));
        assertEquals("", reread.getString("name"));
        assertNull(reread.getDouble("price"));
    }

    @Test
    public void globalClassPreferencesWorkAfterItIsConstructed() {
        // The static preference helpers need this construction first, as MainActivity does on
        // create.
        new GlobalClass(context);
        GlobalClass.setPrefrenceInt(context, "position", 3);
        GlobalClass.setPrefrenceBoolean(context, "removeAd", true);
        GlobalClass.setPrefrenceString(context, "lastCat", "Eyes");

        assertEquals(3, GlobalClass.getPrefrenceInt(context, "position", 0));
        assertTrue(GlobalClass.getPrefrenceBoolean(context, "removeAd", false));
        assertEquals("Eyes", GlobalClass.getPrefrenceString(context, "lastCat", null));
        // An unknown key returns the default passed in, here "none".
        assertEquals("none", GlobalClass.getPrefrenceString(context, "missing", "none"));
    }
}
