/*
 * Feeds a ViewPager one ImageView per Slide, showing that slide's drawable resource. The view
 * built in instantiateItem is also the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.lorvibex.videoslideshow.bean;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<Slide> slides;

    public ImagePagerAdapter(Context context, List<Slide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        // The count reads the supplied list directly, since the list is stored rather than copied.
        return slides.size();
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(slides.get(position).getResId());
        ((ViewPager) collection).addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((ImageView) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }
}
