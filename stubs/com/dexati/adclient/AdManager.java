// Stand-in for the ad service's client library: it never has an ad to show, so every screen runs
// as when no ad is due.
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdManager {

    public static void init(Application application) {
    }

    public static boolean isReady(Application application) {
        return false;
    }

    public static void show() {
    }

    public static boolean shouldShowAd(Application application) {
        return false;
    }

    public static void showAd() {
    }

    public static boolean shouldShowExitAd(Application application) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }
}
