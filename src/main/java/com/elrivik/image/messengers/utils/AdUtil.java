/*
 * Shows an interstitial ad before a screen opens, then reports how the ad ended through the static
 * OpenView callback. openActivityWithAd stores the context, progress dialog and callback in static
 * fields, shows the dialog and starts the Facebook ad. openActivityWithAdmobAd is a separate AdMob
 * path that reads those same fields, so they must already be set. Both listeners share the static
 * type code: -1 means a load error, 0 shown, 1 clicked, and 2 clicked with exactly one new app
 * installed since the click.
 */
package com.elrivik.image.messengers.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.elrivik.image.messengers.R;

import dmax.dialog.SpotsDialog;

public class AdUtil {

    public static OpenView openActivity;
    /**
     * The outcome code passed to open(). Because it is static, it keeps its last value between ad
     * runs until a listener sets it again.
     */
    public static int type = -1;
    public static Context context;
    public static SpotsDialog spotsDialog;






    /**
     * The dialog stays up until the ad loads or fails. The callback fires only on dismissal or
     * error, never on load.
     */
    public static void openActivityWithAd(Context context, SpotsDialog spotsDialog, OpenView openActivity) {
        AdUtil.context = context;
        AdUtil.spotsDialog = spotsDialog;
        AdUtil.openActivity = openActivity;
        AdUtil.spotsDialog.show();

        openFaceBookAd();

    }

    public static void openActivityWithAdmobAd() {
        System.out.println("CALL AdUtil go openActivityWithAdmobAd");

        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        // AppUtil.getRequest supplies a freshly built request with a registered test device.
        mInterstitialAd.loadAd(AppUtil.getRequest());



        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                System.out.println("CALL AdUtil go onAdClosed ");
                super.onAdClosed();

                // a new app was installed since the ad was clicked
                if (type == 1 && new AppStoreUserData(context).getInt("appCount") + 1 == AppUtil.getInstalledAppcount(context)) {
                    type = 2;
                }

                openActivity.open(type);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                spotsDialog.dismiss();
                // On failure the dialog is closed and the callback still runs, with -1, so the
                // caller can open its screen without an ad.
                type = -1;
                openActivity.open(type);
            }


            @Override
            public void onAdLeftApplication() {
                System.out.println("CALL AdUtil go onAdLeftApplication ");
                super.onAdLeftApplication();
                type = 1;
                // Stores the count of non-system apps at the moment of the click; the close
                // handler compares against it to detect exactly one new install.
                new AppStoreUserData(context).setInt("appCount", AppUtil.getInstalledAppcount(context));
            }

            @Override
            public void onAdLoaded() {
                System.out.println("CALL AdUtil go onAdLoaded ");
                super.onAdLoaded();

                spotsDialog.dismiss();
                // type becomes 0 right after show(); onAdLeftApplication replaces it with 1 if the
                // user leaves through the ad before closing it.
                mInterstitialAd.show();
                type = 0;
            }
        });

    }

    public static void openFaceBookAd() {
        System.out.println("CALL AdUtil fb openFaceBookAd");

        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.fbinterstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Set on display rather than on load, so a click later in the same showing
                // overrides it with 1.
                type = 0;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                System.out.println("CALL AdUtil fb onInterstitialDismissed");
                // a new app was installed since the ad was clicked
                if (type == 1 && new AppStoreUserData(context).getInt("appCount") + 1 == AppUtil.getInstalledAppcount(context)) {
                    // Example: the click stored appCount 40. If 41 non-system apps exist at
                    // dismissal, 40 + 1 == 41 and type becomes 2; with 42 apps, type stays 1.
                    type = 2;
                }

                openActivity.open(type);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("openFaceBookAd", "adError " + adError.getErrorMessage());
                spotsDialog.dismiss();
                type = -1;
                openActivity.open(type);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("openFaceBookAd", "onAdLoaded " );
                spotsDialog.dismiss();
                // The callback is not called here; it waits for onInterstitialDismissed or
                // onError.
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                type = 1;
                new AppStoreUserData(context).setInt("appCount", AppUtil.getInstalledAppcount(context));

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Registered before loadAd so this request is made with the device marked as a test
        // device.
        AdSettings.addTestDevice(AppUtil.FB_DEVICE_ID);
        interstitialAd.loadAd();

    }

}
