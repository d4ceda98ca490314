/*
 * Shared ad constants and helpers: an AdMob request builder with a registered test device, and a
 * count of installed non-system apps.
 */
package com.elrivik.image.messengers.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class AppUtil {
   public static final String FB_DEVICE_ID = "d62ce2be-c8ed-4433-a39f-ebff3c8f99ef";
public static final int APP_ID = 2040;

    public static AdRequest getRequest() {
        // Each call builds a new request; AdUtil passes it to the AdMob interstitial load.
        return new AdRequest.Builder().addTestDevice("668B6AA6FCF44C6FD848E26CB5E9A475").build();
    }



    /**
     * Counts packages whose FLAG_SYSTEM bit is clear. AdUtil compares this count to
     * detect one new install.
     */
    public static int getInstalledAppcount(Context mContext) {

        int counter = 0;

        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);


        // count only non-system apps
        for (ApplicationInfo packageInfo : packages) {

            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                counter++;
            }
        }
        return counter;
    }
}
