/*
 * Application subclass holding static ad unit names and an isAdmob flag, with no lifecycle code.
 */
package com.elrivik.image.messengers.utils;

import android.app.Application;

public class ApplicationClass extends Application {

    public static String bannerId = "banner_id";

    /*****************InterstitialAd**************************/
    public static  String fullscreenId = "interstitial_id";
    public static boolean isAdmob;
}
