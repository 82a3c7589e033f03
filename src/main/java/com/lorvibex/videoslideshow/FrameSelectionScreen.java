/*
 * Lets the user pick a background frame. Each resource id in BackgroundHolder.backgroundIds
 * becomes one Slide page in a ViewPager, with a page indicator bound to it. Next and Previous move
 * the pager one page. Done sends the current page index to SlideMakerActivity and closes this
 * screen. Page changes, Done, Back and creation may each show an ad when AdManager allows one.
 */
package com.lorvibex.videoslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.dexati.adclient.AdManager;
import com.km.viewpagerindicator.ViewPagerIndicator;
import com.lorvibex.videoslideshow.bean.BackgroundHolder;
import com.lorvibex.videoslideshow.bean.ImagePagerAdapter;
import com.lorvibex.videoslideshow.bean.Slide;

import java.util.ArrayList;
import java.util.List;

public class FrameSelectionScreen extends Activity {
    private ViewPager pager;
    List<Slide> frames;
    private ViewPagerIndicator indicator;

    /**
     * Frames are added in array order, so page position i always maps to backgroundIds[i].
     */
    private void loadFrames() {
        frames = new ArrayList<Slide>();
        for (int i = 0; i < BackgroundHolder.backgroundIds.length; i++) {
            Slide frame = new Slide();
            frame.setResId(BackgroundHolder.backgroundIds[i]);
            frames.add(frame);
        }
    }

    private void setupViews() {
        pager = (ViewPager) findViewById(R.id.pager);
        // This must run before the adapter is built, because the adapter receives the frames list.
        loadFrames();

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, frames);
        pager.setAdapter(adapter);

        // The cast only works if the layout's indicator view implements ViewPagerIndicator.
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }


    @Override
    public void onBackPressed() {
        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frame_selection);

        setupViews();

        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
    }

    public void onDoneFrameClick(View v) {
        Intent intentAlbum = new Intent(FrameSelectionScreen.this, SlideMakerActivity.class);
        // The receiver gets a position in backgroundIds, not a resource id. For example, page 2
        // sends 2.
        intentAlbum.putExtra("Frame_Index", pager.getCurrentItem());
        startActivity(intentAlbum);
        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
        // finish removes this screen from the back stack, so Back from SlideMakerActivity skips
        // it.
        finish();
    }

    public void onNext(View v) {
        pager.setCurrentItem(pager.getCurrentItem() + 1);

        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
    }

    /**
     * On page 0 this requests -1, and ViewPager clamps that to 0.
     */
    public void onPrevious(View v) {
        pager.setCurrentItem(pager.getCurrentItem() - 1);

        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
    }

}
