// Stand-in for the ad service's banner loader: there is never a banner, so the area stays empty.
package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

public class BannerAdLoader {

    public static void loadBanner(Application application, LinearLayout container, String placement, int width, int height) {
    }
}
