/*
 * Keeps process-wide static state: six background drawable ids, a shared Clip list that starts
 * empty, and an ImageLoader field left null here.
 */
package com.lorvibex.videoslideshow.bean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvibex.videoslideshow.R;

import java.util.ArrayList;

public class BackgroundHolder {
    public static final int[] backgroundIds = new int[]{R.drawable.bg_nature, R.drawable.bg_love, R.drawable.bg_galaxy, R.drawable.bg_gift, R.drawable.bg_kids, R.drawable.bg_roamnce};

    public static ArrayList<Clip> items = new ArrayList<>();
    public static ImageLoader imageLoader;
}
