/*
 * Drives AdUtil.openActivityWithAd and openActivityWithAdmobAd, and records each type passed to
 * OpenView.open. Mockito's mockConstruction replaces the InterstitialAd that AdUtil builds, so the
 * test captures its listener. It then fires the callbacks in the order a real ad would: loaded,
 * displayed, clicked or not, then dismissed. The AdMob path is set up through AdUtil's static
 * fields and finished by idling the main looper.
 */
package com.elrivik.image.messengers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;

/**
 * The ad gate's outcomes. The stand-in answers every load as no fill, so a shown or clicked ad is
 * played from here through the listener AdUtil hands the Facebook interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private Activity activity;
    private SpotsDialog dialog;
    /**
     * Holds the types in the order open received them; List.of(2, 1) below relies on this order.
     */
    private final List<Integer> opened = new ArrayList<>();
    private final OpenView openView = new OpenView() {
        @Override
        public void open(int type) {
            opened.add(type);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        dialog = new SpotsDialog(activity);
    }

    /**
     * Gives each installed package its own name, such as com.example.app0 and then
     * com.example.app1, so repeated installs do not overwrite one another.
     */
    private int installed;

    /**
     * Registers a package with Robolectric's package manager, so the count of installed apps
     * changes between the click and the dismissal.
     */
    private void installApp() {
        String packageName = "com.example.app" + installed++;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Runs the Facebook gate to a shown ad; with installs 0 or more the ad is clicked and that many
     * apps are installed; then the ad is dismissed.
     */
    private void clickAdThenInstall(int installs) {
        // Constructed mocks do nothing on loadAd, so no callback fires until the test calls one.
        // Closing the try block ends the mocking for the next call.
        try (MockedConstruction<InterstitialAd> ads = mockConstruction(InterstitialAd.class)) {
            AdUtil.openActivityWithAd(activity, dialog, openView);
            // The first InterstitialAd AdUtil constructed is the one whose listener is captured.
            InterstitialAd ad = ads.constructed().get(0);
            ArgumentCaptor<InterstitialAdListener> listener = ArgumentCaptor.forClass(InterstitialAdListener.class);
            verify(ad).setAdListener(listener.capture());
            verify(ad).loadAd();

            // Once loaded, AdUtil must have closed the dialog and asked the ad to show.
            listener.getValue().onAdLoaded(ad);
            assertFalse(dialog.isShowing());
            verify(ad).show();
            listener.getValue().onInterstitialDisplayed(ad);
            // A negative count skips the click entirely, which models an ad that was only viewed.
            if (installs >= 0) {
                listener.getValue().onAdClicked(ad);
                for (int i = 0; i < installs; i++) {
                    installApp();
                }
            }
            // The dismissal is where AdUtil calls open with the outcome.
            listener.getValue().onInterstitialDismissed(ad);
        }
    }

    @Test
    public void aShownAdGivesZero() {
        clickAdThenInstall(-1);
        // An ad that was shown but not clicked gives type 0.
        assertEquals(List.of(0), opened);
    }

    @Test
    public void aClickedAdGivesTwoOnlyWhenExactlyOneAppWasInstalled() {
        // One install during the click gives 2; two installs give 1, so the outcome depends on
        // exactly one new app.
        clickAdThenInstall(1);
        clickAdThenInstall(2);
        assertEquals(List.of(2, 1), opened);
    }

    @Test
    public void admobWithNoFillDismissesTheDialogAndGivesMinusOne() {
        // The AdMob path reads its context, dialog and callback from these static fields, so they
        // are set directly.
        AdUtil.context = activity;
        AdUtil.spotsDialog = dialog;
        AdUtil.openActivity = openView;
        dialog.show();
        AdUtil.openActivityWithAdmobAd();
        // Nothing has opened yet: the no-fill result only arrives once the main looper runs.
        assertTrue(opened.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(-1), opened);
    }
}
