/*
 * Static collection of app-wide settings and helpers: the JSON endpoints for sticker categories
 * and per-category stickers, purchase identifiers and request codes, a SharedPreferences wrapper,
 * and network, keyboard and image utilities. The preference methods use static fields set by the
 * constructor, so a GlobalClass must be constructed before any of them is called. When several are
 * constructed, the last one's context is the one used. The HTTP and bitmap helpers block on
 * network I/O and return null on failure.
 */
package com.elrivik.image.messengers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elrivik.image.messengers.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GlobalClass {

    /**
     * Also placed in front of each category image path in MainGridAdapter.
     */
    public static String BASE_URL = "http://sticker-host.example/fancysticker/";

    /**
     * Built once, when the class loads, from BASE_URL. Changing BASE_URL later does not update
     * CAT_URL, while getSubCatData reads BASE_URL on every call.
     */
    public static String CAT_URL = BASE_URL + "Sticker_Category.json";
    private static String SUB_CAT_URL;

    public static String base64EncodedPublicKey = " your inapp purchse base64EncodedPublicKey";

    public static String REMOVE_AD = "Your subscription ID here";
    public static String UNLOCK_ANIMAL_STICKER = "Your subscription ID here";
    public static String UNLOCK_EYES_STICKER = "Your subscription ID here";
    public static String UNLOCK_ROMANTIC_STICKER = "Your subscription ID here";

    public static final int RC_REQUEST_REMOVE_AD = 501;
    public static final int RC_REQUEST_ANIMAL_STICKER = 502;
    public static final int RC_REQUEST_EYES_STICKER = 503;
    public static final int RC_REQUEST_ROMANTIC_STICKER = 504;
    /************Preferences**************/

    public static int mPosition;

    static Context context;
    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    /**
     * Stores ctx, the preferences and one shared editor in static fields; getBaseUrl also relies
     * on this context.
     */
    public GlobalClass(Context ctx) {
        context = ctx;
        preferences = context.getSharedPreferences("real_estate", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The context argument is not read. The value comes from the preferences opened by the
     * constructor, and value is returned when the key is absent.
     */
    public static boolean getPrefrenceBoolean(Context context, String key, boolean value) {
        return preferences.getBoolean(key, value);

    }

    public static int getPrefrenceInt(Context context, String key, int value) {
        return preferences.getInt(key, value);

    }

    public static String getPrefrenceString(Context context, String key,
                                            String value) {
        return preferences.getString(key, value);

    }

    public static void setPrefrenceBoolean(Context context, String key, boolean value) {

        // commit() writes synchronously and returns once stored, unlike the apply() calls in
        // AppStoreUserData.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setPrefrenceInt(Context context, String key, int value) {

        editor.putInt(key, value);
        editor.commit();
    }
    public static void setPrefrenceString(Context context, String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }

    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    public static void printLog(String tag, String msg) {
    }

    public static void showToast(Context context,String msg) {
       Toast.makeText(context,msg, Toast.LENGTH_LONG).show();

    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Needs a view with focus in the activity; its window token tells the input manager which
        // window's keyboard to hide.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static Uri getBaseUrl() {
        // Each call decodes the placeholder drawable, inserts it as a new image in the MediaStore
        // and returns that entry's Uri. It uses the static context from the constructor.
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_placeholder), null, null));
    }

    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        // A blocking download, which Android forbids on the main thread. Returns null after an
        // IOException or when the stream does not decode to an image.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            myBitmap=BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    public static boolean isInternetOn(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile or Wi-Fi network has no info for it. CONNECTING already
        // counts as online.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Example: mobile DISCONNECTED with Wi-Fi CONNECTED returns true, because the online test
        // is checked first. Every other case ends in false.
        if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile.getState() == NetworkInfo.State.CONNECTING) ||
                wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /**
     * Returns the body only for status 200, otherwise null, including after IOException.
     */
    public static String getCatData(String url){
        String responseData = null;
        // A new client is built per call, and the whole body is read into memory as one String.
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseData = EntityUtils.toString(response.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseData;
    }
    public static String getSubCatData(int catId){
        String responseData = null;
        HttpClient client = new DefaultHttpClient();
        // E.g. catId 3 gives BASE_URL + "Stickers_3.json". The static SUB_CAT_URL keeps the
        // last URL requested.
        SUB_CAT_URL = BASE_URL +"Stickers_"+catId +".json";
        HttpGet httpGet = new HttpGet(SUB_CAT_URL);
        try {
            HttpResponse response = client.execute(httpGet);
            // Same rule as getCatData: the body is returned only for status 200, otherwise null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseData = EntityUtils.toString(response.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseData;
    }



}
