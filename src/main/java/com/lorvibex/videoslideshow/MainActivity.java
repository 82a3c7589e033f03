/*
 * Serves as the start screen. On creation it initializes AdManager and, if the screen is tall
 * enough, loads a bottom banner sized from the screen in dp. Add Photo clears the shared slide
 * state in BackgroundHolder and opens a multi-selection gallery with request code 100. When that
 * gallery returns OK, its "arrayImage" path list is forwarded as "arrayList" to
 * SlideMakerActivity. View Slideshow opens ViewSlideShow. On Back, an exit ad replaces the normal
 * back action whenever AdManager allows one.
 */
package com.lorvibex.videoslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.BannerAdLoader;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.lorvibex.videoslideshow.bean.BackgroundHolder;

import java.util.ArrayList;

public class MainActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so no slide maker is started.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 100 matches the request code used in onAddPhotoClick.
                case 100:

                    try {
                        ArrayList<String> actualpaths = new ArrayList<String>();
                        // If no data Intent comes back, nothing is started.
                        if (data != null) {
                            // The gallery returns its paths as "arrayImage", and
                            // SlideMakerActivity reads them as "arrayList".
                            actualpaths = data.getStringArrayListExtra("arrayImage");
                            Intent intent = new Intent(MainActivity.this, SlideMakerActivity.class);
                            intent.putExtra(
                                    "arrayList",
                                    actualpaths
                            );

                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Empties the static item list and both image caches, then drops the loader reference, so a
     * new selection starts without the previous slides.
     */
    private void clearSlideData() {
        if (BackgroundHolder.items != null) {
            BackgroundHolder.items.clear();
        }
        if (BackgroundHolder.imageLoader != null) {
            BackgroundHolder.imageLoader.clearDiskCache();
            BackgroundHolder.imageLoader.clearMemoryCache();
            BackgroundHolder.imageLoader = null;
        }
    }

    public void onAddPhotoClick(View v) {
        clearSlideData();

        Intent intentMultiGallery = new Intent().setClass(MainActivity.this, GalleryMultiSelectionActivity.class);
        intentMultiGallery.putExtra(GalleryConstants.TITLE, "Select Minimum 2 Photos");
        intentMultiGallery.putExtra(GalleryConstants.DONE_BUTTON_DRAWABLE, R.drawable.selector_done_btn);
        // imagelimit means how many images need to select at a time
        intentMultiGallery.putExtra(GalleryConstants.IMAGE_LIMIT_ENABLED, true);
        intentMultiGallery.putExtra(GalleryConstants.IMAGE_LIMIT, 2);

        // startactivity for result
        startActivityForResult(intentMultiGallery, 100);

    }

    @Override
    public void onBackPressed() {
        // When the exit ad is shown, super.onBackPressed is not called here, so this activity is
        // not finished by this method.
        if (AdManager.shouldShowExitAd(getApplication())) {
            AdManager.showExitAd(MainActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AdManager.init(getApplication());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Pixels divided by density gives dp. For example, 1920 px at density 3.0 gives 640 dp.
        int heightDp = (int) (displayMetrics.heightPixels / displayMetrics.density);
        int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        LinearLayout adViewBottom = (LinearLayout) findViewById(R.id.adViewBottom);

        // Continuing the example, 640 / 2 = 320 > 250, so the large ad is chosen. With 400 dp the
        // half is 200, so the medium ad is chosen. If the height is 264 dp or less (half of 132 or
        // less), no banner is loaded.
        if (heightDp / 2 > 250) {
            BannerAdLoader.loadBanner(getApplication(), adViewBottom, "startpage_largead", widthDp, heightDp / 2);
        } else if (heightDp / 2 > 132) {
            BannerAdLoader.loadBanner(getApplication(), adViewBottom, "startpage_mediumad", widthDp, heightDp / 2);
        }
    }

    public void onViewSlideShow(View view) {
        Intent intent = new Intent(this, ViewSlideShow.class);
        startActivity(intent);
    }
}
