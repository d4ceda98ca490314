/*
 * Tests GlobalClass's static device helpers under Robolectric. The network check runs against a
 * shadow ConnectivityManager, getBaseUrl is checked after construction, and hideSoftKeyboard is
 * checked against a focused field. getBitmapFromURL is tested against a StickerHost and after it
 * closes, and showToast is checked through the latest toast.
 */
package com.elrivik.image.messengers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elrivik.image.messengers.StickerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The detailed state follows the state: CONNECTED maps to CONNECTED and anything else to
     * DISCONNECTED. The info is marked available with subtype 0.
     */
    private void setNetwork(ConnectivityManager cm, int type, NetworkInfo.State state) {
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
    }

    @Test
    public void internetIsOnWhileEitherNetworkIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(GlobalClass.isInternetOn(context));

        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(GlobalClass.isInternetOn(context));

        // a Wi-Fi-only device has no mobile network info
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A null mobile NetworkInfo must give false rather than throw.
        assertFalse(GlobalClass.isInternetOn(context));
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(GlobalClass.isInternetOn(context));
    }

    @Test
    public void baseUrlIsTheContentUriOfThePlaceholderPutIntoMediaStore() {
        // The URI checked below exists only after a GlobalClass has been constructed with a
        // context.
        new GlobalClass(context);
        Uri uri = GlobalClass.getBaseUrl();
        assertNotNull(uri);
        assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
        // The authority "media" shows that the URI points into MediaStore.
        assertEquals("media", uri.getAuthority());
    }

    @Test
    public void hideSoftKeyboardHidesItFromTheFocusedView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        // getCurrentFocus in Robolectric needs the focus set on the shadow, so hideSoftKeyboard
        // can find the field.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        GlobalClass.hideSoftKeyboard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void bitmapFromUrlReadsAnImageOfTheHostAndNullWhenNothingAnswers() throws Exception {
        String url;
        try (StickerHost host = new StickerHost(StickerHost.SAMPLE)) {
            url = GlobalClass.BASE_URL + "images/sticker_101.png";
            Bitmap bitmap = GlobalClass.getBitmapFromURL(url);
            // The sample image served at this path is 48 pixels wide.
            assertEquals(48, bitmap.getWidth());
        }
        // After close, BASE_URL still names the stopped port, so the fetch fails and the helper
        // returns null instead of throwing.
        assertNull(GlobalClass.getBitmapFromURL(url));
    }

    @Test
    public void showToastShowsItsText() {
        GlobalClass.showToast(context, "Downloaded");
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
    }
}
